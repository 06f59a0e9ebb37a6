/*
 * Menu action that edits a report's Web attributes in ReportWebAttrDialog. The dialog is filled
 * from the report's current ReportWebAttr and shown, and on OK the object it returns replaces the
 * report's attribute. update enables the action through ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.ReportWebAttrDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * edit report's Web attributes
 */
public class ReportWebAttrAction extends UndoableAction {

    public ReportWebAttrAction() {
        this.setName(Inter.getLocText("M_Report-Report_Web_Attributes") + "...");
        this.setMnemonic('W');
    }


    public boolean executeAction(java.util.EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        ReportWebAttrDialog dialog = ReportWebAttrDialog.showWindow(DesignerContext.getDesignerFrame());

        dialog.populate(report.getReportWebAttr());
        dialog.setVisible(true);

        int returnValue = dialog.getReturnValue();
        // Any answer other than OK returns false and keeps the current Web attribute.
        if (returnValue != JOptionPane.OK_OPTION) {
            return false;
        }

        ((AbstractReport) report).setReportWebAttr(dialog.update());
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
