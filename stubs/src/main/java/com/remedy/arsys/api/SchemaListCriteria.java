// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Which forms to list. The data file keeps no change times and no hidden forms, so with SchemaType.ALL every form is listed; the last two arguments (callers pass null) are not used.
package com.remedy.arsys.api;

public class SchemaListCriteria {

	private final SchemaType type;

	public SchemaListCriteria(SchemaType type, boolean hiddenToo, Timestamp changedSince, Object unused1, Object unused2) {
		this.type = type;
	}

	SchemaType getType() {
		return type;
	}
}
