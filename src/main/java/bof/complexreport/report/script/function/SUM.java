/*
 * Adds every Number argument and counts each true Boolean as 1. Other values add nothing. The
 * total is returned through FunctionHelper.parsePrimitiveDouble.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.Primitive;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

public class SUM extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.isEmpty())
			return Double.NaN;

		// stays true while only Primitive values have been seen
		boolean isNull = true;
		double result = 0;
		Object param = null;
		while (true) {
			if (stack.isEmpty()) {
				break;
			}

			param = stack.pop();
			// A Primitive leaves the flag set. Any other value clears it, even a String that adds
			// nothing to the total.
			if (param instanceof Primitive) {
			} else {
				if (isNull) {
					isNull = false;
				}
			}

			if (param instanceof Number) {
				result += ((Number) param).doubleValue();
			} else if (param instanceof Boolean) {
				if (((Boolean) param).booleanValue()) {
					result += 1;
				}
			}
		}

		// When every argument was a Primitive, the result is Double.NaN rather than 0.
		if (isNull)
			return Double.NaN;

		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
