/*
 * Opens the border dialog for the active report pane and applies its result. The dialog is
 * parented to the pane's window and takes its starting state from the pane through populate. On
 * OK, update(reportPane) writes the borders back, and its boolean becomes the action's result.
 * update only applies the shared report-enabled check.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.dialog.BorderDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 边框
 */
public class BorderAction extends UndoableAction {

    public BorderAction() {
        this.setName(Inter.getLocText("M_Format_A-Border"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/border.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The dialog's owner is the window holding the report pane, not the designer frame.
        BorderDialog borderDialog = BorderDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        borderDialog.populate(reportPane);
        borderDialog.setVisible(true);
        int rv = borderDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            // The result of OK is whatever the dialog's update returns, not a fixed true as in the
            // other format actions.
            return borderDialog.update(reportPane);
        }
        return false;

    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
