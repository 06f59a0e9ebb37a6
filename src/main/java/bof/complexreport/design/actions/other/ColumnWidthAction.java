/*
 * Prompts for a column width and applies it to every column in the current cell selection.
 * executeAction fills a modal number dialog with the width of the column at getIndex(). Only on OK
 * does it read the entered value back. It writes that value only when the active report, or a
 * WorkBook's selected sheet, is an AbstractReport and a selection exists.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.NumberInputDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 改变列宽.
 */
public class ColumnWidthAction extends AbstractColumnRowAction {

    public ColumnWidthAction() {
        this.setName(Inter.getLocText("Utils-Column_Width") + "...");
        this.setMnemonic('C');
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

        NumberInputDialog pDialog = new NumberInputDialog(DesignerContext.getDesignerFrame());
        pDialog.setTitle(Inter.getLocText("Utils-Column_Width"));
        pDialog.setLocation(this.getLocation());
        // The dialog starts from the width of the column at getIndex(), not from the selection's
        // first column.
        pDialog.populate(r.getColumnWidth(this.getIndex()));
        pDialog.setVisible(true);

        int returnVal = pDialog.getReturnValue();

        if (returnVal == JOptionPane.OK_OPTION) {
        	Report curReport = r;
        	// A WorkBook is judged by its selected report, so the type check below tests that
        	// sheet rather than the book.
        	if(r instanceof WorkBook) {
        		curReport = ((WorkBook)r).getSelectedReport();
        	}
            if(curReport instanceof AbstractReport) {
                CellSelection cs = pane.getCellSelection();

                if (cs != null) {
                    double width = pDialog.update();

                    // Covers getColumn() up to getColumn()+getColumnSpan()-1; e.g. column 2 with
                    // span 3 sets columns 2, 3 and 4.
                    for (int i = cs.getColumn(); i < cs.getColumn() + cs.getColumnSpan(); i++) {
                        r.setColumnWidth(i, width);
                    }
                }
            }
            // OK returns true even when nothing was written, for example when there is no
            // selection.
            return true;
        } else {
            return false;
        }
    }

}
