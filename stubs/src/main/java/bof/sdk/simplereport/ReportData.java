// Stand-in for the report-management server's client SDK: one page of rows of an executed report.
package bof.sdk.simplereport;

import java.util.List;

public class ReportData {
    private List<List<CellData>> matrix;

    public ReportData(List<List<CellData>> matrix) {
        this.matrix = matrix;
    }

    public List<List<CellData>> getMatrix() {
        return matrix;
    }
}
