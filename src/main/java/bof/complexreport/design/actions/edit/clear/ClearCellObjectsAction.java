/*
 * Trims the report down to the selected area by removing every cell element that lies below the
 * selection's last row or to the right of its last column. Only a single selection is accepted; a
 * multi-area selection gets a warning dialog and no change. After the removals the pane is told
 * its data changed and the parameter pane is refreshed.
 */
package bof.complexreport.design.actions.edit.clear;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.report.CellElement;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Removes the cell elements lying beyond the selected area.
 */
public class ClearCellObjectsAction extends UndoableAction {
    public ClearCellObjectsAction() {
        this.setName("清除多余单元格");
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = getReportPane();
        if (reportPane == null) {
            return false;
        }
        // The trim bounds come from one rectangle, so several selected areas cannot define them.
        // The warning dialog is titled with the configured product name.
        if (reportPane.getCellSelectionArray().size() > 1) {
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            String message = "不能对多重选区使用此命令";
            JOptionPane.showMessageDialog(reportPane,
                    message, designerConfigManager.getProductName(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection == null) {
            return false;
        }
        // These are the last covered column and row, inclusive. A selection at column 1, row 2
        // spanning 2 columns and 3 rows gives col = 1+2-1 = 2 and row = 2+3-1 = 4. An element at
        // row 5 or at column 3 is removed, while one at row 0, column 0 stays.
        int col = cellSelection.getColumn() + cellSelection.getColumnSpan() - 1;
        int row = cellSelection.getRow() + cellSelection.getRowSpan() - 1;
        int cellElementCount = reportPane.getReport().getCellElementCount();
        // Elements are collected first and removed in a second pass, because removing them inside
        // the index loop would shift later indices and skip elements.
        List<CellElement> removeElementList = new ArrayList<CellElement>();
        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = reportPane.getReport().getCellElement(i);
            if (cellElement.getRow() > row || cellElement.getColumn() > col) {
                removeElementList.add(cellElement);
            }
        }

        for (CellElement cell : removeElementList) {
            reportPane.getReport().removeCellElement(cell);
        }

        // The pane is notified once, after all removals, so views update from the final report.
        reportPane.fireReportDataChanged();
        DesignerContext.getDesignerFrame().refreshFreeReportParameterPane();
        return true;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
