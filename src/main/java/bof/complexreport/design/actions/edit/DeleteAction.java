/*
 * Deletes whole rows or columns spanned by the current cell selection, or clears a selected float
 * element when there is no cell selection. executeAction asks through a RowColumnDialog whether
 * rows or columns are meant. It removes the matching range from the Report and then refreshes the
 * designer's free-report parameter pane. It returns false when there is no pane or the dialog is
 * not confirmed.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.RowColumnDialog;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class DeleteAction extends UndoableAction {

    public DeleteAction() {
        this.setName(Inter.getLocText("M_Edit-Delete") + "...");
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png"));
        this.setMnemonic('D');
    }

    /**
     * Action行为实现
     * <p/>
     * 此Action是调用选中的ReportPane 中选中cell的相关操作
     */
    public boolean executeAction(EventObject evt) {
        // No active report pane means nothing can be deleted, so false is returned.
        ReportPane reportPane = this.getReportPane();

        if (reportPane == null) {
            return false;
        }
        Report elementCasePane = reportPane.getReport();
        CellSelection s = reportPane.getCellSelection();
        // A cell selection takes priority, and this branch always returns, so the float-element
        // branch below runs only when s is null.
        if (s != null) {
            RowColumnDialog dlg = new RowColumnDialog(DesignerContext.getDesignerFrame());
            dlg.setTitle(Inter.getLocText("Delete"));
            dlg.setVisible(true);
            // The choice is read after setVisible(true) returns. Any value other than OK_OPTION
            // takes the else branch and returns false without changes.
            int returnValue = dlg.getReturnValue();
            if (returnValue == JOptionPane.OK_OPTION) {
                if (dlg.isEntireRow()) {
                    int startRow = s.getRow();
                    // The end passed is start plus span. For example, row 2 with row span 3 calls
                    // removeRowRange(2, 5).
                    int endRow = s.getRow() + s.getRowSpan();
                    elementCasePane.removeRowRange(startRow, endRow);
                } else {
                    int startColumn = s.getColumn();
                    // Columns use the same rule. Column 1 with column span 2 calls
                    // removeColumnRange(1, 3).
                    int endColumn = s.getColumn() + s.getColumnSpan();
                    elementCasePane.removeColumnRange(startColumn, endColumn);
                }

                // Refreshes the parameter pane after the removal so it matches the changed report.
                DesignerContext.getDesignerFrame().refreshFreeReportParameterPane();
                return true;
			}else{
				return false;
			}
        }
        // With no cell selection, a selected float element is cleared through clearAll. The method
        // returns true even when neither a cell selection nor a float element exists.
        if (reportPane.getSelectedFloatElement() != null) {
            reportPane.clearAll();
            DesignerContext.getDesignerFrame().refreshFreeReportParameterPane();
        }
        return true;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
