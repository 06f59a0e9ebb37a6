/*
 * Clears the contents of the selected cells on the current report pane via multiClearContents, and
 * is bound to the Delete key with no modifiers. executeAction returns false only when there is no
 * report pane. Its enabled state is decided solely by ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.edit.clear;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * Clear contents.
 */
public class ClearContentsAction extends UndoableAction {
    public ClearContentsAction() {
        this.setName(Inter.getLocText("M_Edit-Clear_Contents"));
        this.setMnemonic('C');
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        reportPane.multiClearContents();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
