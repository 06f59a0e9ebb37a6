/*
 * Opens a highlight dialog for the current cell selection, seeded from the edit cell's
 * HighlightGroup, and on OK sets the group the dialog returns on each existing cell that the
 * selection covers. executeAction returns true only after the dialog is confirmed. It returns
 * false when there is no pane or report, when a float element is selected, or on any other dialog
 * result. update takes the enabled state from ActionUtils and then turns it off when the open
 * report pane has no cell selection.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.dialog.HighlightDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.highlight.HighlightGroup;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class HighlightAction extends UndoableAction {

    public HighlightAction() {
        this.setName("\u5355\u5143\u683c\u9ad8\u4eae\u544a\u8b66");
        this.setMnemonic('H');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/highlight.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // A selected float element takes precedence over the cell selection, so the method returns
        // before any dialog is obtained or anything changes.
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            return false;
        }

        // The dialog is made visible only after it is populated, because getReturnValue is read as
        // soon as setVisible returns.
        HighlightDialog highlightDialog = HighlightDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cellSelection = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        if (report == null) {
            return false;
        }

        // Only the edit cell seeds the dialog; when that cell has no element, populate is skipped.
        CellElement cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
        if (cellElement != null) {
            highlightDialog.populate(report, cellElement.getHighlightGroup());
        }

        highlightDialog.setVisible(true);
        int returnValue = highlightDialog.getReturnValue();
        if (returnValue == JOptionPane.OK_OPTION) {
            // An empty edit cell gets a new element, added to the report, before the group is
            // applied.
            if (cellElement == null) {
                cellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
                report.addCellElement(cellElement);
            }

            // The single HighlightGroup instance returned by update() is set on every covered
            // cell.
            HighlightGroup highlightGroup = highlightDialog.update();
            int rowSpan = cellSelection.getRowSpan();
            int columnSpan = cellSelection.getColumnSpan();
            int startRow = cellSelection.getRow();
            int startColumn = cellSelection.getColumn();

            // Rows and columns run from the selection's first cell over its spans, wherever the
            // edit cell lies in it. A 2x3 selection at row 4, column 1 covers rows 4-5 and
            // columns 1-3.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startColumn; j < startColumn + columnSpan; j++) {
                    cellElement = report.getCellElement(j, i);
                    // Empty cells in the span are skipped, not created, so only cells that already
                    // hold an element receive the group.
                    if (cellElement == null) {
                        continue;
                    }

                    cellElement.setHighlightGroup(highlightGroup);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
        // The shared report check sets the enabled state first; the selection check below can only
        // turn it off.
        ActionUtils.checkContainReportEnabled(this);

        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane component = reportFrame.getReportPane();
            CellSelection cp = component.getCellSelection();
            if (cp == null) {
                this.setEnabled(false);
            }
        }
    }
}
