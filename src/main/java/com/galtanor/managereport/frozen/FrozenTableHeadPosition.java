/*
 * Row and column of the frozen table head, both ints that start at 0 and accept any value.
 */
package com.galtanor.managereport.frozen;

import java.io.Serializable;

/**
 * 冻结表头的位置
 */
public class FrozenTableHeadPosition implements Serializable {
	private int row;
	private int column;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}
}
