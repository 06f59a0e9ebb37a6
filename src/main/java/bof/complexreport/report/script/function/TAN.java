/*
 * Returns the tangent, in radians, of the first Number popped, skipping other values and leaving
 * later arguments unpopped. With no Number, or an empty stack, 0 goes through
 * FunctionHelper.parsePrimitiveDouble.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

public class TAN extends AbstractFunction {
	public Object run(Stack stack) {
		double result = 0;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				result = Math.tan(((Number) param).doubleValue());
				break;
			}
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
