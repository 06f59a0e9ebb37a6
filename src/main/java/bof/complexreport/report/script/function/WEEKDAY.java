/*
 * Returns the day of the week as an Integer from 0 for Sunday to 6 for Saturday. It takes a serial
 * day number, a Date, or text parsed with FunctionHelper.Date_FORMAT. Null gives an empty string,
 * and unparsable text a logged "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.TimeZone;
import java.util.logging.Level;

public class WEEKDAY extends AbstractFunction {
	public Object run(Stack stack) {
		Object param = null;

		if (stack.size() < 1)
			return "#NAME?";

		param = stack.pop();

		if (param == null)
			return "";

		// longValue cuts any fraction, so 25569.9 is still day 25569, a Thursday, which gives 4.
		// Serial 25572 is a Sunday and gives 0.
		if (param instanceof Number) {
			// serial day number, where 25569 is 1970-01-01
			long par = ((Number) param).longValue();
			Date date = new Date();
			// Serial 25569 maps to epoch 0 ms; the millisecond count is read in UTC, so the day
			// does not shift.
			date.setTime((par - 25569) * 1000 * 24 * 60 * 60);
			GregorianCalendar day = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			day.setTime(date);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
			// gives the 0 to 6 range.
			return new Integer(day.get(Calendar.DAY_OF_WEEK) - 1);
		} else if (param instanceof Date) {
			// A Date and parsed text are read in the default time zone, unlike the UTC calendar
			// used for serial numbers.
			GregorianCalendar day = new GregorianCalendar();
			day.setTime(((Date) param));
			return new Integer(day.get(Calendar.DAY_OF_WEEK) - 1);
		}

		try {
			Date date = FunctionHelper.Date_FORMAT.parse("" + param);
			GregorianCalendar day = new GregorianCalendar();
			day.setTime(date);
			return new Integer(day.get(Calendar.DAY_OF_WEEK) - 1);
		} catch (ParseException parseException) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING,
					parseException.getMessage(), parseException);
			return "#NAME?";
		}
	}
}
