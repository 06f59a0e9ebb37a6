/*
 * Loose comparison and equality helpers that convert the right-hand value toward the left-hand
 * value's type before comparing. A Date on the left turns a yyyy-MM-dd string on the right into a
 * Date. A Number on the left turns the right side into a Double. Anything else falls back to a
 * lower-cased string comparison. Every method handles nulls first: two nulls are equal, and in the
 * compare methods null orders before any value. equalsArray applies equals element by element,
 * equals_exactly skips all conversion, and imageEquals compares encoded image bytes.
 */
package bof.complexreport.base.core;

import bof.complexreport.report.script.Primitive;

import java.awt.Image;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorUtils {

	/**
	 * Compares by date millis, then by double value, then by lower-cased string, with o1's type
	 * choosing the rule. For example, compare(5, "5.0") turns "5.0" into 5.0 and returns 0, and
	 * compare("abc", "ABD") compares "abc" with "abd" and returns a negative number.
	 */
	public static int compare(Object o1, Object o2) {
		if ((o1 == null) || (o2 == null)) {
			return (o1 == null) && (o2 == null) ? 0 : ((o1 != null) ? 1 : -1);
		}

		// Only o2 is converted, so argument order matters. A non-String o2 fails the cast and,
		// like an unparsable string, is left as it was and handled by the later rules.
		if ((o1 instanceof Date) && !(o2 instanceof Date)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				o2 = sdf.parse((String) o2);
			} catch (Throwable e) {
				// o2 不能转换为日期型，不处理（当Object处理）
			}
		}

		if ((o1 instanceof Date) && (o2 instanceof Date)) {
			long l1 = ((Date) o1).getTime();
			long l2 = ((Date) o2).getTime();
			return (l1 == l2) ? 0 : ((l1 <= l2) ? -1 : 1);
		}

		if ((o1 instanceof Number) && !(o2 instanceof Number)) {
			try {
				o2 = new Double(o2.toString());
			} catch (Throwable e) {
				// o2 不能转换为数字，不处理
			}
		}

		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			double rc = ((Number) o1).doubleValue() - ((Number) o2).doubleValue();
			return ((rc == 0) ? 0 : ((rc <= 0) ? -1 : 1));
		}

		// Reached when neither the date rule nor the number rule applied. The result is whatever
		// String.compareTo returns, so it can be any int of the right sign, not only -1, 0 or 1.
		return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
	}

	/**
	 * Follows the same rules as compare(Object, Object). The comparator is used only for the final
	 * string step and only when it is a Collator; otherwise it is ignored.
	 */
	public static int compare(Comparator comparator, Object o1, Object o2) {
		if ((o1 == null) || (o2 == null)) {
			return (o1 == null) && (o2 == null) ? 0 : ((o1 != null) ? 1 : -1);
		}

		if ((o1 instanceof Date) && !(o2 instanceof Date)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				o2 = sdf.parse((String) o2);
			} catch (Throwable e) {
				// o2不能转为日期型，不处理
			}
		}

		if ((o1 instanceof Date) && (o2 instanceof Date)) {
			long l1 = ((Date) o1).getTime();
			long l2 = ((Date) o2).getTime();
			return ((l1 == l2) ? 0 : ((l1 <= l2) ? -1 : 1));
		}

		if ((o1 instanceof Number) && !(o2 instanceof Number)) {
			try {
				o2 = new Double(o2.toString());
			} catch (Throwable e) {
				// o2不能转为数字，不处理
			}
		}
		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			double rc = ((Number) o1).doubleValue() - ((Number) o2).doubleValue();
			return ((rc == 0) ? 0 : ((rc <= 0) ? -1 : 1));
		}
		if (comparator instanceof Collator) {
			return comparator.compare(o1.toString().toLowerCase(), o2.toString().toLowerCase());
		} else {
			return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
		}
	}

	/**
	 * o1是否等于o2，包括o1和o2都为null的比较
	 * @param o1 o1为Object
	 * @param o2 o2为Object
	 * @return 如果相等返回true,否则返回false
	 */
	public static boolean equals(Object o1, Object o2) {
		if ((o1 == null) || (o2 == null)) {
			return (o1 == null) && (o2 == null);
		}

		if ((o1 instanceof Date) && !(o2 instanceof Date)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				o2 = sdf.parse((String) o2);
			} catch (Throwable e) {
				// o2不能转为日期格式，不处理
			}
		}

		if ((o1 instanceof Date) && (o2 instanceof Date)) {
			return (((Date) o1).getTime() == ((Date) o2).getTime());
		}

		if ((o1 instanceof Number) && !(o2 instanceof Number)) {
			try {
				o2 = new Double(o2.toString());
			} catch (Throwable e) {
				// o2不能转为数字，不作处理
			}
		}

		// Unlike the date rule, number conversion works in both directions here, so equals("2", 2)
		// and equals(2, "2") are both true.
		if ((o2 instanceof Number) && !(o1 instanceof Number)) {
			try {
				o1 = new Double(o1.toString());
			} catch (Throwable e) {
				// o1不能转为数字，不作处理
			}
		}

		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			return (((Number) o1).doubleValue() == ((Number) o2).doubleValue());
		}

		// A String matches a Primitive when it equals the Primitive's string form. With the
		// arguments the other way round, the check falls through to o1.equals.
		if (o1 instanceof String && o2 instanceof Primitive) {
			return o1.equals(((Primitive) o2).toString());
		}
		return o1.equals(o2);
	}
	/**
	 * o1是否等于o2，包括o1和o2为null的情况，仅比较数组
	 * @param o1 o1为Object[]
	 * @param o2 o2为Object[]
	 * @return 如果相等返回true,否则返回false
	 */
	public static boolean equalsArray(Object[] o1, Object[] o2) {
		if ((o1 == null) || (o2 == null)) {
			return (o1 == null) && (o2 == null);
		}
		if (o1.length != o2.length) {
			return false;
		}
		for (int i = 0; i < o1.length; i++) {
			if (!equals(o1[i], o2[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * o1是否等于o2，全为<code>null</code>也返回true
	 * @param o1 o1为Object
	 * @param o2 o2为Object
	 * @return 如果相等返回true,否则返回false
	 */
	public static boolean equals_exactly(Object o1, Object o2) {
		// No conversion happens here, so a number and its string form are unequal. Integer 1 and
		// Double 1.0 are still equal because both reduce to doubleValue.
		if ((o1 == null) || (o2 == null)) {
			return (o1 == null) && (o2 == null);
		}

		if ((o1 instanceof Date) && (o2 instanceof Date)) {
			return (((Date) o1).getTime() == ((Date) o2).getTime());
		}

		if ((o1 instanceof Number) && (o2 instanceof Number)) {
			return (((Number) o1).doubleValue() == ((Number) o2).doubleValue());
		}

		return o1.equals(o2);
	}
	
	/**
	 * 比较两个Image的编码内容是否相同
	 * @param img1 img1为Image
	 * @param img2 img2为Image
	 * @return 如果相等返回true,否则返回false
	 */
	public static boolean imageEquals(Image img1, Image img2) {
		if ((img1 == null) || (img2 == null)) {
			return (img1 == null) && (img2 == null);
		}
		// Images are judged by the byte arrays that ObjectXML.encodeImage returns, compared first
		// by length and then byte by byte.
		byte[] buf1 = ObjectXML.encodeImage(img1);
		byte[] buf2 = ObjectXML.encodeImage(img2);
		if(buf1.length != buf2.length){
			return false;
		}
		for(int i = 0; i < buf1.length; i ++){
			if(buf1[i] != buf2[i]){
				return false;
			}
		}
		return true;
	}
}
