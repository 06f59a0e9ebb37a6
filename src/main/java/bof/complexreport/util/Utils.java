package bof.complexreport.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * General helpers on strings, numbers, files and reflection.
 */
public class Utils {

	/**
	 * Replaces every occurrence of oldStr by newStr, taking both literally.
	 */
	public static String replaceAllString(String str, String oldStr, String newStr) {
		return replaceAllString(str, oldStr, newStr, -1);
	}

	/**
	 * With instanceNum > 0 only that occurrence (counted from 1) is replaced; otherwise all.
	 */
	public static String replaceAllString(String str, String oldStr, String newStr, int instanceNum) {
		// An empty oldStr would match at the same index forever, so str comes back unchanged
		// instead.
		if (str == null || oldStr == null || oldStr.length() == 0) {
			return str;
		}
		StringBuffer buf = new StringBuffer();
		int from = 0, count = 0, idx;
		while ((idx = str.indexOf(oldStr, from)) >= 0) {
			count++;
			buf.append(str.substring(from, idx));
			// Occurrences that are not the target are copied back as they were, so the count still
			// runs over every match: ("a-a-a", "a", "b", 2) gives "a-b-a".
			buf.append(instanceNum <= 0 || count == instanceNum ? newStr : oldStr);
			// The search resumes after the match, so matches never overlap: "aaaa" with "aa" has
			// two occurrences, not three.
			from = idx + oldStr.length();
		}
		buf.append(str.substring(from));
		return buf.toString();
	}

	public static String replaceAllString(String str, String[] oldStrs, String[] newStrs) {
		// Pairs run in order, each on the previous result, so a later pair can rewrite text an
		// earlier one inserted. newStrs needs at least as many entries as oldStrs.
		for (int i = 0; i < oldStrs.length; i++) {
			str = replaceAllString(str, oldStrs[i], newStrs[i]);
		}
		return str;
	}

	/**
	 * Splits at every delimiter, keeping empty parts: "a,,b" gives a, "", b. Null or "" give an
	 * empty array.
	 */
	public static String[] splitString(String str, String delimiter) {
		if (str == null || str.length() == 0) {
			return new String[0];
		}
		List list = new ArrayList();
		int from = 0, idx;
		// An empty delimiter yields one part, the whole string.
		while (delimiter.length() > 0 && (idx = str.indexOf(delimiter, from)) >= 0) {
			list.add(str.substring(from, idx));
			from = idx + delimiter.length();
		}
		list.add(str.substring(from));
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static String[] splitString(String str, char delimiter) {
		return splitString(str, String.valueOf(delimiter));
	}

	public static int[] splitStringToIntArray(String str, String delimiter) {
		String[] parts = splitString(str, delimiter);
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// Each part is trimmed; an empty part such as the middle of "1,,2" throws
			// NumberFormatException.
			result[i] = Integer.parseInt(parts[i].trim());
		}
		return result;
	}

	/**
	 * Searches a sorted array; -1 when the key is absent.
	 */
	public static int binarySearch(String[] array, String key) {
		// The array must be sorted; every negative insertion point from Arrays.binarySearch
		// becomes -1.
		int idx = Arrays.binarySearch(array, key);
		return idx < 0 ? -1 : idx;
	}

	public static boolean classInstanceOf(Class clazz, Class superClass) {
		return superClass.isAssignableFrom(clazz);
	}

	public static void copyCharTo(Reader reader, Writer writer) throws IOException {
		char[] buf = new char[4096];
		int len;
		while ((len = reader.read(buf)) != -1) {
			writer.write(buf, 0, len);
		}
		// Flushes but closes neither stream; the caller still owns both.
		writer.flush();
	}

	/**
	 * Deletes a file, or a directory with all it holds.
	 */
	public static boolean deleteFile(File file) {
		// listFiles is null for a plain file, which ends the recursion. Children go first because
		// a non-empty directory cannot be deleted. Only the top-level result is returned.
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteFile(children[i]);
			}
		}
		return file.delete();
	}

	public static boolean mkdirs(File file) {
		// True also when the path already exists, even as a plain file.
		return file.exists() || file.mkdirs();
	}

	/**
	 * The plain decimal form without trailing zeros: 72.0 gives 72, 1.5E3 gives 1500.
	 */
	public static String doubleToString(double value) {
		// BigDecimal cannot hold NaN or infinity, so these keep Double's own text.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		// Going through Double.toString keeps 0.1 as "0.1"; new BigDecimal(0.1) would show the
		// full binary expansion.
		String str = new BigDecimal(Double.toString(value)).toPlainString();
		// Zeros are stripped only after a decimal point, so 1500 keeps its zeros.
		if (str.indexOf('.') >= 0) {
			str = str.replaceAll("0+$", "");
			if (str.endsWith(".")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	public static String doubleToString(Double value) {
		return doubleToString(value.doubleValue());
	}

	/**
	 * Null gives "", dates yyyy-MM-dd HH:mm:ss, floating numbers their plain form.
	 */
	public static String objectToString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Date) {
			// A new formatter on each call, because SimpleDateFormat is not thread-safe and a
			// shared one must not be used from several threads.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
		}
		if (value instanceof Double || value instanceof Float) {
			return doubleToString(((Number) value).doubleValue());
		}
		return value.toString();
	}

	/**
	 * Number of decimals a DecimalFormat pattern shows: "#,##0.00" gives 2.
	 */
	public static int getNumberDecimalByPattern(String pattern) {
		int dot = pattern.indexOf('.');
		if (dot < 0) {
			return 0;
		}
		int count = 0;
		// Counting stops at the first character other than 0 or #, so "0.00%" gives 2 and "0.##E0"
		// gives 2.
		for (int i = dot + 1; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c != '0' && c != '#') {
				break;
			}
			count++;
		}
		return count;
	}

	public static String htmlEncode(String str) {
		if (str == null) {
			return "";
		}
		// "&" is replaced first so the entities produced by the later pairs are not encoded again.
		return replaceAllString(str, new String[]{"&", "<", ">", "\""},
				new String[]{"&amp;", "&lt;", "&gt;", "&quot;"});
	}

	public static String javaColorToCSSColor(Color color) {
		if (color == null) {
			return "";
		}
		// The mask drops the alpha byte. toHexString omits leading zeros, so blue gives "ff" and
		// is padded to "#0000ff".
		String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF);
		return "#" + "000000".substring(hex.length()) + hex;
	}

	/**
	 * The ARGB pixels of the image, row by row.
	 */
	public static int[] grabImagePixelsArray(Image image, int width, int height) {
		int[] pixels = new int[width * height];
		// Offset 0 and scansize width: pixel (x, y) lands at index y * width + x.
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; the array is returned as far as it was filled.
			Thread.currentThread().interrupt();
		}
		return pixels;
	}

	/**
	 * The field declared by the class or its nearest superclass; null when none has it.
	 */
	public static Field getDeclaredField(Class clazz, String name) {
		// Walks up to Object and returns the first match, so a subclass field hides a superclass
		// field of the same name. Private fields are found too.
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static Method getDeclaredMethod(Class clazz, String name, Class[] parameterTypes) {
		// Parameter types must match the declaration exactly; the nearest class declaring the
		// method wins.
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, parameterTypes);
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static void swap(List list, int i, int j) {
		Collections.swap(list, i, j);
	}
}
