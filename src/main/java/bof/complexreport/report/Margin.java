package bof.complexreport.report;

import java.io.Serializable;

/**
 * The page margins: top, left, bottom and right, in inches.
 */
public class Margin implements Cloneable, Serializable {
	private double top;
	private double left;
	private double bottom;
	private double right;

	/**
	 * All four margins start at 0.
	 */
	public Margin() {
	}

	/**
	 * Argument order is top, left, bottom, right; it does not go clockwise.
	 */
	public Margin(double top, double left, double bottom, double right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public double getTop() {
		return top;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getBottom() {
		return bottom;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}

	/**
	 * All fields are primitives, so the shallow copy is complete.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
