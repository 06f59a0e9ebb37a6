/*
 * Redoes the last undone edit on the active report pane, bound to Ctrl+Shift+Z. actionPerformed
 * uses the pane's Swing UndoManager, then returns focus to the pane, refreshes the parameter pane
 * and asks the designer frame to recheck action enablement. update starts from the shared report
 * check and disables the action when the selected frame's UndoManager has nothing to redo.
 */
package bof.complexreport.design.actions.edit;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class RedoAction extends UpdateAction {

    public RedoAction() {
        this.setName(Inter.getLocText("M_Edit-Redo"));
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/redo.png"));
        // CTRL_MASK plus SHIFT_MASK combines both modifiers, giving Ctrl+Shift+Z.
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK + KeyEvent.SHIFT_MASK));
    }

    public void actionPerformed(ActionEvent evt) {
    	
        DesignerFrame ef = DesignerContext.getDesignerFrame();
        JReportInternalFrame jrif = DesignerHelper.getReportFrame(ef);
        // With no active report frame the action does nothing.
        if (jrif != null) {
            ReportPane reportPane = jrif.getReportPane();
            UndoManager undoManager = reportPane.getUndoManager();
            // UndoManager.redo throws CannotRedoException when nothing is redoable, so canRedo
            // guards the call.
            if (undoManager.canRedo()) {
                undoManager.redo();
                reportPane.requestFocus();
                // After the redo, the parameter pane is refreshed and all action states are
                // rechecked, so Undo and Redo enablement reflects the new undo position.
                ef.refreshFreeReportParameterPane();
                DesignerContext.getDesignerFrame().checkActionEnabled();
            }
        }
        
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // update only narrows enablement. When the shared check has already disabled the action,
        // the undo state is not consulted.
        if (this.isEnabled()) {
            DesignerFrame ef = DesignerContext.getDesignerFrame();

            JDesktopPane jDesktopPane = ef.getDesktopPane();
            // Reads the desktop's selected frame directly. A frame that is not a
            // JReportInternalFrame leaves the enablement set by the shared check.
            JInternalFrame internalFrame = jDesktopPane.getSelectedFrame();

            if (internalFrame instanceof JReportInternalFrame) {
                JReportInternalFrame jFrame = (JReportInternalFrame) internalFrame;
                ReportPane reportPane = jFrame.getReportPane();
                UndoManager undoManager = reportPane.getUndoManager();
                if (!undoManager.canRedo()) {
                    this.setEnabled(false);
                }
            }
        }
    }

}
