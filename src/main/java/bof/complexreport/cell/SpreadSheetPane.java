/*
 * Spreadsheet pane that passes its sheet and optional grid unchanged to the worksheet pane.
 */
package bof.complexreport.cell;

import bof.complexreport.report.SpreadSheet;

/**
 * 电子表格面板
 */
public class SpreadSheetPane extends JWorkSheet {

    /**
     * 默认的电子表格面板
     */
	public SpreadSheetPane() {
		this(new SpreadSheet());
	}

	public SpreadSheetPane(SpreadSheet spreadSheet) {
		this(spreadSheet, null);
	}

	public SpreadSheetPane(SpreadSheet spreadSheet, Grid grid) {
		super(spreadSheet, grid);
	}

}
