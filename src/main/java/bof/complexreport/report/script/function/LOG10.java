/*
 * Returns the base-10 logarithm of the top argument using Math.log10, or Integer 0 when the
 * argument is not a number.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.report.script.core.FunctionHelper;

import java.util.Stack;

/**
 * 返回以10为底的对数
 * 
 * */
public class LOG10 extends AbstractFunction {

	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		Object param = null;
		param = stack.pop();
		if (param instanceof Number) {
			// For example, 1000 gives 3.0 before parsePrimitiveDouble.
			return FunctionHelper.parsePrimitiveDouble(Math
					.log10(((Number) param).doubleValue()));
		}
		return new Integer(0);
	}

}
