// Stand-in for bof.util.UUIDGenerator of the outside "bof" utility library: new unique ids.
package bof.util;

import java.util.UUID;

public class UUIDGenerator {

	/** A random UUID as 32 hex digits, without dashes. */
	public static String generate() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
