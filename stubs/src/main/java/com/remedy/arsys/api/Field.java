// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A field of a form.
package com.remedy.arsys.api;

public class Field {

	private final NameID name;
	private final FieldID fieldID;

	Field(NameID name, FieldID fieldID) {
		this.name = name;
		this.fieldID = fieldID;
	}

	public NameID getName() {
		return name;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
