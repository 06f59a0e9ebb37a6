// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// An entry (a row) of a form, with the items that were asked for.
package com.remedy.arsys.api;

public class Entry {

	private final EntryItem[] entryItems;

	Entry(EntryItem[] entryItems) {
		this.entryItems = entryItems;
	}

	public EntryItem[] getEntryItems() {
		return entryItems;
	}
}
