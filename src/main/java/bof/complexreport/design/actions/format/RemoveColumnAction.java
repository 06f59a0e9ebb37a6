/*
 * Deletes the columns covered by the cell selection and then moves the selection to a nearby
 * column. executeAction returns true whenever a report pane exists, and update disables the action
 * when no cell selection is open.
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

public class RemoveColumnAction extends UndoableAction {

    public RemoveColumnAction() {
        this.setName(Inter.getLocText("M_Format-Remove_Column"));
        this.setMnemonic('C');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        // The last column index is read before any removal, so the check below compares against
        // the report's width as it was.
        int lastColumn = report.getLastColumn();

        // Each pass removes the column at the selection's start index rather than at i, so the
        // block is deleted by removing that one index columnSpan times; a selection at column 2
        // spanning 3 removes index 2 three times.
        for (int i = cellSelection.getColumn(); i < cellSelection.getColumn() + cellSelection.getColumnSpan(); i++) {
            report.removeColumn(cellSelection.getColumn());
        }

        // When columns remained beyond the removed block, the same index is selected again;
        // otherwise the column to its left is, and at column 0 the selection is not moved. With
        // lastColumn 5, a selection at column 4 spanning 2 gives 6 < 6, false, so column 3 is
        // selected.
        if (cellSelection.getColumn() + cellSelection.getColumnSpan() < lastColumn + 1) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn(), cellSelection.getRow());
        } else if (cellSelection.getColumn() > 0) {
            GridUtils.doSelectCell(reportPane, cellSelection.getColumn() - 1, cellSelection.getRow());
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
