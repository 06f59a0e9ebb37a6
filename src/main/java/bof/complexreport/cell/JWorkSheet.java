/*
 * Editing pane for a single worksheet, handing an optional grid to the parent pane and then
 * setting the sheet as its report.
 */
package bof.complexreport.cell;

import bof.complexreport.report.WorkSheet;

/**
 * 电子表格对应的面板
 */
public class JWorkSheet extends ReportPane {
    /**
     * 默认的面板
     */
	public JWorkSheet() {
		this(new WorkSheet());
	}

	public JWorkSheet(WorkSheet workSheet) {
		// A null grid leaves grid creation to the parent pane.
		this(workSheet, null);
	}

	public JWorkSheet(WorkSheet workSheet, Grid grid) {
		super(grid);
		setReport(workSheet);
	}

    /**
     * 获取电子表格
     * @return WorkSheet
     */
	public WorkSheet getWorkSheet() {
		return (WorkSheet) getReport();
	}

    /**
     * 指定电子表格
     * @param workSheet WorkSheet
     */
	public void setWorkSheet(WorkSheet workSheet) {
		setReport(workSheet);
	}
}
