/*
 * Returns the Integer 1, -1 or 0 for the sign of the first Number popped, skipping other values.
 * It returns 0 when no Number is found and "#NAME?" for an empty stack.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

public class SIGN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				double tmp = ((Number) param).doubleValue();
				// NaN passes none of the three tests, so popping goes on with the next argument.
				if (tmp > 0)
					return new Integer(1);
				else if (tmp < 0)
					return new Integer(-1);
				else if (tmp == 0)
					return new Integer(0);

			}
		}

		return new Integer(0);
	}
}
