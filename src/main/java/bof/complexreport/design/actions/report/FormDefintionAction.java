/*
 * Menu action that edits the form definition of a SubmitForm report through FormDefinitionDialog.
 * The dialog is filled from getFormDefinition. On OK, the value returned by update replaces the
 * definition and the action returns true. A missing pane, another report type or a cancel returns
 * false with nothing changed.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.form.FormDefinitionDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.SubmitForm;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class FormDefintionAction extends UndoableAction {

	public FormDefintionAction() {
		this.setName(Inter.getLocText("M_Report-Form_Definition") + "...");
		this.setMnemonic('O');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// Only a SubmitForm holds a form definition, so for any other report type the action has
		// no effect.
		if (!(report instanceof SubmitForm)) {
			return false;
		}
		SubmitForm submitForm = (SubmitForm) report;
		FormDefinitionDialog dialog = FormDefinitionDialog
				.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(submitForm.getFormDefinition());
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			submitForm.setFormDefinition(dialog.update());
			return true;
		}
		return false;
	}
}
