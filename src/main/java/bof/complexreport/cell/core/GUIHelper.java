package bof.complexreport.cell.core;

/**
 * Conversions of what a user types into a cell.
 */
public class GUIHelper {

	/**
	 * Converts typed text as a spreadsheet does with the general format: "12" gives Integer 12,
	 * "1,234.5" Double 1234.5, "50%" Double 0.5, "true"/"FALSE" a Boolean; anything else stays text.
	 */
	public static Object convertGeneralStringAccordingToExcel(String text) {
		if (text == null) {
			return null;
		}
		String str = text.trim();
		if (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("false")) {
			return Boolean.valueOf(str);
		}
		boolean isPercent = str.endsWith("%");
		if (isPercent) {
			str = str.substring(0, str.length() - 1);
		}
		// Digits may be grouped by commas in threes, with an optional fraction and exponent. The
		// second test requires at least one digit, so "", "-", "." and "%" stay text.
		if (!str.matches("[-+]?(\\d{1,3}(,\\d{3})+|\\d+)?(\\.\\d+)?([eE][-+]?\\d+)?") || !str.matches(".*\\d.*")) {
			// The original, untrimmed text is returned.
			return text;
		}
		// Commas are removed first, because Double.parseDouble refuses them.
		double value = Double.parseDouble(str.replaceAll(",", ""));
		if (isPercent) {
			return new Double(value / 100);
		}
		// Integer only when written without a point or exponent and within int range. "1.0" and
		// "1e2" stay Double.
		if (value == Math.rint(value) && Math.abs(value) <= Integer.MAX_VALUE && str.indexOf('.') < 0
				&& str.toLowerCase().indexOf('e') < 0) {
			return new Integer((int) value);
		}
		return new Double(value);
	}
}
