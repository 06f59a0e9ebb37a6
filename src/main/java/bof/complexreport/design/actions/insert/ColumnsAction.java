/*
 * Undoable insert-menu action that adds as many columns as the current cell selection is wide,
 * starting at the selection's first column. Whether it is enabled is decided by ActionUtils.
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

public class ColumnsAction extends UndoableAction {

	public ColumnsAction() {
		this.setName(Inter.getLocText("M_Insert-Columns"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/columns.png"));
		this.setMnemonic('C');
	}

	public boolean executeAction(
		EventObject evt
	) {
		ReportPane reportPane = this.getReportPane();
		// Without an open report pane nothing is inserted and false is returned.
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection != null) {
			int column = cellSelection.getColumn();
			// Loops columnSpan times: a selection starting at column 3 and spanning 2 columns
			// calls insertColumn(3) twice.
			int i = cellSelection.getColumnSpan() - 1;
			for (; i >= 0; i--) {
				report.insertColumn(column);
			}
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
