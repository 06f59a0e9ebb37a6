package bof.complexreport.data.util;

import java.io.Serializable;

/**
 * The sort order of a column: 0 keeps the original order, 1 ascending, 2 descending.
 */
public class SortOrder implements Cloneable, Serializable {
    private int order;

    public SortOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Equal exactly when order matches, which keeps hashCode, returning order itself, consistent.
     */
    public boolean equals(Object obj) {
        return obj instanceof SortOrder && ((SortOrder) obj).order == order;
    }

    public int hashCode() {
        return order;
    }

    /**
     * A shallow copy is complete, since the only field is an int.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
