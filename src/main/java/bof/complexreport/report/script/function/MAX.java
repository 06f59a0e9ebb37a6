/*
 * Returns the largest numeric argument and skips non-numbers; it gives Double.NaN when there are
 * no arguments or none is a number.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回一组参数的最大值
 * 
 */
public class MAX extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return Double.NaN;
		}
		// The start value also serves as the marker tested below to detect that no number was
		// seen.
		double result = -Double.MAX_VALUE;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				result = Math.max(result, ((Number) param).doubleValue());
			}
		}
		if (-Double.MAX_VALUE == result) {
			return Double.NaN;
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
