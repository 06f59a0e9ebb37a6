/*
 * Menu action that runs the report's failed value verifier check and shows the outcome. A workbook
 * is narrowed to its selected sheet, and only a WorkSheet is checked. The list dialog is shown
 * when populate finds errors; otherwise a localized success message appears. The action never
 * reports a change to the report.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.gui.ValueVerifierCheckedListDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class CheckValueVerifierAction extends
		UndoableAction {

	public CheckValueVerifierAction() {
		this.setName(Inter.getLocText("M_Report-Check_Failed_Value_Verifier")
				+ "...");
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject evt) {
		// 弹出检查值有效性窗口
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}

		Report report = reportPane.getReport();
		// 工作簿展开到selected子报表
		if (report instanceof WorkBook) {
			report = ((WorkBook) report).getSelectedReport();
		}
		if (!(report instanceof WorkSheet)) {
			return false;
		}

		ValueVerifierCheckedListDialog dialog = ValueVerifierCheckedListDialog
				.showWindow(DesignerContext.getDesignerFrame());

		// The result of checkFailedValueVerifiers is passed to the dialog along with the pane.
		// isHaveErrors is meaningful only after this populate call.
		dialog.populate(reportPane, report.checkFailedValueVerifiers());

		if (dialog.isHaveErrors()) {
			dialog.setVisible(true);
		} else {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					Inter.getLocText("Utils-Pass_data_consistency_check_successfully") + "!");
		}
		// The return value is read whether or not the dialog was shown. Both branches end in
		// false, because the check edits nothing in the report.
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			// 检查窗口无需回写任何内容
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Enablement is decided by ActionUtils.checkContainReportEnabled alone.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
