/*
 * Menu action that edits a report's write attributes in ReportWriteAttrDialog. executeAction fills
 * the dialog from the report, shows it, and only on OK writes the values back with update(report).
 * update first applies ActionUtils.checkContainReportEnabled and then, while the action is still
 * enabled, keeps it on only for a WorkSheet or WorkBook.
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
import bof.complexreport.design.dialog.ReportWriteAttrDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * edit report's write attributes
 */
public class ReportWriteAttrAction extends UndoableAction {

    public ReportWriteAttrAction() {
        this.setName(Inter.getLocText("M_Report-Report_Write_Attributes") + "...");
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/reportWriteAttr.png"));
    }

    public boolean executeAction(java.util.EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        ReportWriteAttrDialog dialog = ReportWriteAttrDialog.showWindow(DesignerContext.getDesignerFrame());

        dialog.populate(report);
        dialog.setVisible(true);
        int returnValue = dialog.getReturnValue();
        // Cancelling or closing the dialog returns false before update, so the report keeps its
        // write attributes.
        if (returnValue != JOptionPane.OK_OPTION) {
            return false;
        }

        dialog.update(report);
        return true;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // The type test runs only when the shared check left the action enabled, so it can only
        // narrow the enabled state.
        if (this.isEnabled()){
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            // For example, a WorkSheet or a WorkBook keeps the action enabled, while a null report
            // or any other report type disables it.
            if (report != null && (report instanceof WorkSheet || report instanceof WorkBook)) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }
    }
}
