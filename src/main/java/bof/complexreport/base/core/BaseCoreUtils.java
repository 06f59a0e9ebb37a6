package bof.complexreport.base.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Basic conversions shared by the core: column letters, units, string encoding and XML parsing.
 */
public class BaseCoreUtils {

	/**
	 * 1 gives A, 26 gives Z, 27 gives AA.
	 */
	public static String convertIntToABC(int index) {
		StringBuffer buf = new StringBuffer();
		while (index > 0) {
			// Letters are digits 1 to 26 with no zero, so one is taken off before each division.
			// E.g. 28: rem 1 gives B, index 1; rem 0 gives A; result AB. Zero or less gives "".
			int rem = (index - 1) % 26;
			buf.insert(0, (char) ('A' + rem));
			index = (index - 1) / 26;
		}
		return buf.toString();
	}

	/**
	 * Reverse of convertIntToABC, case-insensitive: A gives 1, AA gives 27.
	 */
	public static int convertABCToInt(String abc) {
		int result = 0;
		String str = abc.toUpperCase();
		for (int i = 0; i < str.length(); i++) {
			// Each letter counts as a digit from 1 to 26; e.g. AB = 1 * 26 + 2 = 28.
			result = result * 26 + (str.charAt(i) - 'A' + 1);
		}
		return result;
	}

	public static double convertInchesToMillimeters(double inches) {
		return inches * 25.4;
	}

	public static double convertMillimetersToInches(double millimeters) {
		return millimeters / 25.4;
	}

	/**
	 * Replaces every occurrence of encodeArray[1][i] by encodeArray[0][i], scanning once so the
	 * replacements are not encoded again. Null gives "", so an unset value is written empty.
	 */
	public static String encodeString(String str, String[][] encodeArray) {
		if (str == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		int i = 0;
		outer: while (i < str.length()) {
			// Row 0 needs at least as many entries as row 1; entries are tried in array order, so
			// an earlier raw string wins where two could match.
			for (int k = 0; k < encodeArray[1].length; k++) {
				String raw = encodeArray[1][k];
				// Empty raw strings are skipped: they would match at every position and never
				// advance i.
				if (raw.length() > 0 && str.startsWith(raw, i)) {
					buf.append(encodeArray[0][k]);
					i += raw.length();
					continue outer;
				}
			}
			buf.append(str.charAt(i++));
		}
		return buf.toString();
	}

	/**
	 * The class name without its package, as the XML of header/footer elements stores it.
	 */
	public static String getClassName(Class clazz) {
		// For a class with no package lastIndexOf gives -1, so the whole name is kept.
		return clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1);
	}

	public static Document parseXML(InputStream in) throws Exception {
		return parseXML(new InputSource(in));
	}

	public static Document parseXML(InputStream in, String encoding) throws Exception {
		// Characters are decoded with the given charset, not with the encoding the XML declaration
		// names.
		return parseXML(new InputStreamReader(in, encoding));
	}

	public static Document parseXML(Reader reader) throws Exception {
		return parseXML(new InputSource(reader));
	}

	private static Document parseXML(InputSource source) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
	}
}
