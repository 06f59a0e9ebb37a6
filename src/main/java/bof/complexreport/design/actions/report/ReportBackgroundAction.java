/*
 * Menu action that edits the report background through ReportBackgroundDialog, which reads from
 * and writes into the pane's report itself. isShow limits the action to designers whose report
 * type is FREE, while update handles enablement.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.ReportBackgroundDialog;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportBackgroundAction extends UndoableAction {

	public ReportBackgroundAction() {
		this.setName(Inter.getLocText("M_Report-Report_Background") + "...");
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/background.png"));
	}
	
	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if(reportPane == null)return false;
		
		ReportBackgroundDialog reportBackgroundDialog = ReportBackgroundDialog.showWindow(DesignerContext.getDesignerFrame());
		// For update, the report is fetched from the pane again after the dialog closes rather
		// than kept from this call.
		reportBackgroundDialog.populate(reportPane.getReport());
		reportBackgroundDialog.setVisible(true);
		// Only OK writes back. Any other return value leaves the report as it was and returns
		// false.
		int returnVal = reportBackgroundDialog.getReturnValue();
		if(returnVal == JOptionPane.OK_OPTION){
			reportBackgroundDialog.update(reportPane.getReport());
			return true;
		}

		return false;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
	
	/**
	 * 动作是否显示
	 */
	@Override
	public boolean isShow() {
		// Any report type other than FREE hides the action.
		String reportType = DesignerContext.getDesignerFrame().getReportType();
		return StringUtil.equals(reportType, "FREE");
	}
}
