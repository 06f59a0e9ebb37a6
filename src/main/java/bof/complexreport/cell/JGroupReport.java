/*
 * Report pane for a GroupReport, limited to a bounded number of rows and columns. Its merge splits
 * the selection into row bands taken from GroupReportHelper.endRowForMerge and merges the cells of
 * each band separately, so no merged cell crosses a band boundary.
 */
package bof.complexreport.cell;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.GroupReportHelper;
import bof.complexreport.report.core.ReportUtils;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class JGroupReport extends ReportPane {

    public JGroupReport(GroupReport groupReport) {
        this.setRowEndless(false);
        this.setColumnEndless(false);
        this.setReport(groupReport);
    }

    /**
     * To merge selected cells
     * 
     * @return Returns true for merging successfully.
     */
    @Override
    public boolean mergeCell() {
        if (!canMergeCell()) {
            return false;
        }

        Report report = getReport();

        if (!(report instanceof GroupReport)) {
            return false;
        }

        CellSelection cellSelection = getCellSelection();
        if (cellSelection.getColumnSpan() == 1
                && cellSelection.getRowSpan() == 1) {
            // A single-cell selection has nothing to merge.
            return false;
        }

        GroupReport groupReport = (GroupReport) report;

        boolean needMerge = false;
        int[] rowEndArray = GroupReportHelper.endRowForMerge(groupReport);
        // Consecutive entries of rowEndArray bound one band of rows, so n entries give n - 1
        // bands. Example: {0, 3, 6} gives the bands rows 0-2 and rows 3-5.
        List[] selectListArray = new List[rowEndArray.length - 1];
        for (int i = 0; i < selectListArray.length; i++) {
            selectListArray[i] = new ArrayList();
        }
        int cellElementCount = groupReport.getCellElementCount();

        for (int i = 0; i < cellElementCount; i++) {
            CellElement cellElement = groupReport.getCellElement(i);
            Rectangle cellElementRect = new Rectangle(cellElement.getColumn(),
                    cellElement.getRow(), cellElement.getColumnSpan(),
                    cellElement.getRowSpan());

            for (int ii = 1; ii < rowEndArray.length; ii++) {
                // A cell joins a band's list when it passes the containment test against the
                // selection and its start row lies in that band's half-open range. In the example,
                // a cell starting at row 4 goes to list 1.
                if (ReportUtils.contains(cellSelection.getColumn(),
                        cellSelection.getRow(),
                        cellSelection.getColumnSpan(),
                        cellSelection.getRowSpan(), cellElementRect.x,
                        cellElementRect.y, cellElementRect.width,
                        cellElementRect.height)
                        && cellElement.getRow() >= rowEndArray[ii - 1]
                        && cellElement.getRow() < rowEndArray[ii]) {
                    selectListArray[ii - 1].add(cellElement);
                }
            }
        }

        for (int i = 0; i < selectListArray.length; i++) {
            if (selectListArray[i].size() > 1) {
                needMerge = true;
            }
        }

        // The user is asked to confirm only when some band holds more than one cell. Cancelling
        // leaves the report untouched and returns false.
        if (needMerge) {
            int returnValue = JOptionPane.showConfirmDialog(this,
                    Inter.getLocText("Des-Merger_Cell"),
                    Inter.getLocText("Utils-Merge_Cell"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (returnValue != JOptionPane.OK_OPTION) {
                return false;
            }
        }

        for (int i = 0; i < selectListArray.length; i++) {
            List tmpList = selectListArray[i];
            if (tmpList.size() > 0) {
                // Each non-empty band is merged on its own, including a band that holds a single
                // cell.
                mergeCellElementList(report, tmpList);
            }
        }

        // Afterwards the selection is reset to the top-left cell of the former selection.
        GridUtils.doSelectCell(this, cellSelection.getColumn(),
                cellSelection.getRow());
        return true;
    }
}
