/*
 * Clears the formats of the selected cells on the current report pane via multiClearFormats, as an
 * undoable action. executeAction returns false only when there is no report pane. Enabling is left
 * to ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.edit.clear;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

/**
 * Clear Formats.
 */
public class ClearFormatsAction extends UndoableAction {
    public ClearFormatsAction() {
        this.setName(Inter.getLocText("M_Edit-Clear_Formats"));
        this.setMnemonic('F');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        reportPane.multiClearFormats();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
