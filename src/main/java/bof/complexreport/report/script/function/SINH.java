/*
 * Returns the hyperbolic sine of a Number argument as (e^x - e^-x) / 2, so 0 gives 0.0. A missing
 * or non-Number argument gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

public class SINH extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object value = stack.pop();
		if (value instanceof Number) {
			double tmp = ((Number) value).doubleValue();
			return new Double((Math.pow(Math.E, tmp) - Math.pow(Math.E, -tmp)) / 2);
		}

		return "#NAME?";
	}
}
