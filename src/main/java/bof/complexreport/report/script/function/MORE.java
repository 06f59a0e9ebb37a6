/*
 * Counts numeric arguments strictly greater than a target value, which is read from the bottom of
 * the stack with stack.get(0).
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回大于目标值的参数个数
 * 
 */
public class MORE extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			return "#NAME?";
		}
		// A lone argument is only the target, so there is nothing to count.
		if (stack.size() == 1) {
			return new Integer(0);
		}
		Object comparObject = stack.get(0); // 目标值
		if (!(comparObject instanceof Number)) {
			// A non-numeric target is compared as 0.
			comparObject = new Integer(0);
		}

		double two = ((Number) comparObject).doubleValue(); // 目标数值
		Object one = null; // 参数
		int count = 0; // 个数
		// The target is popped with the rest but never counted; for example, bottom to top 5, 3,
		// 7, 9 gives 2.
		while (!stack.isEmpty()) {
			one = stack.pop();
			if (one instanceof Number) {
				double tmpValue = ((Number) one).doubleValue();
				if (tmpValue > two) {
					count++;
				}

			}

		}
		return new Integer(count);
	}

}
