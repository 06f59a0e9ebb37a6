// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// The id of a field within its form.
package com.remedy.arsys.api;

public class FieldID {

	private final long value;

	public FieldID(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public boolean equals(Object obj) {
		return obj instanceof FieldID && ((FieldID) obj).value == value;
	}

	public int hashCode() {
		return (int) value;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
