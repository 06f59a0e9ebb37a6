// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Finds fields.
package com.remedy.arsys.api;

public class FieldFactory {

	/** The keys of the form's fields, in data-file order; null when it has none. */
	public static FieldKey[] find(ARServerUser user, FieldListCriteria criteria) throws ARException {
		ARData.Form form = user.login().form(criteria.getSchema().getValue());
		if (form.fields.isEmpty())
			return null;
		FieldKey[] keys = new FieldKey[form.fields.size()];
		int i = 0;
		for (FieldID id : form.fields.keySet())
			keys[i++] = new FieldKey(form.name, id);
		return keys;
	}

	public static Field findByKey(ARServerUser user, FieldKey key, FieldCriteria criteria) throws ARException {
		ARData.Form form = user.login().form(key.getSchema().getValue());
		String name = form.fields.get(key.getFieldID());
		if (name == null)
			throw new ARException("No field " + key.getFieldID() + " in form " + form.name);
		return new Field(new NameID(name), key.getFieldID());
	}
}
