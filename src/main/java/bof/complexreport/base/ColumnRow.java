/*
 * Mutable value for a zero-based cell position; equality and hash use only column and row, and the
 * text form adds one to each so it matches spreadsheet cell names.
 */
package bof.complexreport.base;

import bof.complexreport.base.core.BaseCoreUtils;

import java.io.Serializable;

/**
 * A cell position of a report: zero-based column and row.
 */
public class ColumnRow implements Serializable, Cloneable {
	private int column;
	private int row;

	public ColumnRow() {
		this(0, 0);
	}

	public ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * The spreadsheet name of the cell, e.g. column 0, row 9 gives A10.
	 */
	public String toSheetString() {
		return BaseCoreUtils.convertIntToABC(column + 1) + (row + 1);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnRow)) {
			return false;
		}
		ColumnRow other = (ColumnRow) obj;
		return column == other.column && row == other.row;
	}

	public int hashCode() {
		// Folds in the column before the row so swapped positions differ: (0, 1) gives 629 * 37 +
		// 1 = 23274, while (1, 0) gives 630 * 37 = 23310.
		return 37 * (17 * 37 + column) + row;
	}

	public String toString() {
		return toSheetString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
