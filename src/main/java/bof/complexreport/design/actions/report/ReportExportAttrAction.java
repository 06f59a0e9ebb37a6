/*
 * Menu action that edits export settings of whatever report the pane holds, with no type
 * restriction. ReportExportAttrDialog is filled from the report. On OK it writes the changes back
 * into the report and the action returns true; cancelling returns false.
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
import bof.complexreport.design.dialog.ReportExportAttrDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 报表导出设置
 * 
 */
public class ReportExportAttrAction extends UndoableAction {

	public ReportExportAttrAction() {
		this.setName(Inter.getLocText("M_Report-Report_Export_Attributes")
				+ "...");
		this.setMnemonic('E');
	}

	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		// No report type test is made before the dialog opens, so every kind of report reaches the
		// dialog.
		Report report = reportPane.getReport();

		ReportExportAttrDialog dialog = ReportExportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(report);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			dialog.update(report);
			return true;
		}
		return false;
	}

	/**
	 * Enablement starts from the shared check.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		DesignerFrame designerFrame =DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		// With no report frame open, the method returns early and the shared check's result
		// stands.
		if(reportFrame == null) {
			return ;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		if(report instanceof WorkSheet){
			this.setEnabled(true);
		}else{
			this.setEnabled(true);
		}
	}
}
