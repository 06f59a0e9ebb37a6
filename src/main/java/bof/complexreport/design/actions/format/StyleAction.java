/*
 * Opens a style dialog filled from the current report pane and, on OK, has the dialog write its
 * settings back into that pane; executeAction returns true only then. update enables the action
 * through ActionUtils and disables it when the open report pane has no cell selection.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.dialog.StyleDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class StyleAction extends UndoableAction {

    public StyleAction() {
        this.setName(Inter.getLocText("M_Format-Style"));
        this.setMnemonic('S');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/cell.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The dialog is owned by the window that contains the report pane.
        StyleDialog styleDialog = StyleDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        styleDialog.populate(reportPane);

        // 对话框必须先populate填充之后才能show
        // 因为show完之后，主事件已被模式窗口阻塞
        styleDialog.setVisible(true);

        // Only OK_OPTION applies the dialog's settings; any other result returns false and leaves
        // the pane as it was.
        int returnValue = styleDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // The dialog itself applies its settings to the pane, so this method has no per-cell
            // loop of its own.
            styleDialog.update(reportPane);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
        // The report check sets the enabled state first; the selection check below can only
        // disable it.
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
