/*
 * Removes from the pane's report every row covered by the current cell selection, in a single
 * range call and without asking for confirmation.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.util.EventObject;

/**
 * 删除行
 */
public class DeleteRowAction extends AbstractColumnRowAction {

	 public DeleteRowAction() {
	        this.setName(Inter.getLocText("Utils-Delete_Row") + "...");
	        this.setMnemonic('D');
	    }

	    /**
	     * 执行动作
	     * @param evt  事件
	     * @return 是否执行成功
	     *
	     */
	    @Override
	    public boolean executeAction(EventObject evt) {
	    	ReportPane pane = this.getReportPane();
	    	
	        if (pane == null) {
	            return false;
	        }
	        
	        Report r = pane.getReport();
	        CellSelection cs =  pane.getCellSelection();
	        
	        // The range runs from the start row to start plus span; e.g. row 4 with span 3 passes
	        // 4 and 7.
	        r.removeRowRange(cs.getRow(), cs.getRow() + cs.getRowSpan());
	        // Returns true whenever a pane exists.
	        return true;
	    }

}
