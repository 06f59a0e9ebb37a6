// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// The kinds of forms a form list may ask for.
package com.remedy.arsys.api;

public class SchemaType {

	public static final SchemaType ALL = new SchemaType();

	private SchemaType() {
	}
}
