/*
 * Pairs a FloatElement with an end cell, given as a column and row, and the left and top distances
 * within that end cell. The start column and row are not stored here; they are read from the float
 * element on each call, so they follow any later change to it.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.FloatElement;

public class FloatElementExecuteHelper {
	private FloatElement floatElement;

	private int endColumn;
	
	private int endRow;
	
	private double endLeftDistance;
	
	private double endTopDistance;
	
	public FloatElementExecuteHelper(FloatElement floatElement, int endColumn, int endRow, double endLeftDistance, double endTopDistance) {
		setFloatElement(floatElement);
		setEndColumn(endColumn);
		setEndRow(endRow);
		setEndLeftDistance(endLeftDistance);
		setEndTopDistance(endTopDistance);
	}

	public FloatElement getFloatElement() {
		return floatElement;
	}

	public void setFloatElement(FloatElement floatElement) {
		this.floatElement = floatElement;
	}
	
	/**
	 * Needs a non-null float element; getCol and getRow both read from it.
	 */
	public int getCol() {
		return floatElement.getColumn();
	}
	
	public int getRow() {
		return floatElement.getRow();
	}
	
	public int getEndColumn() {
		return endColumn;
	}

	public void setEndColumn(int endColumn) {
		this.endColumn = endColumn;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}
	
	public double getEndLeftDistance() {
		return endLeftDistance;
	}
	
	public void setEndLeftDistance(double endLeftDistance) {
		this.endLeftDistance = endLeftDistance;
	}
	
	public double getEndTopDistance() {
		return endTopDistance;
	}
	
	public void setEndTopDistance(double endTopDistance) {
		this.endTopDistance = endTopDistance;
	}
}
