// Stand-in for bof.util.StringUtil of the outside "bof" utility library: only the string helpers
// the designer calls, written from its callers.
package bof.util;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class StringUtil {

	/** Characters a name or alias may not hold. */
	private static final String INVALID_CHARS = "\\/:*?\"<>|'";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Null-safe equality; two nulls are equal. */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Returns null when the string is valid (empty counts as valid), else the message to show after the field name. */
	public static String checkStringValid(String s) {
		if (s == null)
			return null;
		for (int i = 0; i < s.length(); i++) {
			if (INVALID_CHARS.indexOf(s.charAt(i)) >= 0)
				return "不能包含特殊字符 " + INVALID_CHARS;
		}
		return null;
	}

	/** Replaces every occurrence of the literal text from by to. */
	public static String replace(String s, String from, String to) {
		if (s == null || isNullOrEmpty(from))
			return s;
		return s.replace(from, to == null ? "" : to);
	}

	/** Escapes the characters that XML/HTML attribute values may not hold. */
	public static String replaceHTML(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Splits at the literal separator (not a regular expression); empty pieces are kept. */
	public static List<String> split(String s, String sep) {
		List<String> list = new ArrayList<String>();
		if (s == null)
			return list;
		int from = 0, at;
		while ((at = s.indexOf(sep, from)) >= 0) {
			list.add(s.substring(from, at));
			from = at + sep.length();
		}
		list.add(s.substring(from));
		return list;
	}

	public static String encodeBASE64(String s) {
		if (s == null)
			return null;
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** True when the string holds a CJK character. */
	public static boolean isIncludesChinese(String s) {
		if (s == null)
			return false;
		for (int i = 0; i < s.length(); i++) {
			Character.UnicodeBlock b = Character.UnicodeBlock.of(s.charAt(i));
			if (b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
					|| b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
				return true;
		}
		return false;
	}

	/** Trims blanks, the full-width (Chinese) blank U+3000 among them, from both ends. */
	public static String trimChineseBlank(String s) {
		if (s == null)
			return null;
		int from = 0, to = s.length();
		while (from < to && (s.charAt(from) == '\u3000' || Character.isWhitespace(s.charAt(from))))
			from++;
		while (to > from && (s.charAt(to - 1) == '\u3000' || Character.isWhitespace(s.charAt(to - 1))))
			to--;
		return s.substring(from, to);
	}

	/** True when the first character is an English letter. */
	public static boolean isCharAtFirst(String s) {
		if (isNullOrEmpty(s))
			return false;
		char c = s.charAt(0);
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	public static boolean isNumberAtFirst(String s) {
		if (isNullOrEmpty(s))
			return false;
		char c = s.charAt(0);
		return c >= '0' && c <= '9';
	}

	/** True for a valid date in the form yyyy-MM-dd. */
	public static boolean isDateStr(String s) {
		if (s == null || !s.matches("\\d{4}-\\d{1,2}-\\d{1,2}"))
			return false;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			f.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
