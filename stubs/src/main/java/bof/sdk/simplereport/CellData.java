// Stand-in for the report-management server's client SDK: one cell of a page of report data.
package bof.sdk.simplereport;

public class CellData {
    private String displayValue;

    public CellData(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
