package bof.complexreport.report.core;

import java.io.Serializable;

/**
 * A mutable int shared by several holders, e.g. the total page count that every page's header and
 * footer read while the pages are still being counted.
 */
public class ObjectInteger implements Serializable {
	private int value;

	public ObjectInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Every holder of this instance sees the new value at once.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
