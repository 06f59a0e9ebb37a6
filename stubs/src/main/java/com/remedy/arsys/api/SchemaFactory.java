// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// Finds forms.
package com.remedy.arsys.api;

public class SchemaFactory {

	/** The keys of the forms the criteria asks for, in data-file order; null when there are none. */
	public static SchemaKey[] find(ARServerUser user, SchemaListCriteria criteria) throws ARException {
		ARData data = user.login();
		if (criteria.getType() != SchemaType.ALL || data.forms.isEmpty())
			return null;
		SchemaKey[] keys = new SchemaKey[data.forms.size()];
		int i = 0;
		for (String name : data.forms.keySet())
			keys[i++] = new SchemaKey(new NameID(name));
		return keys;
	}

	public static Schema findByKey(ARServerUser user, SchemaKey key, SchemaCriteria criteria) throws ARException {
		return new Schema(user.login().form(key.getName().getValue()).name);
	}
}
