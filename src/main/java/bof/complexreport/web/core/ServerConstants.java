package bof.complexreport.web.core;

import java.nio.charset.Charset;

/**
 * Constants of the report server settings.
 */
public class ServerConstants {
	/** Charsets offered for the server encoding. */
	public static final String[] ENCODING_ARRAY = {"GBK", "GB2312", "BIG5", "UTF-8", "UTF-16", "ISO-8859-1",
			"Shift_JIS", "EUC-JP", "EUC-KR"};

	/** Every charset of the Java runtime, after an empty first entry that stands for none. */
	public static final String[] ALL_ENCODING_ARRAY;

	static {
		// availableCharsets is sorted by canonical name, so the array is alphabetical after the
		// blank entry.
		Object[] names = Charset.availableCharsets().keySet().toArray();
		ALL_ENCODING_ARRAY = new String[names.length + 1];
		ALL_ENCODING_ARRAY[0] = "";
		// Copied from index 1 so index 0 stays the blank entry.
		System.arraycopy(names, 0, ALL_ENCODING_ARRAY, 1, names.length);
	}

	private ServerConstants() {
	}
}
