package bof.complexreport.cell;

import bof.complexreport.report.WorkSheet;

/**
 * A common spreadsheet component.
 */
public class JLinearReport extends JWorkSheet {

	/**
	 * Constructs a Report component that displays a blank workbook.
	 */
	public JLinearReport() {
		// Starts from a new, empty WorkSheet.
		this(new WorkSheet());
	}

	/**
	 * Constructs a report component rendering the given <code>WorkSheet</code> object.
	 *
	 * @param workSheet a <code>WorkSheet</code> object
	 */
	public JLinearReport(WorkSheet workSheet) {
		// The JWorkSheet constructor receives null for the grid.
		this(workSheet, null);
	}

	/**
	 * Constructs a report pane rendering the given <code>WorkSheet</code> and <code>Grid</code> object.
	 *
	 * @param workSheet a <code>WorkSheet</code>
	 * @param grid              a <code>Grid</code> as viewport
	 */
	public JLinearReport(WorkSheet workSheet, Grid grid) {
		super(workSheet, grid);
	}
}
