// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A user name or password.
package com.remedy.arsys.api;

public class AccessNameID {

	private final String value;

	public AccessNameID(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
