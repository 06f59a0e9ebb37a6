package bof.complexreport.cell;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Simple object for holding an intermediary cell selection.<br>
 *
 */
public class SimpleCellSelection implements Cloneable, Serializable {

    /** Column of the cell selection */
    private int column;
    /** Row of the cell selection */
    private int row;

    /**
     * Instantiates a new simple cell selection.
     */
    public SimpleCellSelection() {
        this.column = 0;
        this.row = 0;
    }
    
    /**
     * Instantiates a new simple cell selection.
     *
     * @param column the column
     * @param row the row
     */
    public SimpleCellSelection(int column, int row) {
        this.column = column;
        this.row = row;
    }
    
    /**
     * Returns the column.
     * @return The column.
     */
    public int getColumn() {
        return this.column;
    }
    
    /**
     * Sets the column.
     *
     * @param column The new column.
     */
    public void setColumn(int column) {
        this.column = column;
    }
    
    /**
     * Returns the row.
     * @return The row.
     */
    public int getRow() {
        return this.row;
    }
    
    /**
     * Sets the row.
     *
     * @param row The new row.
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * Equals.
     *
     * @param obj the obj
     * @return true, if successful
     */
    public boolean equals(Object obj) {
	    if (obj instanceof SimpleCellSelection) {
		    SimpleCellSelection cellSelection = (SimpleCellSelection)obj;
    		// Two selections are equal when column and row both match.
    		return ((cellSelection.getColumn() == this.getColumn()) && (cellSelection.getRow() == this.getRow()));
	    }	    
    	
		return false;		
    }
    
    /**
     * Hash code.
     * @return int
     */
    public int hashCode() {
    	// Built from the same fields as equals, so equal selections hash alike. For example, row
    	// 2, column 3 hashes the string "row[2]col[3]".
    	return ("row[" + this.row + "]col[" + this.column + "]").hashCode();
    }
    

    /**
     * For test only.
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
		final Object obj1 = new java.lang.Object();
		// The two Integers are equal, so the second put replaces the first value and the lookup
		// prints "3".
		final Integer ss = new Integer(11060360);
		final Integer ss2 = new Integer(11060360);
	    
	    System.out.println(obj1.hashCode());
	    System.out.println(ss.hashCode());
	    System.out.println(ss2.hashCode());
	    HashMap set = new HashMap();
	    set.put(obj1, "1");
	    set.put(ss, "2");
	    set.put(ss2, "3");
	    System.out.println(set.get(ss));
	    
	}    
    
}
