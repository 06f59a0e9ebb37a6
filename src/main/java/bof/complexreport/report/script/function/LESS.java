/*
 * Counts numeric arguments strictly less than a target value, which is read from the bottom of the
 * stack with stack.get(0).
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回小于目标值的参数个数
 * 
 */
public class LESS extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}
		// A lone argument is only the target, so there is nothing to count.
		if (stack.size() == 1) {
			return new Integer(0);
		}
		Object param = null; // 参数
		Object compareObject = stack.get(0); // 目标值
		if (!(compareObject instanceof Number)) {
			 // A non-numeric target is compared as 0.
			 compareObject = new Integer(0);
		}
		double compareValue = ((Number) compareObject).doubleValue(); // 目标数值
		int count = 0; // 个数
		// The target is popped with the rest but never counted, since it is not less than itself;
		// for example, bottom to top 5, 3, 7, 1 gives 2.
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				double tmpValue = ((Number) param).doubleValue();
				if (tmpValue < compareValue) {
					count++;
				}
			}
		}
		return new Integer(count);
	}

}
