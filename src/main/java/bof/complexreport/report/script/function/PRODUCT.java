/*
 * Multiplies all numeric arguments and skips everything else; an empty stack gives 1 as the
 * product.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 连乘
 * 
 */
public class PRODUCT extends AbstractFunction {
	public Object run(Stack stack) {
		double result = 1;
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				result *= ((Number) param).doubleValue();
			} else if (param instanceof Boolean) {
				if ((Boolean) param == true) {
					result *= 1.0;
				}
			}
		}
		return FunctionHelper.parsePrimitiveDouble(result);
	}
}
