/*
 * Undoable designer action that fills every cell of the current selection with the formula
 * =getCellValue(), creating any cell that does not exist yet. Each filled cell also gets a number
 * cell editor and a write attribute that is not appendable and uses CellWriteAttr.APPEND_CURRENT.
 * Enabling is delegated to ActionUtils.checkContainReportEnabled.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.CellWriteAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.NumberCellEditorDef;

import java.util.EventObject;

public class FillCellRangeAction extends UndoableAction{

	public FillCellRangeAction() {
        this.setName("填充默认表达式");
        this.setMnemonic('F');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/background.png"));
    }

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        
        CellSelection selection = reportPane.getCellSelection();
        int startRow = selection.getRow();
        int startCol = selection.getColumn();
        int rowSpan = selection.getRowSpan();
        int colSpan = selection.getColumnSpan();
        System.out.println(rowSpan);
        
        // i and j walk the rows and columns while ri and rj count the remaining span down to zero;
        // a selection at row 2 with row span 3 visits rows 2, 3 and 4, and a zero span visits none
        // yet still returns true.
        for(int i=startRow,ri=rowSpan;ri>0;i++,ri--){
        	for(int j=startCol,rj=colSpan;rj>0;j++,rj--){
        		
        		// A new Formula is made for each cell so that no two cells share one value object.
        		Formula formula = new Formula("=getCellValue()");
        		// getCellElement and the CellElement constructor take the column before the row.
        		CellElement cell =reportPane.getReport().getCellElement(j, i);
                if(null==cell){
                	cell =new  CellElement(j,i,formula);
                	reportPane.getReport().addCellElement(cell);
                }else{
                	cell.setValue(formula);
                }
                
                CellGUIAttr cellGUIAttr = cell.getCellGUIAttr();
                if(cellGUIAttr==null){
                	cellGUIAttr =new CellGUIAttr();
                	cell.setCellGUIAttr(cellGUIAttr);
                }
                cellGUIAttr.setCellEditorDef(new NumberCellEditorDef());
                
                CellWriteAttr cwa = cell.getCellWriteAttr();
                if(cwa==null){
                	cwa =new CellWriteAttr();
                	cell.setCellWriteAttr(cwa);
                }
                cwa.setAppendable(false);
                cwa.setType(CellWriteAttr.APPEND_CURRENT);
                
        	}
        }
        return true;
	}
	
	@Override
	public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
