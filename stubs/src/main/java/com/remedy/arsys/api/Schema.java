// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A form.
package com.remedy.arsys.api;

public class Schema {

	private final NameID name;

	Schema(NameID name) {
		this.name = name;
	}

	public NameID getName() {
		return name;
	}
}
