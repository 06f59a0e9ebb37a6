/*
 * Menu action that edits the report's parameter attribute in ReportParameterDialog. The dialog is
 * filled from the report's current ReportParameterAttr and shown. Only when the user confirms are
 * its values written into that attribute, and the attribute is created first if the report had
 * none. update enables the action through ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.dialog.ReportParameterDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportParameterAttr;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * edit report's parameters
 */
public class ReportParameterAction extends UndoableAction {

    public ReportParameterAction() {
        this.setName(Inter.getLocText("M_Report-Report_Parameter"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/parameter.png"));
        this.setMnemonic('A');
    }


    public boolean executeAction(java.util.EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        ReportParameterDialog dialog = ReportParameterDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));

        // populate may receive null here when the report has no parameter attribute yet.
        dialog.populate(report.getReportParameterAttr());
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        // Any answer other than OK returns false, so neither the report nor its attribute changes.
        if (returnValue != JOptionPane.OK_OPTION) {
            return false;
        }
        ReportParameterAttr reportParameterAttr = report.getReportParameterAttr();
        // The attribute is created and attached only after OK, so cancelling never adds an empty
        // one; dialog.update then writes into this same object held by the report.
        if (reportParameterAttr == null) {
            reportParameterAttr = new ReportParameterAttr();
            report.setReportParameterAttr(reportParameterAttr);
        }
        dialog.update(reportParameterAttr);
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
