package bof.complexreport.report.write;

import bof.complexreport.base.Inter;

import java.io.Serializable;

/**
 * <p>
 * Title: 绑定数据不一致类
 * </p>
 */
public class BindDataConsistency implements Cloneable, Serializable {
    /**
     * Records one cell whose bound data failed a consistency check, with the reason attached.
     */
    private String reportName; // 报表名称
    private String cellName; // 单元格名
    private int rowIndex; // 行号
    private int columnIndex; // 列号
    private Object reason; // 不一致原因
    /**
     * This is not set by either constructor, so it stays 0 until setSelectedReportIndex is called.
     */
    private int selectedReportIndex; // 所选的报表序号

    /**
     * @param cellName String,单元格名称
     * @param columnIndex int,单元格列号
     * @param rowIndex int,单元格行号
     * @param reason Object,不一致的具体原因
     */
    public BindDataConsistency(String cellName, int columnIndex, int rowIndex, Object reason) {
        // A null report name makes toString leave out the report segment.
        this(null, cellName, columnIndex, rowIndex, reason);
    }

    /**
     * @param reportName String,报表名称
     * @param cellName String,单元格名称
     * @param columnIndex int,单元格列号
     * @param rowIndex int,单元格行号
     * @param reason Object,不一致的具体原因
     */
    public BindDataConsistency(String reportName, String cellName, int columnIndex, int rowIndex, Object reason) {
        setReportName(reportName);
        setCellName(cellName);
        // The constructors take the column before the row, while the fields are assigned row
        // first.
        setRowIndex(rowIndex);
        setColumnIndex(columnIndex);
        setReason(reason);
    }

    /**
     * 设置报表名称
     * @param reportName String,报表名称
     */
    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * 获得报表名称
     * @return  报表名称
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * 设置单元格名称
     * @param cellName String,单元格名称
     */
    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    /**
     * 获得单元格名称
     * @return 单元格名称
     */
    public String getCellName() {
        return cellName;
    }

    /**
     * 设置行号
     * @param row int,单元格行号
     */
    public void setRowIndex(int row) {
        this.rowIndex = row;
    }

    /**
     * 获得行号
     * @return 单元格行号
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * 设置列号
     * @param column int,单元格列号
     */
    public void setColumnIndex(int column) {
        this.columnIndex = column;
    }

    /**
     * 获得列号
     * @return int,单元格列号
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * 设置不一致的具体原因
     * @param reason Object,不一致的具体原因
     */
    public void setReason(Object reason) {
        this.reason = reason;
    }

    /**
     * 得到不一致的具体原因
     * @return Object,不一致的具体原因
     */
    public Object getReason() {
        return reason;
    }

    /**
     * 设置选择的报表号
     * @param selectedReportIndex 选择的报表号
     */
    public void setSelectedReportIndex(int selectedReportIndex) {
        this.selectedReportIndex = selectedReportIndex;
    }

    /**
     * 获得选择的报表号
     * @return 选择的报表号 int
     */
    public int getSelectedReportIndex() {
        return selectedReportIndex;
    }

    /**
     * 表示此对象的字符串
     * @return String
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer("[");
        strBuf.append(Inter.getLocText("Error"));
        strBuf.append("]-");
        // The output looks like "[Error]-report-cell-reason"; the report part and its dash appear
        // only when a name is set.
        if (getReportName() != null) {
            strBuf.append(getReportName());
            strBuf.append("-");
        }
        strBuf.append(getCellName());
        strBuf.append("-");
        strBuf.append(getReason());
        return strBuf.toString();
    }

    /**
     * 克隆
     * @return Object
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy, so the reason object is shared with the original.
        return super.clone();
    }
}
