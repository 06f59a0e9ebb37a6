/*
 * Menu action that edits a report's GUI attributes through ReportGUIAttrDialog. The dialog is
 * filled from the report and shown, and only on OK does it write its values back through
 * update(report); update enables the action through ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.ReportGUIAttrDialog;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * edit report's GUI attributes
 */
public class ReportGUIAttrAction extends UndoableAction {

    public ReportGUIAttrAction() {
        this.setName(Inter.getLocText("M_Report-Report_GUI_Attributes") + "...");
        this.setMnemonic('G');
    }

    public boolean executeAction(java.util.EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        // Unlike the header and footer actions, a WorkBook is handed to the dialog as is and is
        // not narrowed to its selected sheet.
        ReportGUIAttrDialog dialog = ReportGUIAttrDialog.showWindow(DesignerContext.getDesignerFrame());

        dialog.populate(report);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        // Any answer other than OK returns false before dialog.update runs, so the report is left
        // untouched.
        if (returnValue != JOptionPane.OK_OPTION) {
            return false;
        }
        dialog.update(report);
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
