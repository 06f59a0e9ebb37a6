// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// The key of a field: its form and its id.
package com.remedy.arsys.api;

public class FieldKey {

	private final NameID schema;
	private final FieldID fieldID;

	FieldKey(NameID schema, FieldID fieldID) {
		this.schema = schema;
		this.fieldID = fieldID;
	}

	NameID getSchema() {
		return schema;
	}

	FieldID getFieldID() {
		return fieldID;
	}
}
