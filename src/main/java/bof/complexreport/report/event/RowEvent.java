package bof.complexreport.report.event;

import java.util.EventObject;

/**
 * Describes an inserted or removed row range from firstRow to lastRow. The constructor
 * stores type and bounds as given, without checking them.
 */
public class RowEvent extends EventObject {
    public static final int ROW_INSERTED = 1;

    public static final int ROW_REMOVED = 2;

    private int type;

    /**
     * firstRow and lastRow are neither ordered nor bounded here; listeners receive them exactly as
     * passed.
     */
    private int firstRow;

    private int lastRow;

    /**
     * @param type RowEvent.ROW_INSERTED 
     * 				   RowEvent.ROW_REMOVED
     */
    public RowEvent(Object source, int type, int firstRow, int lastRow) {
        super(source);
        this.type = type;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int getType() {
        return type;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    /**
     * Prints the raw type number, so an unexpected value shows exactly as it was given.
     */
    public String toString() {
        return getClass().getName() + "[" + "type=" + type + "," + "firstRow=" + firstRow
               + "," + "lastRow=" + lastRow + "]";
    }
}
