/*
 * Raises the top argument to the power of the next one with Math.pow; unless both are numbers, the
 * result is "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回乘幂值。
 */
public class POWER extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 2) {
			// 参数不够
			return "#NAME?";
		}
		Object param1 = stack.pop();
		Object param2 = stack.pop();
		if (param1 instanceof Number && param2 instanceof Number) {
			// For example, top 2 then 10 gives 2 to the 10th, 1024.0.
			return FunctionHelper
					.parsePrimitiveDouble(Math.pow(((Number) param1)
							.doubleValue(), ((Number) param2).doubleValue()));
		}
		return "#NAME?";
	}
}
