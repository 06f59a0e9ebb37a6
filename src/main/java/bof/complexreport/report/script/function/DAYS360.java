/*
 * Computes the day count between two dates on a 360-day year of twelve 30-day months. The first
 * popped argument is the start date and the second is the end date. Each may be a string read by
 * FunctionHelper.Date_FORMAT, a serial day number or a Date. An optional third argument, "TRUE" or
 * "FALSE", chooses how a 31st is moved before counting; with no third argument the "FALSE" rules
 * apply.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;

/**
 * DAYS360.java
 */
public class DAYS360 extends AbstractFunction {
	
	/**
	 * DAYS360(.) 中得 3 个属性 start_date,end_date,method
	 */
	public Object run(Stack stack) {
		// Both dates are required; the method argument is optional.
		if (stack.size() < 2) {
			return "#NAME?";
		}
		Object[] param = { null, null, null };

		param[0] = stack.pop();
		param[1] = stack.pop();

		// Other types leave the date as the current time; an unparseable string gives
		// "#NAME?", as in the other date functions.
		Date t1 = new Date();
		Date t2 = new Date();
		GregorianCalendar c1 = new GregorianCalendar();
		GregorianCalendar c2 = new GregorianCalendar();

		try {
			if (param[0] instanceof String)
				t1 = FunctionHelper.Date_FORMAT.parse("" + param[0]);
			if (param[1] instanceof String)
				t2 = FunctionHelper.Date_FORMAT.parse("" + param[1]);
		} catch (ParseException e) {
			return "#NAME?";
		}
		if (param[0] instanceof Number) {
			// A serial number n becomes (n - 25569) whole days of milliseconds after the epoch.
			// Its calendar is switched to UTC so that this midnight is read on the same date;
			// string and Date inputs keep the default zone.
			t1.setTime(((((Number) param[0]).longValue() - 25569L) * 1000 * 24 * 60 * 60));
			c1.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		if (param[1] instanceof Number) {
			t2.setTime(((((Number) param[1]).longValue() - 25569L) * 1000 * 24 * 60 * 60));
			c2.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		if (param[0] instanceof Date)
			t1 = new Date(((Date) param[0]).getTime());
		if (param[1] instanceof Date)
			t2 = new Date(((Date) param[1]).getTime());
		// Day adjustments below change the Date and then reload the calendar, because every check
		// reads the calendar rather than the Date.
		c1.setTime(t1);
		c2.setTime(t2);
		// With no third argument, a start on the 31st moves back to the 30th. An end on the 31st
		// moves forward to the 1st of the next month when the start day is below 30, and otherwise
		// back to the 30th.
		if (stack.size() < 1) {
			if (c1.get(Calendar.DATE) == 31) {
				t1.setTime(t1.getTime() - (1000 * 24 * 60 * 60));
				c1.setTime(t1);
			}
			if ((c2.get(Calendar.DATE) == 31) && (c1.get(Calendar.DATE) < 30)) {
				t2.setTime(t2.getTime() + (1000 * 24 * 60 * 60));
				c2.setTime(t2);
			}
			if ((c2.get(Calendar.DATE) == 31) && (c1.get(Calendar.DATE) == 30)) {
				t2.setTime(t2.getTime() - (1000 * 24 * 60 * 60));
				c2.setTime(t2);
			}
		} else {
			// A third argument that is neither the string "TRUE" nor "FALSE" leaves both dates as
			// given.
			param[2] = stack.pop();
			if ((param[2] instanceof String) && param[2].toString().equals("FALSE")) {
				if (c1.get(Calendar.DATE) == 31) {
					t1.setTime(t1.getTime() - (1000 * 24 * 60 * 60));
					c1.setTime(t1);
				}
				if ((c2.get(Calendar.DATE) == 31) && (c1.get(Calendar.DATE) < 30)) {
					t2.setTime(t2.getTime() + (1000 * 24 * 60 * 60));
					c2.setTime(t2);
				}
				if ((c2.get(Calendar.DATE) == 31) && (c1.get(Calendar.DATE) == 30)) {
					t2.setTime(t2.getTime() - (1000 * 24 * 60 * 60));
					c2.setTime(t2);
				}
			}
			// "TRUE" moves any 31st, at the start or the end, back to the 30th.
			if ((param[2] instanceof String) && param[2].toString().equals("TRUE")) {
				if (c1.get(Calendar.DATE) == 31) {
					t1.setTime(t1.getTime() - (1000 * 24 * 60 * 60));
					c1.setTime(t1);
				}
				if (c2.get(Calendar.DATE) == 31) {
					t2.setTime(t2.getTime() - (1000 * 24 * 60 * 60));
					c2.setTime(t2);
				}
			}
		}

		// Example: start 31 Jan 2020, end 31 Mar 2020, no method; the start becomes 30 Jan and the
		// end becomes 30 Mar, so 0*360 + 2*30 + 0 = 60.
		int result = (360 * (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)))
				+ (30 * (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH)))
				+ (c2.get(Calendar.DATE) - c1.get(Calendar.DATE));

		return new Integer(result);
	}
}
