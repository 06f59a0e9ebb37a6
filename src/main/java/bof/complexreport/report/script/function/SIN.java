/*
 * Returns the sine, in radians, of the first Number popped, skipping other values. If none is
 * found, 0 goes through FunctionHelper.parsePrimitiveDouble instead. An empty stack gives
 * "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

public class SIN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		double result = 0;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				result = Math.sin(((Number) param).doubleValue());
				// Stopping here leaves any later arguments unpopped.
				break;
			}
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
