/*
 * Parses the first argument into a Date using the optional second argument as a trimmed pattern,
 * with "MM/dd/yyyy" as the default. Both arguments must be Strings.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.script.AbstractFunction;

import java.text.SimpleDateFormat;
import java.util.Stack;

public class TODATE extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object parameter1 = stack.pop();

		Object parameter2 = "MM/dd/yyyy";
		if (!stack.isEmpty())
			parameter2 = stack.pop();

		if (!(parameter1 instanceof String) || !(parameter2 instanceof String))
			return "#NAME?";

		// A bad pattern or unparsable text is logged and yields "#NAME?". The parser is lenient,
		// so a month of 13 rolls into the next year instead of failing.
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					((String) parameter2).trim());

			return simpleDateFormat.parse("" + parameter1);
		} catch (Exception exp) {
			FRCoreContext.log(exp);
			return "#NAME?";
		}
	}
}
