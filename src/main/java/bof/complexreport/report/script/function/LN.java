/*
 * Returns the natural logarithm of the first number found while popping from the top; non-numbers
 * above it are skipped, and Integer 0 is returned when none is numeric.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回数字的自然对数
 * 
 */
public class LN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				// Math.log gives NaN for negatives and negative infinity for 0.
				return FunctionHelper
						.parsePrimitiveDouble(Math.log(((Number) param)
								.doubleValue()));
			}
		}
		//最后还是没找到数字
		return new Integer(0);
	}
}
