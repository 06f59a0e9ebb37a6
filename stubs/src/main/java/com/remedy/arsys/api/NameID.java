// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A name (of a form, field and so on).
package com.remedy.arsys.api;

public class NameID {

	private final String value;

	public NameID(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
