/*
 * Undoable designer action that inserts a new row directly below the current cell selection in a
 * grouped report. executeAction reads the selection from the report pane. update disables the
 * action whenever the open report is not a GroupReport.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;

import java.util.EventObject;

/**
 * 增加行在后面
 */
public class AddRowAfterAction extends UndoableAction {

    public AddRowAfterAction() {
        this.setName(Inter.getLocText("M_Format-Add_Row_After"));
        this.setMnemonic('d');
    }


    public boolean executeAction(EventObject evt) {
        ReportPane reportpane = this.getReportPane();
        if (reportpane == null) {
            return false;
        }
        Report report = reportpane.getReport();
        CellSelection cellSelection = reportpane.getCellSelection();

        // The index passed is the last row the selection covers. For example, a selection that
        // starts at row 5 and spans 2 rows gives 5 + 2 - 1 = 6, so the new row goes after row 6.
        // Rows above the insertion point keep their indices, so the selection is left as it is.
        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) report;
            groupReport.addRowAfter(cellSelection.getRow()
                                       + cellSelection.getRowSpan() - 1);
            return true;
        }
        // A report that is not grouped gets no new row.
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper
                                               .getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            if (report == null ||!(report instanceof GroupReport)) {
                this.setEnabled(false);
            }
        }
    }
}
