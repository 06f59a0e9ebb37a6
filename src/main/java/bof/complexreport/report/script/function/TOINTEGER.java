/*
 * Converts the argument to an Integer. It returns "#NAME?" for an empty stack, or for text that
 * Integer.parseInt rejects after logging the failure.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;
import java.util.logging.Level;

public class TOINTEGER extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		if (stack.isEmpty())
			return new Integer(0);

		try {
			// Integer.parseInt takes no decimal point or surrounding spaces, so "7" gives 7 while
			// "7.0" and " 7" fail. A Number 7.9 is cut by intValue to 7.
			Object param = stack.pop();
			// A Number is truncated to an Integer; text is parsed to an Integer.
			if (param instanceof Number)
				return new Integer(((Number) param).intValue());
			else
				return new Integer(Integer.parseInt("" + param));
		} catch (NumberFormatException nExp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, nExp.getMessage(), nExp);
			return "#NAME?";
		}
	}
}
