/*
 * Builds a time from hour, minute and second arguments popped in that order. It formats the time
 * as 12-hour text with an AM/PM marker, so 14, 5, 0 gives "02:05 PM" in an English locale.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;

public class TIME extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 3)
			return "#NAME?";

		Object hourObj = stack.pop();
		Object minuteObj = stack.pop();
		Object secondObj = stack.pop();

		if (hourObj instanceof Number && minuteObj instanceof Number
				&& secondObj instanceof Number) {
			// GregorianCalendar is lenient by default, so out-of-range parts roll over: 25 hours
			// gives "01:00 AM". The pattern shows only hours and minutes, dropping seconds and the
			// date part.
			Date tmpDate = (new GregorianCalendar(70, 0, 1,
					((Number) hourObj).intValue(),
					((Number) minuteObj).intValue(),
					((Number) secondObj).intValue())).getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
			return sdf.format(tmpDate);
		}

		return "#NAME?";
	}
}
