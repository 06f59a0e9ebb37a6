/*
 * Moves the pane's selected float element to the very front of the report's stacking order through
 * Report.bringFloatElementToFront. The parent class enables the action only while a float element
 * is selected. executeAction returns false when the pane or the selection is missing, and true
 * once the element has been moved.
 */
package bof.complexreport.design.actions.edit.order;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.util.EventObject;

/**
 * Move a float element to front.
 */
public class BringFloatElementToFrontAction extends AbstractFloatElementOrderAction {
    public BringFloatElementToFrontAction() {
        this.setName(Inter.getLocText("M_Edit-Bring_to_Front"));
        this.setMnemonic('t');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/bringToFront.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        FloatElement selectedFloatElement = reportPane.getSelectedFloatElement();
        // The selection is checked again at run time, so a null selection returns false before the
        // report is touched.
        if (selectedFloatElement != null) {
            Report report = reportPane.getReport();
            report.bringFloatElementToFront(selectedFloatElement);
            return true;
        } else {
            return false;
        }
    }
}
