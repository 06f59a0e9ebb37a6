// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A point in time, in seconds since 1970. The data file keeps no change times, so a "changed since" timestamp lets every object through.
package com.remedy.arsys.api;

public class Timestamp {

	private final long value;

	public Timestamp(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
