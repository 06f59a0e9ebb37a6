/*
 * Menu action that lets the user edit the footers of the current report in a footer dialog.
 * executeAction picks the target report and copies its five footer slots, indexed 0 to 4, into a
 * Hashtable keyed by Integer through cloneReportHFHashtable. That copy goes to the dialog, so
 * edits do not reach the report unless the user confirms. Only on OK are the dialog's results
 * written back slot by slot. update ties the enabled state to
 * ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.core.headerfooter.EditFooterDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.WorkBook;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * edit the footer
 */
public class ReportFooterAction extends UndoableAction {

    public ReportFooterAction() {
        this.setName(Inter.getLocText("M_Report-Report_Footer") + "...");
        this.setMnemonic('F');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/footer.png"));
    }


    @Override
    public boolean executeAction(EventObject evt) {
        // Without a report pane there is nothing to edit, so the action returns false.
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();
        // A WorkBook is replaced by its selected report, so footers are read from and written to
        // that sheet rather than to the book.
        if (report instanceof WorkBook){
            report = ((WorkBook) report).getSelectedReport();
        }

        EditFooterDialog footerEditDialog = EditFooterDialog.showFooterWindow(DesignerContext.getDesignerFrame());

        //copy the report footer
        Hashtable cloneeportHFHash = new Hashtable();
        // A slot whose footer is null, or whose clone throws, gets no entry, so the dialog sees
        // only the footers that could be copied.
        cloneReportHFHashtable(cloneeportHFHash, report, 0);
        cloneReportHFHashtable(cloneeportHFHash, report, 1);
        cloneReportHFHashtable(cloneeportHFHash, report, 2);
        cloneReportHFHashtable(cloneeportHFHash, report, 3);
        cloneReportHFHashtable(cloneeportHFHash, report, 4);

        footerEditDialog.populate(cloneeportHFHash);
        footerEditDialog.setVisible(true);
        int returnVal = footerEditDialog.getReturnValue();
        // Any result other than OK returns false and leaves the report's footers as they were.
        if (returnVal == JOptionPane.OK_OPTION) {
            Hashtable newReportHFHash = footerEditDialog.update();
            // adjust report
            report.setFooter(0, (ReportHF) newReportHFHash.get(new Integer(0)));
            report.setFooter(1, (ReportHF) newReportHFHash.get(new Integer(1)));
            report.setFooter(2, (ReportHF) newReportHFHash.get(new Integer(2)));
            report.setFooter(3, (ReportHF) newReportHFHash.get(new Integer(3)));
            report.setFooter(4, (ReportHF) newReportHFHash.get(new Integer(4)));
            return true;
        }
        return false;

    }
    
     private void cloneReportHFHashtable(Hashtable reportHFHash, Report report, int reportHFType) {
         if (report.getFooter(reportHFType) != null) {
             try {
                 // Cloning keeps the dialog's edits off the live footer objects until OK; an
                 // exception is logged and the slot is skipped.
                 reportHFHash.put(new Integer(reportHFType), report.getFooter(reportHFType).clone());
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
