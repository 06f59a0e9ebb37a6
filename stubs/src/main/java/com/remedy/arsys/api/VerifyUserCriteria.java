// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// What to retrieve; this stand-in always retrieves everything.
package com.remedy.arsys.api;

public class VerifyUserCriteria {

	private boolean retrieveAll;

	public void setRetrieveAll(boolean retrieveAll) {
		this.retrieveAll = retrieveAll;
	}
}
