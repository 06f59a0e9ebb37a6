// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// The key of a form: its name.
package com.remedy.arsys.api;

public class SchemaKey {

	private final NameID name;

	SchemaKey(NameID name) {
		this.name = name;
	}

	NameID getName() {
		return name;
	}
}
