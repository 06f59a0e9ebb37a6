/*
 * Menu action that binds data to a group report through GroupReportDialog. executeAction works
 * only when the pane's report is a GroupReport: it fills the dialog, shows it, and on OK writes
 * the values back into the report. update first applies the shared
 * ActionUtils.checkContainReportEnabled check and then, if the action is still enabled, disables
 * it unless the current report frame holds a GroupReport.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.data.GroupReportDialog;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * set table data
 */
public class ReportTableDataAction extends UndoableAction {

    public ReportTableDataAction() {
        this.setName(Inter.getLocText("M_Report-Bind_Data"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/bindData.png"));
    }


    public boolean executeAction(java.util.EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        // Only a GroupReport can be bound here; for any other report type the method returns false
        // without showing a dialog.
        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport)report;
            GroupReportDialog groupReportDialog = GroupReportDialog.showWindow(DesignerContext.getDesignerFrame());

            groupReportDialog.populate(groupReport);
            groupReportDialog.setVisible(true);
            int returnValue = groupReportDialog.getReturnValue();
            // Anything but OK returns false before update, leaving the group report unchanged.
            if (returnValue != JOptionPane.OK_OPTION) {
                return false;
            }

            groupReportDialog.update(groupReport);
            return true;
        }
        return false;
    }


    public void update() {
        // The shared check runs first; the GroupReport test below runs only when that check left
        // the action enabled, so it can switch the action off but can never turn on one the check
        // disabled.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()){
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            // Here the report comes from the designer's current report frame, not from
            // getReportPane as in executeAction.
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            if (report != null && report instanceof GroupReport) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }
    }
}
