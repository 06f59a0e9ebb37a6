/*
 * Undoes the last edit on the active report pane through that pane's Swing UndoManager, bound to
 * Ctrl+Z. actionPerformed finds the report frame and undoes one step only when the manager allows
 * it. It then returns focus to the pane and refreshes dependent designer state. update narrows the
 * enabled state computed by ActionUtils to whether the selected report frame has anything left to
 * undo.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * Undo.
 */
public class UndoAction extends UpdateAction {
    public UndoAction() {
        this.setName(Inter.getLocText("M_Edit-Undo"));
        this.setMnemonic('U');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/undo.png"));
        this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        UndoManager undoManager = reportPane.getUndoManager();
        // The guard matters because UndoManager.undo throws CannotUndoException when there is
        // nothing to undo.
        if (undoManager.canUndo()) {
            undoManager.undo();
            reportPane.requestFocus();
            designerFrame.refreshFreeReportParameterPane();
            // The undo history has just changed, so the designer frame is asked to recheck action
            // enabled states.
            DesignerContext.getDesignerFrame().checkActionEnabled();
        }
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // update can only turn the action off: once the shared report check has disabled it,
        // nothing here enables it again.
        if (isEnabled() == false) {
            return;
        }
        DesignerFrame designerFream = DesignerContext.getDesignerFrame();
        JDesktopPane desktopPane = designerFream.getDesktopPane();
        JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
        // If the selected frame is not a report frame, the state from the shared check is left as
        // it is.
        if (selectedFrame instanceof JReportInternalFrame) {
            JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) selectedFrame;
            ReportPane reportPane = jReportInternalFrame.getReportPane();
            UndoManager undoManger = reportPane.getUndoManager();
            if (undoManger.canUndo() == false) {
                this.setEnabled(false);
            }
        }
    }
}
