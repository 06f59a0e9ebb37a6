package bof.complexreport.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Edits of the designed sheet: removing a column or row (the remove column/row actions), and its cells after a page count. */
public class WorkSheetEditTest {

    private static String place(CellElement cell) {
        return cell.getColumn() + "," + cell.getRow() + " " + cell.getColumnSpan() + "x" + cell.getRowSpan();
    }

    /** A merged cell that starts on the removed column/row keeps its place and shrinks (it moved one on). */
    @Test
    public void removingTheFirstColumnOrRowOfAMergedCellShrinksIt() {
        WorkSheet sheet = new WorkSheet();
        // The merged cell starts at column 1, row 1, and spans three columns and three rows.
        CellElement merged = new CellElement(1, 1, 3, 3, "m");
        sheet.addCellElement(merged);
        CellElement after = new CellElement(4, 4, "e");
        sheet.addCellElement(after);
        // This cell lies only in column 1, so it goes with that column; the count of 2 at the end
        // shows it is gone.
        sheet.addCellElement(new CellElement(1, 5, "gone"));

        assertEquals(1, sheet.removeColumn(1));
        assertEquals("1,1 2x3", place(merged));
        // A cell past the removed column moves left one, from column 4 to 3.
        assertEquals("3,4 1x1", place(after));
        sheet.removeRow(1);
        assertEquals("1,1 2x2", place(merged));
        assertEquals("3,3 1x1", place(after));
        // Row 2 lies inside the merge, so only the row span shrinks, from 2 to 1.
        sheet.removeRow(2);
        assertEquals("1,1 2x1", place(merged));
        assertEquals(2, sheet.getCellElementCount());
    }

    /** Counting the pages executes a copy of the sheet; the designed sheet still finds its own cells after it. */
    @Test
    public void theSheetFindsItsOwnCellsAfterItsPagesAreCounted() {
        WorkSheet sheet = new WorkSheet();
        CellElement cell = new CellElement(0, 0, "a");
        sheet.addCellElement(cell);
        sheet.getReportPageCount();
        // The same object must come back, not an equal copy from the executed sheet.
        assertSame(cell, sheet.getCellElement(0, 0));
    }
}
