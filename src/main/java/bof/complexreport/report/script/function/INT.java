/*
 * Truncates the top argument toward zero through its long value and hands the result to
 * FunctionHelper.parsePrimitiveDouble.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 *取数字的整数部分（舍去小数部分）
 * 
 */
public class INT extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 小数
		Object value = stack.pop();
		if (value instanceof Number) {
			// longValue drops the fraction toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
			return FunctionHelper
					.parsePrimitiveDouble(((Number) value).longValue());

		} else {
			return "#NAME?";
		}
	}

}
