/*
 * Checks converting cell names to zero-based column and row pairs and back, including lower case,
 * surrounding blanks, two-letter columns and names that must be refused.
 */
package bof.complexreport.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Cell names: A1 and AB12 to column/row and back, and the names refused. */
public class BaseUtilsTest {

    @Test
    public void cellNamesAndColumnRowsConvertBothWays() {
        ColumnRow ab12 = BaseUtils.convertCellStringToColumnRow(" ab12 ");
        // Zero-based: AB is column 26 + 1 = 27, and row 12 is index 11.
        assertEquals(new ColumnRow(27, 11), ab12);
        assertEquals("AB12", ab12.toSheetString());
        assertEquals("Z1", BaseUtils.convertColumnRowToCellString(new ColumnRow(25, 0)));
        assertEquals("AA1", BaseUtils.convertColumnRowToCellString(new ColumnRow(26, 0)));
        // ZZ is the last two-letter column: 26 single letters plus 26 × 26 pairs, minus 1, gives
        // 701.
        assertEquals("ZZ100", new ColumnRow(701, 99).toString());
        assertEquals(new ColumnRow(701, 99), BaseUtils.convertCellStringToColumnRow("ZZ100"));
        assertEquals("", BaseUtils.convertColumnRowToCellString(null));
    }

    @Test
    public void malformedNamesGiveMinusOne() {
        // A name must be letters followed by digits; digits first or letters after the digits give
        // (-1, -1).
        assertEquals(new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow("12A"));
        assertEquals(new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow("A1B"));
        assertEquals(new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow(null));
        // The letter part still gives column 0, but 99999999999 is beyond the int range, so only
        // the row falls back to -1.
        assertEquals(new ColumnRow(0, -1), BaseUtils.convertCellStringToColumnRow("A99999999999"));
    }
}
