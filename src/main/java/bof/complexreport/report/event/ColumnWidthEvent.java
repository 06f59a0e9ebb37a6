/*
 * Immutable event that reports one column's width change. It keeps the width both before and after
 * the change, so listeners can compute the difference.
 */
package bof.complexreport.report.event;

import java.util.EventObject;

public class ColumnWidthEvent extends EventObject {

    private int index;

    private double oldWidth;

    private double newWidth;

    /**
     * index names the column. The constructor neither checks it nor compares the two widths.
     */
    public ColumnWidthEvent(Object source, int index, double oldWidth, double newWidth) {
        super(source);
        this.index = index;
        this.oldWidth = oldWidth;
        this.newWidth = newWidth;
    }

    public int getIndex() {
        return index;
    }

    public double getOldWidth() {
        return oldWidth;
    }

    public double getNewWidth() {
        return newWidth;
    }

    public String toString() {
        return getClass().getName() + "[" + "index=" + index + "," + "oldWidth=" + oldWidth + ","
               + "newWidth=" + newWidth + "]";
    }
}
