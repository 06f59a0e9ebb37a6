/*
 * Insert-menu action for a data-set column cell, with DSColumn as its value class. Its update
 * narrows the base enabling: the report type must be FREE, the current sheet must be a worksheet,
 * and the cell at the edit position must already hold a DSColumn value.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.painter.core.DSColumn;
import bof.util.StringUtil;

//插入数据集字段和分组字段
public class LinearDSColumnCellAction extends AbstractCellAction {

	public LinearDSColumnCellAction() {
		this.setName(Inter.getLocText("M_Insert-Data_Column"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/bindColumn.png"));
	}

	public Class getCellValueClass() {
		return DSColumn.class;
	}
	
    public void update() {
		// Base enabling is applied first; every later check can only disable the action.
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
		// A workbook is resolved to the report at its selected index before the type check.
		if(report instanceof WorkBook){
			WorkBook wb = (WorkBook)report;
			report = wb.getReport(wb.getSelectedIndex());
		}
		if(!(report instanceof WorkSheet)){
			this.setEnabled(false);
		}
		
		CellSelection cellSelection = reportPane.getCellSelection();
		CellElement cellElement = report.getCellElement(
			cellSelection.getEditColumn(), cellSelection.getEditRow()
		);
		// An empty position, a cell without a value, or a cell holding anything other than a
		// DSColumn disables the action.
		if(cellElement == null || cellElement.getValue() == null || !(cellElement.getValue() instanceof DSColumn)){
			this.setEnabled(false);
		}
	}
}
