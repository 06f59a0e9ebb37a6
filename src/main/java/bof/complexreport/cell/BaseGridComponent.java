/*
 * Abstract Swing base for the grid's header and corner parts, holding their shared report pane;
 * replacing the pane fires a "ReportPane" property change carrying the old and new pane.
 */
package bof.complexreport.cell;

import javax.swing.JComponent;

/**
 * ClassName: BaseGridComponent
 * 表格 各部分的基础公共类
 */
public abstract class BaseGridComponent extends JComponent {
    /**
     * 关联的报表内容面板
     */
    private ReportPane reportPane;

    public BaseGridComponent() {
        // Leaves the pane null, so it must be set before anything reads it through getReportPane.
        this(null);
    }

    public BaseGridComponent(ReportPane reportPane) {
        setReportPane(reportPane);
    }

    /**
     * 设置关联的报表内容面板
     *
     * @param reportPane 报表内容面板
     */
    public void setReportPane(ReportPane reportPane) {
        ReportPane old = this.reportPane;
        this.reportPane = reportPane;
        firePropertyChange("ReportPane", old, reportPane);
    }

    /**
     * @return 获取关联的报表内容面板
     */
    public ReportPane getReportPane() {
        return this.reportPane;
    }
}
