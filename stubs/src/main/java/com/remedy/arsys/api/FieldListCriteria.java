// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Which fields of a form to list. The data file holds data fields only (field type 1) and no change times, so every field of the form is listed.
package com.remedy.arsys.api;

public class FieldListCriteria {

	private final NameID schema;

	public FieldListCriteria(NameID schema, Timestamp changedSince, int fieldType) {
		this.schema = schema;
	}

	NameID getSchema() {
		return schema;
	}
}
