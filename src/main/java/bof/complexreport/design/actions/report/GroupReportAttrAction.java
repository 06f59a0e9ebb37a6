/*
 * Menu action that edits group report attributes. The dialog reads from and writes into the
 * GroupReport object directly rather than returning a new value. The action acts only when the
 * pane holds a GroupReport, and update disables it whenever the open report is of another type.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.dialog.GroupReportAttrDialog;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 分组报表属性
 * 
 */
public class GroupReportAttrAction extends UndoableAction {

	public GroupReportAttrAction() {
		this.setName(Inter.getLocText("M_Report-GroupReport_Attributes")
				+ "...");
		this.setMnemonic('G');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		Report report = reportPane.getReport();

		if (!(report instanceof GroupReport)) {
			return false;
		}
		GroupReport groupReport = (GroupReport) report;

		GroupReportAttrDialog dialog = GroupReportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(groupReport);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			// update changes groupReport in place, so only the OK path alters the report;
			// cancelling returns false.
			dialog.update(groupReport);
			return true;
		}
		return false;
	}

	/**
	 * The shared check runs first. The tests after it can only turn the action off, never back on.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		DesignerFrame designerFrame =DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		// With no report frame open there is no report to inspect, so the action is disabled and
		// the type test is skipped.
		if(reportFrame == null) {
			this.setEnabled(false);
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		if(!(report instanceof GroupReport)){
			this.setEnabled(false);
		}
	}
}
