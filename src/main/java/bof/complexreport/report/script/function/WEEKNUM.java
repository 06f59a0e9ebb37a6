/*
 * Returns the week of the year as an Integer for a serial day number, a Date, or text parsed with
 * FunctionHelper.Date_FORMAT. Null gives an empty string, and unparsable text a logged "#NAME?".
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

public class WEEKNUM extends AbstractFunction {
	public Object run(Stack stack) {
		Object param = null;

		if (stack.size() < 1)
			return "#NAME?";

		param = stack.pop();

		if (param == null)
			return "";

		if (param instanceof Number) {
			// serial day number, where 25569 is 1970-01-01
			long par = ((Number) param).longValue();
			Date date = new Date();
			// Subtracting 25569 and multiplying by the milliseconds in a day gives the epoch time:
			// 25576 is 7 days, 604800000 ms, past epoch 0. The result is read in UTC so the local
			// zone does not shift the day.
			date.setTime((par - 25569) * 1000 * 24 * 60 * 60);
			GregorianCalendar week = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			week.setTime(date);
			// WEEK_OF_YEAR depends on the calendar's first day of week and minimal days in the
			// first week. Those come from the default locale, so results can differ between
			// locales.
			return new Integer(week.get(Calendar.WEEK_OF_YEAR));
		} else if (param instanceof Date) {
			// A Date and parsed text are read in the default time zone rather than UTC.
			GregorianCalendar week = new GregorianCalendar();
			week.setTime(((Date) param));
			return new Integer(week.get(Calendar.WEEK_OF_YEAR));
		}

		try {
			Date date = FunctionHelper.Date_FORMAT.parse("" + param);
			GregorianCalendar week = new GregorianCalendar();
			week.setTime(date);
			return new Integer(week.get(Calendar.WEEK_OF_YEAR));
		} catch (ParseException parseException) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING,
					parseException.getMessage(), parseException);
			return "#NAME?";
		}
	}
}
