/*
 * Clears the text of the selected cells through multiClearText, but is offered only when the cell
 * at the selection's column and row holds a FreeReportBaseBinding value. update resolves the
 * active report frame, pane and selection, then looks up that one cell and enables the action only
 * in that case. executeAction does not repeat the check.
 */
package bof.complexreport.design.actions.edit.clear;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import com.galtanor.managereport.metricreport.FreeReportBaseBinding;

import java.util.EventObject;

/**
 * 展示内容
 */
public class ClearTextAction extends UndoableAction {
    public ClearTextAction() {
        this.setName("展示内容(T)");
        this.setMnemonic('T');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        reportPane.multiClearText();
        return true;
    }

    @Override
    public void update() {
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        boolean isWatermarkBinding = false;
        // With no frame, pane or cell selection (a float element is selected) the action stays
        // disabled rather than failing.
        if (reportFrame == null || reportFrame.getReportPane() == null || reportFrame.getReportPane().getCellSelection() == null) {
            isWatermarkBinding = false;
        } else {
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cellSelection = reportPane.getCellSelection();
            Report report = reportPane.getReport();
            // Only the cell at the selection's own column and row is checked, so a multi-cell
            // selection is judged by that cell alone. An empty cell yields null and keeps the
            // action disabled.
            CellElement editCellElement = report.getCellElement(cellSelection.getColumn(), cellSelection.getRow());

            if (editCellElement != null) {
                if (editCellElement.getValue() instanceof FreeReportBaseBinding) {
                    isWatermarkBinding = true;
                }
            }
        }
        // Unlike its sibling actions, update here sets the state both ways, so it can enable
        // itself without relying on ActionUtils.
        if (isWatermarkBinding) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }
}
