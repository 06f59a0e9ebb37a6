/*
 * On a press on the grid corner, ends any cell edit, then selects everything from the first cell
 * through the report's last used row and column, then repaints the pane.
 */
package bof.complexreport.cell.core;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.GridCorner;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * A press on the corner above the row header selects every used cell of the report.
 */
public class GridCornerMouseHandler extends MouseInputAdapter {
	private GridCorner gridCorner;

	public GridCornerMouseHandler(GridCorner gridCorner) {
		this.gridCorner = gridCorner;
	}

	public void mousePressed(MouseEvent evt) {
		ReportPane reportPane = gridCorner.getReportPane();
		Report report = reportPane == null ? null : reportPane.getReport();
		// Does nothing when the corner is disabled, no report is loaded, or the report's GUI
		// attributes forbid editing.
		if (!gridCorner.isEnabled() || report == null || !report.getReportGUIAttr().isEditable()) {
			return;
		}
		reportPane.getGrid().stopEditing();
		reportPane.setCellSelection(new CellSelection(0, 0, 0, 0, report.getLastColumn() + 1, report.getLastRow() + 1));
		reportPane.repaint();
	}
}
