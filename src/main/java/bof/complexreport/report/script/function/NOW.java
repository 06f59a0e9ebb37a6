/*
 * Returns the current time formatted with FunctionHelper.Time_FORMAT as a String and does not read
 * the stack; any exception is logged as a warning and gives an empty string.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;
import java.util.logging.Level;

public class NOW extends AbstractFunction {

	@Override
	public Object run(Stack stack) {

		try {
			// Calendar.getInstance gives the current moment in the default time zone and locale.
			Calendar today = Calendar.getInstance();
			return (FunctionHelper.Time_FORMAT.format(today.getTime()) + "");
		} catch (Exception e) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			return "";
		}
	}

}
