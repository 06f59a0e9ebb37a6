/*
 * A plain data holder for how one parameter is set up in a report, filled by the remote
 * "getParamCompBean" call in ParamManager. Each field is a String with a matching getter and
 * setter, and nothing is checked or converted. The fields form three groups, standby, default and
 * root, plus a width.
 */
package com.galtanor.managereport.reportparam;

/**
 * 参数在报表中的配置
 */
public class ParamCompBean {
    /**
     * The standby group has an alias, a value and a parent, and so does the default group below.
     */
    private String standby_alias;
    private String standby_value;
    private String standby_parent;
    private String default_alias;
    private String default_value;
    private String default_parent;
    /**
     * The root group has only an alias and a value, with no parent.
     */
    private String root_alias;
    private String root_value;
    /**
     * Width is kept as text, so anyone who needs a number must parse it.
     */
    private String width;

    public String getDefault_parent() {
        return default_parent;
    }

    public void setDefault_parent(String default_parent) {
        this.default_parent = default_parent;
    }

    public String getRoot_alias() {
        return root_alias;
    }

    public void setRoot_alias(String root_alias) {
        this.root_alias = root_alias;
    }

    public String getRoot_value() {
        return root_value;
    }

    public void setRoot_value(String root_value) {
        this.root_value = root_value;
    }

    public String getDefault_alias() {
        return default_alias;
    }

    public void setDefault_alias(String default_alias) {
        this.default_alias = default_alias;
    }

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getStandby_alias() {
        return standby_alias;
    }

    public void setStandby_alias(String standby_alias) {
        this.standby_alias = standby_alias;
    }

    public String getStandby_value() {
        return standby_value;
    }

    public void setStandby_value(String standby_value) {
        this.standby_value = standby_value;
    }

    public String getStandby_parent() {
        return standby_parent;
    }

    public void setStandby_parent(String standby_parent) {
        this.standby_parent = standby_parent;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
