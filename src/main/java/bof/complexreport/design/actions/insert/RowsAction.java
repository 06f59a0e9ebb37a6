/*
 * Undoable insert-menu action that inserts as many rows as the cell selection is tall, starting at
 * the selection's first row. Its enabled state is decided by ActionUtils.
 */
package bof.complexreport.design.actions.insert;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.report.Report;

import java.util.EventObject;

public class RowsAction extends UndoableAction {

	public RowsAction() {
		this.setName(Inter.getLocText("M_Insert-Rows"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/rows.png"));
		this.setMnemonic('R');
	}

	public boolean executeAction(
		EventObject evt
	) {
		ReportPane reportPane = this.getReportPane();
		// With no report pane there is nothing to change, so false is returned.
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection != null) {
			int row = cellSelection.getRow();
			// Runs rowSpan times: a selection starting at row 4 with span 3 calls insertRow(4)
			// three times.
			int i = cellSelection.getRowSpan() - 1;
			for (; i >= 0; i--) {
				report.insertRow(row);
			}
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
