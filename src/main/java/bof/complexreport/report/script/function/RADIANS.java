/*
 * Converts the top argument from degrees to radians with Math.toRadians, or returns "#NAME?" when
 * it is not a number.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 转换成弧度
 * 
 */
public class RADIANS extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		Object value = null; // 参数值
		value = stack.pop();
		if (value instanceof Number) {
			// For example, 180 gives pi, about 3.14159.
			return FunctionHelper.parsePrimitiveDouble(Math
					.toRadians(((Number) value).doubleValue()));
		} else {
			return "#NAME?";
		}
	}
}
