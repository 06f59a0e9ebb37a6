/*
 * Clears everything from the selected cells of the current report pane via multiClearAll. It then
 * refreshes the designer's free-report parameter pane to match the edited report.
 */
package bof.complexreport.design.actions.edit.clear;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.util.EventObject;

/**
 * Clear all.
 */
public class ClearAllAction extends UndoableAction {
    public ClearAllAction() {
        this.setName(Inter.getLocText("M_Edit-Clear_All"));
        this.setMnemonic('A');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        reportPane.multiClearAll();

        // The refresh runs after the clear so the parameter pane reads the report's new state. The
        // early return skips it when there is no pane.
        DesignerContext.getDesignerFrame().refreshFreeReportParameterPane();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
