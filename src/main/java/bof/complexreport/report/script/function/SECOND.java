/*
 * Returns the seconds field of a time argument as an Integer. A Date is read directly through a
 * calendar in the default time zone. Any other value is turned to text and parsed, with
 * FunctionHelper.Time_FORMAT or with a pattern given as a second argument.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Stack;
import java.util.logging.Level;

public class SECOND extends AbstractFunction {
	public Object run(Stack stack) {
		Object param = null;

		if (stack.size() < 1)
			return "#NAME?";

		param = stack.pop();

		if (param == null)
			return "";

		String dateText = "" + param;
		// Text that is blank after trimming yields an empty string rather than an error.
		if (dateText.trim().length() <= 0)
			return "";
		if (param instanceof Date) {
			GregorianCalendar second = new GregorianCalendar();
			second.setTime(((Date) param));
			return new Integer(second.get(Calendar.SECOND));
		}

		// The pattern is popped only after the value, so it must lie below the value on the stack.
		// A Date returns before this point, so any pattern argument stays on the stack.
		DateFormat dateFormat = FunctionHelper.Time_FORMAT;

		// an optional second argument supplies the date pattern
		if (!stack.isEmpty()) {
			param = stack.pop();
			dateFormat = new SimpleDateFormat("" + param);
		}

		try {
			Date time = dateFormat.parse(dateText);
			GregorianCalendar second = new GregorianCalendar();
			second.setTime(time);
			return new Integer(second.get(Calendar.SECOND));
		} catch (ParseException exp) {
			// A parse failure is logged as a warning and reported as "#NAME?".
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
			return "#NAME?";
		}
	}
}
