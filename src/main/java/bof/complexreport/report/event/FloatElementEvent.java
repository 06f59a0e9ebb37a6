/*
 * Change notice for a run of float elements, shaped like the cell element event, with source,
 * added-or-removed type and two inclusive bounds fixed at construction.
 */
package bof.complexreport.report.event;

import java.util.EventObject;

/**
 * Describes an added or removed range of float elements from index0 to index1 (both inclusive).
 */
public class FloatElementEvent extends EventObject {
    public static final int INTERVAL_ADDED = 1;

    public static final int INTERVAL_REMOVED = 2;

    private int type;

    private int index0;

    private int index1;

    /**
     * Nothing is validated, so a type outside the two constants or reversed bounds passes through
     * as given.
     */
    public FloatElementEvent(Object source, int type, int index0, int index1) {
        super(source);
        this.type = type;
        this.index0 = index0;
        this.index1 = index1;
    }

    public int getType() {
        return type;
    }

    public int getIndex0() {
        return index0;
    }

    public int getIndex1() {
        return index1;
    }

    public String toString() {
        return getClass().getName() + "[" + "type=" + type + "," + "index0=" + index0 + "," + "index1=" + index1 + "]";
    }
}
