/*
 * Splits merged cells back into single cells for every selected area of the current report pane,
 * as an undoable action. executeAction returns false when there is no pane and true otherwise,
 * even if nothing selected was merged. update defers entirely to
 * ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Unmerge cell.
 */
public class UnmergeCellAction extends UndoableAction {
    public UnmergeCellAction() {
        this.setName(Inter.getLocText("M_Edit-Unmerge_Cell"));
        this.setMnemonic('G');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/unmerge.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        ArrayList<CellSelection> cellSelectionArray = reportPane.getCellSelectionArray();
        // Each area of a multi-area selection is unmerged in turn. An empty list leaves the report
        // untouched but still returns true.
        for (CellSelection cellSelection : cellSelectionArray) {
            reportPane.unMergeCell(cellSelection);
        }
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
