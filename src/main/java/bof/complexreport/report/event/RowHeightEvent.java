/*
 * Immutable event that reports one row's height change. It keeps the height both before and after
 * the change, so listeners can compute the difference.
 */
package bof.complexreport.report.event;

import java.util.EventObject;

public class RowHeightEvent extends EventObject {

    private int index;

    private double oldHeight;

    private double newHeight;

    /**
     * index names the row. The constructor neither checks it nor compares the two heights.
     */
    public RowHeightEvent(Object source, int index, double oldHeight, double newHeight) {
        super(source);
        this.index = index;
        this.oldHeight = oldHeight;
        this.newHeight = newHeight;
    }

    public int getIndex() {
        return index;
    }

    public double getOldHeight() {
        return oldHeight;
    }

    public double getNewHeight() {
        return newHeight;
    }

    public String toString() {
        return getClass().getName() + "[" + "index=" + index + "," + "oldHeight=" + oldHeight + ","
               + "newHeight=" + newHeight + "]";
    }
}
