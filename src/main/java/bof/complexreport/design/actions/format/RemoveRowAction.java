/*
 * Deletes the rows covered by the cell selection and then moves the selection to a nearby row.
 * executeAction returns true whenever a report pane exists, and update disables the action when no
 * cell selection is open.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.Report;

import java.util.EventObject;

public class RemoveRowAction extends UndoableAction {

    public RemoveRowAction() {
        this.setName(Inter.getLocText("M_Format-Remove_Row"));
        this.setMnemonic('R');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        // The last row index is read before any removal, so the check below compares against the
        // report's height as it was.
        int lastRow = report.getLastRow();

        // Each pass removes the row at the selection's start index rather than at i, so the block
        // goes by removing that one index rowSpan times; a selection at row 3 spanning 2 removes
        // index 3 twice.
        for (int i = cellSelection.getRow(); i < cellSelection.getRow() + cellSelection.getRowSpan(); i++) {
            report.removeRow(cellSelection.getRow());
        }

        // When rows remained below the removed block, the same row index is selected again;
        // otherwise the row above is, and at row 0 the selection is not moved. With lastRow 9, a
        // selection at row 3 spanning 2 gives 5 < 10, so row 3 is selected.
        if (cellSelection.getRow() + cellSelection.getRowSpan() < lastRow + 1) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn(), cellSelection.getRow());
        } else if (cellSelection.getRow() > 0) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn(), cellSelection.getRow() - 1);
        }

        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane component = reportFrame.getReportPane();
            CellSelection cp = component.getCellSelection();
            if (cp == null) {
                this.setEnabled(false);
            }
        }
    }
}
