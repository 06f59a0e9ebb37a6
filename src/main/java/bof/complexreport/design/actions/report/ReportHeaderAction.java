/*
 * Menu action that lets the user edit the headers of the current report in a header dialog.
 * executeAction picks the target report and clones its five header slots, indexed 0 to 4, into an
 * Integer-keyed Hashtable. The dialog edits that copy, and only on OK are its results written back
 * slot by slot with setHeader. The dialog's parent is the window that holds the report pane.
 * update enables the action through ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.dialog.core.headerfooter.EditHeaderDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.WorkBook;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * edit the header
 */
public class ReportHeaderAction extends UndoableAction {

    public ReportHeaderAction() {
        this.setName(Inter.getLocText("M_Report-Report_Header") + "...");
        this.setMnemonic('H');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/header.png"));
    }


    public boolean executeAction(java.util.EventObject evt) {
        // With no report pane the action does nothing and returns false.
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        // For a WorkBook, the headers edited are those of its currently selected report, not of
        // the book.
        if (report instanceof WorkBook){
            report = ((WorkBook) report).getSelectedReport();
        }

        // The dialog is parented to whatever window contains the report pane, which is found
        // through SwingUtilities.getWindowAncestor.
        EditHeaderDialog headerEditDialog = EditHeaderDialog.showHeaderWindow(SwingUtilities.getWindowAncestor(reportPane));

        //copy the report header
        Hashtable cloneeportHFHash = new Hashtable();
        // Null headers and headers whose clone throws are left out, so the table can have fewer
        // than five entries.
        cloneReportHFHashtable(cloneeportHFHash, report, 0);
        cloneReportHFHashtable(cloneeportHFHash, report, 1);
        cloneReportHFHashtable(cloneeportHFHash, report, 2);
        cloneReportHFHashtable(cloneeportHFHash, report, 3);
        cloneReportHFHashtable(cloneeportHFHash, report, 4);

        headerEditDialog.populate(cloneeportHFHash);

        headerEditDialog.setVisible(true);
        int returnVal = headerEditDialog.getReturnValue();
        // Cancelling or closing the dialog returns false without touching any header.
        if (returnVal == JOptionPane.OK_OPTION) {
            Hashtable newReportHFHash = headerEditDialog.update();
            // adjust report
            report.setHeader(0, (ReportHF) newReportHFHash.get(new Integer(0)));
            report.setHeader(1, (ReportHF) newReportHFHash.get(new Integer(1)));
            report.setHeader(2, (ReportHF) newReportHFHash.get(new Integer(2)));
            report.setHeader(3, (ReportHF) newReportHFHash.get(new Integer(3)));
            report.setHeader(4, (ReportHF) newReportHFHash.get(new Integer(4)));
            return true;
        } else {
            return false;
        }

    }
    
     private void cloneReportHFHashtable(Hashtable reportHFHash, Report report, int reportHFType) {
         if (report.getHeader(reportHFType) != null) {
             try {
                 // The clone, not the live header, goes into the table so edits stay apart from
                 // the report until OK; failures are logged and the slot is skipped.
                 reportHFHash.put(new Integer(reportHFType), report.getHeader(reportHFType).clone());
             } catch (Exception exp) {
                 FRCoreContext.log(exp);
             }
         }
     }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
