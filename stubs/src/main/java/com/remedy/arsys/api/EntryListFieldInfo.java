// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A field of an entry list to return.
package com.remedy.arsys.api;

public class EntryListFieldInfo {

	private final FieldID fieldID;

	public EntryListFieldInfo(FieldID fieldID) {
		this.fieldID = fieldID;
	}

	public FieldID getFieldID() {
		return fieldID;
	}
}
