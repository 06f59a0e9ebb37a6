/*
 * Orders cell elements by grid position, either row then column or column then row, through two
 * shared instances returned by the static getters. A GroupFormulaColumnIndex argument is unwrapped
 * to its cell element before comparing. Any pair that is not two cell elements compares as equal.
 */
package bof.complexreport.report.core.util;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.core.GroupFormulaColumnIndex;

import java.util.Comparator;

/**
 * CellElement排序
 */

public class CellElementComparator implements Comparator {

    /**
     * Returns the shared column-first comparator. Each instance holds only a flag that is set in
     * the constructor, so callers can share the same instance.
     */
    public static CellElementComparator getColumnFirstComparator() {

        return COLUMN_FIRST;

    }

    public static CellElementComparator getRowFirstComparator() {
        return ROW_FIRST;
    }

    /**
     * Set once in the constructor; true means rows are compared before columns.
     */
    private boolean rowFirst = true;

    private CellElementComparator(boolean rowFirst) {
        this.rowFirst = rowFirst;
    }

    /**
     * 比较两个对象的顺序
     * 
     * @param o1 对象1
     * @param o2 对象2
     * @return 比较结果
     */
    public int compare(Object o1, Object o2) {
        // Unwrapping lets index wrappers and plain cell elements be sorted together in one list.
        if (o1 instanceof GroupFormulaColumnIndex) {
            o1 = ((GroupFormulaColumnIndex) o1).getCellElement();
        }
        if (o2 instanceof GroupFormulaColumnIndex) {
            o2 = ((GroupFormulaColumnIndex) o2).getCellElement();
        }
        if (o1 instanceof CellElement && o2 instanceof CellElement) {
            CellElement ce1 = (CellElement) o1;
            CellElement ce2 = (CellElement) o2;

            // Example: with row first, (row 2, col 5) sorts before (row 3, col 0). With column
            // first the order flips, because column 0 is less than column 5.
            if (rowFirst) {
                // 先比较行，后比较列
                if (ce1.getRow() < ce2.getRow()) {
                    return -1;
                } else if (ce1.getRow() > ce2.getRow()) {
                    return 1;
                } else {// if ce1.getRow() == ce2.getRow() then
                    if (ce1.getColumn() < ce2.getColumn()) {
                        return -1;
                    } else if (ce1.getColumn() > ce2.getColumn()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } else {
                // 先比较列，后比较行
                if (ce1.getColumn() < ce2.getColumn()) {
                    return -1;
                } else if (ce1.getColumn() > ce2.getColumn()) {
                    return 1;
                } else {// if ce1.getColumn() == ce2.getColumn() then
                    if (ce1.getRow() < ce2.getRow()) {
                        return -1;
                    } else if (ce1.getRow() > ce2.getRow()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }

        }
        // Non-cell arguments, including null, fall through to here and count as equal.
        return 0;
    }


    // 先按列后按行
    private static CellElementComparator COLUMN_FIRST = new CellElementComparator(false);
    // 先按行后按列
    private static CellElementComparator ROW_FIRST = new CellElementComparator(true);
}
