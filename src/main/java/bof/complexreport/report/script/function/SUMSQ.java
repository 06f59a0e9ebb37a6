/*
 * Sums the squares of all Number arguments, with each true Boolean adding 1, and passes the total
 * through FunctionHelper.parsePrimitiveDouble. An empty stack gives that call on 0.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

public class SUMSQ extends AbstractFunction {
	public Object run(Stack stack) {
		double result = 0;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				// 3 and 4 give 9 + 16 = 25.
				result += ((Number) param).doubleValue()
						* ((Number) param).doubleValue();
			} else if (param instanceof Boolean) {
				if (((Boolean) param).booleanValue()) {
					result += 1;
				}
			}
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
