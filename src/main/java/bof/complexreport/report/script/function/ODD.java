/*
 * Rounds the first number popped away from zero to an odd whole number and returns it as a Long.
 * Non-numbers above it are skipped, and Integer 0 is returned when none is numeric.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回将数值向远离零的方向舍入到的最接近的奇数
 * 
 */
public class ODD extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		Object param = null;
		while (!stack.isEmpty()) {
			param = stack.pop();
			if (param instanceof Number) {
				if (param instanceof Long) {
					// An odd Long returns unchanged, without going through double, which cannot
					// hold every long exactly.
					if (Math.abs(((Number) param).longValue() % 2) == 1) {
						// 连长整型数字都是奇数了 就不用管了
						return new Long(((Number) param).longValue());
					}
				}
				double tmp = ((Number) param).doubleValue();
				// t is the truncated value modulo 2: 0 when the whole part is even, and 1 or -1
				// when it is odd.
				long t = (long) tmp % 2;
				if (tmp == (long) tmp && t != 0) {
					// 整数值本身就是奇数
					return new Long((long) tmp);
				}
				// For example, 2 gives 3, 2.5 gives 3, 3.5 gives 5 and 0 gives 1.
				if (tmp >= 0) {
					if (t == 0) {
						return new Long((long) tmp + 1);
					}
					return new Long((long) tmp + 2);

				}
				// Negatives mirror the positive case: -2.5 gives -3 and -3.5 gives -5.
				if (t == 0) {
					return new Long((long) tmp - 1);
				}
				return new Long((long) tmp - 2);
			}
		}
		// 没有数字 返回0
		return new Integer(0);
	}
}
