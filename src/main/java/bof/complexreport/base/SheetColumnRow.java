package bof.complexreport.base;

import java.io.Serializable;

/**
 * SheetColumnRow
 * 
 */
public class SheetColumnRow implements Serializable, Cloneable {
	/**
	 * sheet index
	 */
	private int sheetIndex;
	/**
	 * column index
	 */
	private int column;
	/**
	 * row index
	 */
	private int row;

	/**
	 * constructure
	 */
	public SheetColumnRow() {
		// Sheet index -1 marks a position with no sheet yet; column and row start at 0.
		this(-1, 0, 0);
	}

	/**
	 * constructure
	 * 
	 * @param sheetIndex
	 *            int
	 * @param column
	 *            int
	 * @param row
	 *            int
	 */
	public SheetColumnRow(int sheetIndex, int column, int row) {
		this.sheetIndex = sheetIndex;
		this.column = column;
		this.row = row;
	}

	/**
	 * getSheetIndex
	 * 
	 * @return int
	 */
	public int getSheetIndex() {
		return sheetIndex;
	}

	/**
	 * setSheetIndex
	 * 
	 * @param sheetIndex
	 *            int
	 */
	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	/**
	 * getColumn
	 * 
	 * @return int
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * setColumn
	 * 
	 * @param column
	 *            int
	 */
	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * getRow
	 * 
	 * @return int
	 */
	public int getRow() {
		return row;
	}

	/**
	 * setRow
	 * 
	 * @param row
	 *            int
	 */
	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Returns true if this SheetColumnRow is the same as other SheetColumnRow
	 * 
	 * @param object
	 *            The object which need compare
	 * @return True if this SheetColumnRow is the same as other SheetColumnRow
	 */
	public boolean equals(Object object) {
		if (object == null || !(object instanceof SheetColumnRow)) {
			return false;
		}

		SheetColumnRow newSheetColumnRow = (SheetColumnRow) object;
		// Two positions are equal only when all three indices match. This must stay consistent
		// with hashCode.
		return (getSheetIndex() == newSheetColumnRow.getSheetIndex()
				&& getColumn() == newSheetColumnRow.getColumn() && getRow() == newSheetColumnRow
				.getRow());
	}

	/**
	 * hashCode
	 * 
	 * @return int
	 */
	public int hashCode() {

		// Mixes the fields in order, so swapping column and row gives a different hash. For (-1,
		// 0, 0): 17*37-1 = 628, 628*37 = 23236, 23236*37 = 859732. Large indices overflow and wrap
		// silently, which still gives a valid hash.
		int result = 17;

		result = 37 * result + sheetIndex;
		result = 37 * result + column;
		result = 37 * result + row;

		return result;
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		return "SheetIndex: " + sheetIndex + "  Column: " + column + "  Row: "
				+ row;
	}

	/**
	 * clone
	 * 
	 * @return Object
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy is a full copy here because all fields are primitives.
		return super.clone();
	}
}
