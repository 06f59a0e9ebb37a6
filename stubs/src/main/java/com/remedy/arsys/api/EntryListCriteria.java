// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Which entries of which form to list: skips firstRetrieve entries and returns at most maxLimit (0: no limit).
package com.remedy.arsys.api;

public class EntryListCriteria {

	private NameID schemaID;
	private int firstRetrieve;
	private int maxLimit;

	public void setSchemaID(NameID schemaID) {
		this.schemaID = schemaID;
	}

	NameID getSchemaID() {
		return schemaID;
	}

	public void setFirstRetrieve(int firstRetrieve) {
		this.firstRetrieve = firstRetrieve;
	}

	int getFirstRetrieve() {
		return firstRetrieve;
	}

	public void setMaxLimit(int maxLimit) {
		this.maxLimit = maxLimit;
	}

	public int getMaxLimit() {
		return maxLimit;
	}
}
