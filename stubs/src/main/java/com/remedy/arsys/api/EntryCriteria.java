// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Which fields each found entry carries; none set means all fields.
package com.remedy.arsys.api;

public class EntryCriteria {

	private EntryListFieldInfo[] entryListFieldInfo;

	public void setEntryListFieldInfo(EntryListFieldInfo[] entryListFieldInfo) {
		this.entryListFieldInfo = entryListFieldInfo;
	}

	EntryListFieldInfo[] getEntryListFieldInfo() {
		return entryListFieldInfo;
	}
}
