// Stand-in for the report-management server's client SDK: an element of the server's catalog
// (folder, report, data source, ...), a bean filled from the server's JSON.
package bof.sdk.catalog;

public class CatalogElement {
    private String id;
    private String name;
    private String alias;
    private String desc;
    private String type;
    private boolean hasChild;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isHasChild() { return hasChild; }
    public void setHasChild(boolean hasChild) { this.hasChild = hasChild; }
}
