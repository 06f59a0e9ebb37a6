/*
 * Holds a width and height as doubles that setSize can change later, and treats itself as equal to
 * any Dimension2D with exactly the same width and height.
 */
package bof.complexreport.cell.core;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * A Dimension2D with double width and height.
 */
public class DoubleDimension2D extends Dimension2D implements Serializable {
	private double width;
	private double height;

	public DoubleDimension2D(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Compares by value with any Dimension2D, not just this class, using exact double equality.
	 */
	public boolean equals(Object obj) {
		return obj instanceof Dimension2D && ((Dimension2D) obj).getWidth() == width
				&& ((Dimension2D) obj).getHeight() == height;
	}

	public int hashCode() {
		return Double.valueOf(width).hashCode() * 31 + Double.valueOf(height).hashCode();
	}
}
