package bof.complexreport.data.impl;

/** A mapped class for HibernateTableDataTest: Hibernate builds a proxy for it, as for a user's class. */
public class Person {
    /**
     * Integer, not int, so an unset id stays null.
     */
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
