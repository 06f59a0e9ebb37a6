/*
 * Inserts as many columns as the current selection spans, calling insertColumn once for each
 * selected column index.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.util.EventObject;

/**
 * 插入列
 */
public class InsertColumnAction extends AbstractColumnRowAction {

    public InsertColumnAction() {
        this.setName(Inter.getLocText("Utils-Insert_Column") + "...");
        this.setMnemonic('I');
    }

    /**
     * 执行动作
     *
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
        
        //选中X列插入X列
        for (int i = cs.getColumn(); i < cs.getColumn() + cs.getColumnSpan(); i++) {
        	r.insertColumn(i);
        }
        // Returns true whenever a pane exists, with no check on the selection.
        return true;
    }
}
