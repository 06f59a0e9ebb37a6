// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Finds entries.
package com.remedy.arsys.api;

import java.util.List;
import java.util.Map;

public class EntryFactory {

	/**
	 * The entries of the form named in the list criteria, in data-file order, from the
	 * firstRetrieve-th on and at most maxLimit of them (0: all); each carries the fields the entry
	 * criteria names, in that order (all fields when it names none). When countMatches is set,
	 * matches[0] receives the number of entries the form holds.
	 */
	public static Entry[] findObjects(ARServerUser user, EntryListCriteria listCriteria, EntryCriteria criteria,
			boolean countMatches, int[] matches) throws ARException {
		ARData.Form form = user.login().form(listCriteria.getSchemaID().getValue());
		List<Map<FieldID, Object>> rows = form.entries;
		if (countMatches && matches != null)
			matches[0] = rows.size();
		int from = Math.min(Math.max(listCriteria.getFirstRetrieve(), 0), rows.size());
		int to = rows.size();
		if (listCriteria.getMaxLimit() > 0)
			to = (int) Math.min(to, (long) from + listCriteria.getMaxLimit());
		FieldID[] ids;
		EntryListFieldInfo[] infos = criteria == null ? null : criteria.getEntryListFieldInfo();
		if (infos != null && infos.length > 0) {
			ids = new FieldID[infos.length];
			for (int i = 0; i < infos.length; i++) {
				ids[i] = infos[i].getFieldID();
				if (!form.fields.containsKey(ids[i]))
					throw new ARException("No field " + ids[i] + " in form " + form.name);
			}
		} else {
			ids = form.fields.keySet().toArray(new FieldID[0]);
		}
		Entry[] entries = new Entry[to - from];
		for (int e = from; e < to; e++) {
			EntryItem[] items = new EntryItem[ids.length];
			for (int i = 0; i < ids.length; i++)
				items[i] = new EntryItem(ids[i], new Value(rows.get(e).get(ids[i])));
			entries[e - from] = new Entry(items);
		}
		return entries;
	}
}
