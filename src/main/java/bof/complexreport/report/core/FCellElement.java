/*
 * Mutable holder, extending SpanCellElement, that pairs an NCellElement with a value, match-row
 * indexes, a counter starting at 1 and a column-row map.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.CellElement;

import java.util.Map;

public class FCellElement extends SpanCellElement implements ParentCellElement {
    public NCellElement nce;

    public Object value;

    int[] matchRowIndexList;

    int index = 1;

    Map sonColumnRowNCEMap;

    public CellElement ce;

    public FCellElement(NCellElement nce) {
        this.nce = nce;
    }

    public String toString() {
        return "F" + nce + "--" + value;
    }
}
