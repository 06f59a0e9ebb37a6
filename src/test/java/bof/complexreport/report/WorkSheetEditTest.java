package bof.complexreport.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Removing a column or row of the designed sheet (the remove column/row actions). */
public class WorkSheetEditTest {

    private static String place(CellElement cell) {
        return cell.getColumn() + "," + cell.getRow() + " " + cell.getColumnSpan() + "x" + cell.getRowSpan();
    }

    /** A merged cell that starts on the removed column/row keeps its place and shrinks (it moved one on). */
    @Test
    public void removingTheFirstColumnOrRowOfAMergedCellShrinksIt() {
        WorkSheet sheet = new WorkSheet();
        CellElement merged = new CellElement(1, 1, 3, 3, "m");
        sheet.addCellElement(merged);
        CellElement after = new CellElement(4, 4, "e");
        sheet.addCellElement(after);
        sheet.addCellElement(new CellElement(1, 5, "gone"));

        assertEquals(1, sheet.removeColumn(1));
        assertEquals("1,1 2x3", place(merged));
        assertEquals("3,4 1x1", place(after));
        sheet.removeRow(1);
        assertEquals("1,1 2x2", place(merged));
        assertEquals("3,3 1x1", place(after));
        sheet.removeRow(2);
        assertEquals("1,1 2x1", place(merged));
        assertEquals(2, sheet.getCellElementCount());
    }
}
