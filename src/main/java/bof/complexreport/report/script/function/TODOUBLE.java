/*
 * Converts the argument to a Double. A Number goes through doubleValue. Any other value is parsed
 * from its text, so " 2.5 " gives 2.5, while "abc" is logged and yields "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.base.FRContext;
import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;
import java.util.logging.Level;

public class TODOUBLE extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		if (stack.isEmpty())
			return new Double(0);

		try {
			Object param = stack.pop();
			// A null argument becomes the text "null", which fails to parse.
			if (param instanceof Number)
				return new Double(((Number) param).doubleValue());
			else
				return new Double(Double.parseDouble("" + param));
		} catch (NumberFormatException nExp) {
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.WARNING, nExp.getMessage(), nExp);
			return "#NAME?";
		}
	}
}
