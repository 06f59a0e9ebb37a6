/*
 * Menu action that edits the report's formula parameters in a FormulaParameterDialog, parented to
 * the window that holds the report pane. The current parameters are loaded with populate. Only an
 * OK result writes back update's value and returns true.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.dialog.FormulaParameterDialog;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 公式参数设置
 * 
 */
public class FormulaParameterAction extends UndoableAction {

	public FormulaParameterAction() {
		this.setName(Inter.getLocText("M_Report-Formula_Parameter") + "...");
		this.setMnemonic('P');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		// Any report type is accepted here, unlike the actions that require a WorkSheet or a
		// SubmitForm.
		Report report = reportPane.getReport();

		FormulaParameterDialog dialog = FormulaParameterDialog
				.showWindow(SwingUtilities.getWindowAncestor(reportPane),
						"ParameterD-Formula_Parameter");
		dialog.populate(report.getFormulaParameters());
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			report.setFormulaParameters(dialog.update());
			return true;
		}
		return false;
	}

	/**
	 * Enablement comes solely from ActionUtils.checkContainReportEnabled.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
