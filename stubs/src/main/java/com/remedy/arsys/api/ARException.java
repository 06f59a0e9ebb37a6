// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// An error from the AR System.
package com.remedy.arsys.api;

public class ARException extends Exception {

	public ARException(String message) {
		super(message);
	}

	public ARException(String message, Throwable cause) {
		super(message, cause);
	}
}
