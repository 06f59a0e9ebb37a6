/*
 * Inserts blank rows or columns at the current cell selection, as many as the selection spans.
 * executeAction shows a RowColumnDialog to choose rows or columns. It then calls the Report's
 * insertRow or insertColumn once per spanned row or column. It returns false when there is no
 * pane, no cell selection or the dialog is not confirmed.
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

public class InsertAction extends UndoableAction {

    public InsertAction() {
        this.setName(Inter.getLocText("M-Insert") + "...");
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/edit/insert.png"));
    }

    /**
     * 在选中位置插入整行或整列
     *
     * @param evt 事件
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();

        if (reportPane == null) {
            return false;
        }
        Report elementCasePane = reportPane.getReport();
        CellSelection s = reportPane.getCellSelection();
        // Without a cell selection there is no insert position, and the method falls through to
        // return false.
        if (s != null) {
            RowColumnDialog dlg = new RowColumnDialog(DesignerContext.getDesignerFrame());
            dlg.setTitle(Inter.getLocText("Insert"));
            dlg.setVisible(true);
            int returnValue = dlg.getReturnValue();

            // Cancelling or closing the dialog returns false before anything is inserted.
            if (returnValue != JOptionPane.OK_OPTION) {
                return false;
            }

            if (dlg.isEntireRow()) {
                int row = s.getRow();
                // Each insert goes at the same index and pushes earlier inserts down. For example,
                // row 4 with row span 3 calls insertRow(4) three times, which adds three blank
                // rows starting at row 4. A span of 0 inserts nothing.
                for (int i = (s.getRowSpan()) - 1; i >= 0; i--) {
                    elementCasePane.insertRow(row);
                }
            } else {
                int column = s.getColumn();
                // Columns follow the same pattern: the same column index once per spanned column.
                for (int i = (s.getColumnSpan()) - 1; i >= 0; i--) {
                    elementCasePane.insertColumn(column);
                }
            }

            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
