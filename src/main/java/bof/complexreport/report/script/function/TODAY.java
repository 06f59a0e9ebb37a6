/*
 * Ignores any arguments and returns the current date as text formatted with
 * FunctionHelper.Date_FORMAT in the default time zone.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Calendar;
import java.util.Stack;

public class TODAY extends AbstractFunction {
	public Object run(Stack stack) {
		Calendar today = Calendar.getInstance();
		return "" + FunctionHelper.Date_FORMAT.format(today.getTime());
	}
}
