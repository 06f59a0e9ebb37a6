/*
 * Immutable event for columns that were inserted or removed. It carries the kind of change and the
 * first and last column index of the affected range.
 */
package bof.complexreport.report.event;

import java.util.EventObject;

public class ColumnEvent extends EventObject {
    /**
     * Type codes for the constructor. The class itself does not check that type is one of them.
     */
    public static final int COLUMN_INSERTED = 1;

    public static final int COLUMN_REMOVED = 2;

    private int type;

    private int firstColumn;

    private int lastColumn;

    /**
     * @param type ColumnEvent.COLUMN_INSERTED 
     * 				   ColumnEvent.COLUMN_REMOVED
     */
    public ColumnEvent(Object source, int type, int firstColumn, int lastColumn) {
        super(source);
        this.type = type;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public int getType() {
        return type;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    /**
     * Debug text after the class name, for example [type=1,firstColumn=2,lastColumn=4].
     */
    public String toString() {
        return getClass().getName() + "[" + "type=" + type + "," + "firstColumn=" + firstColumn
               + "," + "lastColumn=" + lastColumn + "]";
    }
}
