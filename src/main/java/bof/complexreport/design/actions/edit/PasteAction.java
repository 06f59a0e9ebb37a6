/*
 * Pastes clipboard contents into the active report pane as an UndoableAction bound to Ctrl+V.
 * executeAction returns false when no pane is active and otherwise passes on the pane's own paste
 * result.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * 从剪切板粘贴
 *
 */
public class PasteAction extends UndoableAction {

    /**
     * Sets the localized name, mnemonic P, the paste icon and the Ctrl+V accelerator.
     */
    public PasteAction() {
        this.setName(Inter.getLocText("M_Edit-Paste"));
        this.setMnemonic('P');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/paste.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
    }

    /**
     * 行为实现 实际调用选中的ReportPane中的paste函数
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();

        if (reportPane == null) {
            return false;
        }
        // The outcome is whatever paste returns, so a failed or empty paste can report false.
        return reportPane.paste();

    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
