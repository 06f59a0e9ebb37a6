package bof.complexreport.report.core;

/**
 * Planar Element.
 * Note: Do not construct this class from outside except package.
 */
public class PlanarElement {

    /**
     * column
     */
    PlanarHeader col;
    /**
     * row
     */
    PlanarHeader row;
    /**
     * value
     */
    Object val;
    
    PlanarElement(PlanarHeader col, PlanarHeader row, Object val){
        this.col = col;
        this.row = row;
        this.val = val;
    }

    /**
     * get col index.
     */
    public int getCol() {
        return col.idx;
    }

    /**
     * get row index.
     */
    public int getRow() {
        return row.idx;
    }
    
    public String toString() {
        // Throws a NullPointerException when the value is null.
        return "E[" + row.idx + ":" + col.idx + ":" + val.toString() + "]";
    }
}
