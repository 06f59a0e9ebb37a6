package bof.complexreport.base.core;

/**
 * <p>
 * Name object for a table.
 * </p>
 */
public class TableNameObject extends NameObject {

    /**
     * <p>
     * Creates a instance with the given name and object.
     * </p>
     * 
     * @param name
     *            The name that identifies the object.
     * @param object
     *            The object.
     */
    public TableNameObject(String name, Object object) {
        super(name, object);
    }

    /**
     * <p>
     * Creates a instance with the given name, display name and object.
     * </p>
     * 
     * @param name
     *            The name that identifies the object.
     * @param displayName
     *            The display name.
     * @param object
     *            The object.
     */
    public TableNameObject(String name, String displayName, Object object) {
        // The display name is kept apart from the identifying name; both are passed unchanged to
        // NameObject.
        super(name, displayName, object);
    }
}
