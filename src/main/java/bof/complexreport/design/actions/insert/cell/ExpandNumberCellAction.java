/*
 * Insert-menu action for a serial-number cell, with ExpandSerial as its value class. Its update
 * narrows the base enabling, so the action stays enabled only for reports of type FREE whose
 * current sheet is a worksheet.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.painter.core.ExpandSerial;
import bof.util.StringUtil;

//序列号
public class ExpandNumberCellAction extends AbstractCellAction {

	public ExpandNumberCellAction() {
		this.setName(Inter.getLocText("M_Insert-Serial_Number"));
		this.setMnemonic('E');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/expandCell.png"));
	}

	public Class getCellValueClass() {
		return ExpandSerial.class;
	}
	
	public void update() {
		// The base check runs first; the steps below can only disable the action, never re-enable
		// it.
		super.update();
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame  reportFrame = DesignerHelper.getReportFrame(designerFrame);
		String type = designerFrame.getReportType();
		if(!StringUtil.equals(type, "FREE")){
			this.setEnabled(false);
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		// For a workbook, the check applies to its selected report rather than to the book itself.
		if(report instanceof WorkBook){
			WorkBook wb = (WorkBook) report;
			report = wb.getSelectedReport();
		}
		
		if(!(report instanceof WorkSheet)){
			this.setEnabled(false);
		}
	}
	
}
