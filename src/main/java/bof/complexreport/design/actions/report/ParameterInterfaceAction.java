/*
 * Menu action that edits how report parameters are presented. It first collects the report's
 * parameters, which may throw. It then opens ParameterInterfaceDialog with those parameters and
 * the current ReportParameterAttr. On OK, the dialog writes into that attribute object and the
 * action returns true.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.dialog.ParameterInterfaceDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.parameter.Parameter;

import java.util.EventObject;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 报表参数界面设置
 * 
 */
public class ParameterInterfaceAction extends UndoableAction {

	public ParameterInterfaceAction() {
		this.setName(Inter.getLocText("M_Report-Report_Interface"));
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();

		Parameter[] parameters = null;
		// If reading the parameters fails, the error is logged at SEVERE and the exception text is
		// shown in an error message. The dialog is never opened in that case.
		try {
			parameters = report.getParameters();
		} catch (Exception exp) {
			FRContext.getFRContext()
					.getLogger()
					.log(Level.SEVERE,
							"Parameters:",
							exp);
			JOptionPane.showMessageDialog(reportPane, exp.getMessage(),Inter.getLocText("Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		ParameterInterfaceDialog dialog = ParameterInterfaceDialog.showWindow(
				SwingUtilities.getWindowAncestor(reportPane), parameters);

		dialog.populate(report.getReportParameterAttr());
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();

		if (returnValue == JOptionPane.OK_OPTION) {
			ReportParameterAttr reportParameterAttr = report
					.getReportParameterAttr();
			// A report without a parameter attribute gets a new one attached before the dialog
			// writes into it, so update always has a target. The attribute is created only on OK,
			// so cancelling leaves a null attribute null.
			if (reportParameterAttr == null) {
				reportParameterAttr = new ReportParameterAttr();
				report.setReportParameterAttr(reportParameterAttr);
			}
			dialog.update(reportParameterAttr);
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
