package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * Returns the square root of a Number argument as a Double, where Math.sqrt yields NaN for
 * negatives. A missing or non-Number argument gives "#NAME?".
 */
public class SQRT extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object value = stack.pop();
		if (value instanceof Number)
			return new Double(Math.sqrt(((Number) value).doubleValue()));
		else
			return "#NAME?";
	}
}
