/*
 * Undoable designer action that inserts a new column in front of the first selected column of a
 * grouped report. Afterwards it moves the selection so it stays on the same cells. update disables
 * the action for any report that is not a GroupReport.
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
 * 增加列在前面
 */
public class AddColumnBeforeAction extends UndoableAction {

    public AddColumnBeforeAction() {
        this.setName(Inter.getLocText("M_Format-Add_Column_Before"));
        this.setMnemonic('o');
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportpane = this.getReportPane();
        if (reportpane == null) {
            return false;
        }
        Report report = reportpane.getReport();
        CellSelection cellSelection = reportpane.getCellSelection();

        if (report instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) report;
            groupReport.addColumnBefore(cellSelection.getColumn());
            // Inserting at the selection's first column pushes the selected cells one column to
            // the right. Both the edit column and the selection start must therefore move by one,
            // or the selection would point at the new empty column. For example, with column 3
            // selected the new column is inserted at 3 and the selection becomes column 4.
            cellSelection.setEditColumn(cellSelection.getEditColumn() + 1);
            cellSelection.setColumn(cellSelection.getColumn() + 1);
            return true;
        }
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
