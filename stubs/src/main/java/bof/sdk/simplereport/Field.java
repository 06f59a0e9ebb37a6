// Stand-in for the report-management server's client SDK: a field (column) of a server report.
package bof.sdk.simplereport;

public class Field {
    private String alias;
    private String dataType;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    /** The name of a bof.complexreport ValueType, or empty. */
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
}
