/*
 * Returns the smallest numeric argument and skips non-numbers; an empty stack gives "#NAME?",
 * while a stack with no numbers gives Double.NaN.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回一组参数的最小值
 * 
 */
public class MIN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}
		// Double.MAX_VALUE is both the start value and the marker tested below to detect that no
		// number was seen.
		double result = Double.MAX_VALUE;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				result = Math.min(result, ((Number) param).doubleValue());
			}
		}
		if (Double.MAX_VALUE == result) {
			return Double.NaN;
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
