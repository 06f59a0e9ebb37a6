/*
 * Removes from the pane's report every column covered by the current cell selection, in a single
 * range call and without asking for confirmation.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.util.EventObject;

/**
 * 删除列
 */
public class DeleteColumnAction extends AbstractColumnRowAction {

	 public DeleteColumnAction() {
	        this.setName(Inter.getLocText("Utils-Delete_Column") + "...");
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
	        // The range runs from the start column to start plus span; e.g. column 3 with span 2
	        // passes 3 and 5.
	        r.removeColumnRange(cs.getColumn(), cs.getColumn() + cs.getColumnSpan());
	        // Returns true whenever a pane exists.
	        return true;
	    }

}
