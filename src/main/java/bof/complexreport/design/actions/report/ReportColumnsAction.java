/*
 * Menu action that edits column settings of a WorkSheet through ReportColumnsDialog, which reads
 * and writes the sheet directly. A workbook is narrowed to its selected sheet, and anything that
 * does not end in a WorkSheet returns false. update keeps the shared enablement but turns the
 * action off when no report frame is open. It also turns it off when the open report is neither a
 * WorkBook nor a WorkSheet.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.dialog.ReportColumnsDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportColumnsAction extends UndoableAction {

	public ReportColumnsAction() {
		this.setName(Inter.getLocText("M_Report-Report_Columns") + "...");
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/linearAttr.png"));
	}
	
	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if(reportPane == null)return false;
		
		Report report = reportPane.getReport();
		if (!(report instanceof WorkBook) && !(report instanceof WorkSheet)) {
			return false;
		}
		
		WorkSheet workSheet = null;
		// A workbook whose selected report is not a WorkSheet is rejected here, even though update
		// leaves the action enabled for any workbook.
		if(report instanceof WorkBook) {
			Report selectReport = ((WorkBook)report).getSelectedReport();
			if(!(selectReport instanceof WorkSheet)) {
				return false;
			}else{
				workSheet = (WorkSheet)selectReport;
			}
		} else {
			workSheet = (WorkSheet)report;
		}
		
		ReportColumnsDialog dialog = ReportColumnsDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(workSheet);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION){
			// Changes are written into workSheet, which for a workbook is its selected sheet.
			dialog.update(workSheet);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void update() {
		// The shared check can enable the action, while the tests after it can only disable it.
		ActionUtils.checkContainReportEnabled(this);
		DesignerFrame designerFrame =DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		// With no report frame open there is no report to test, so the action is disabled
		// immediately.
		if(reportFrame == null) {
			this .setEnabled(false);
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		if(!(report instanceof WorkBook) && !(report instanceof WorkSheet)) {
			this.setEnabled(false);
		}
	}
}
