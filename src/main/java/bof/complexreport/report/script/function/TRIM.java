/*
 * Returns the argument's text without leading and trailing whitespace, or null for a null
 * argument. An empty stack gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

public class TRIM extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object textObj = stack.pop();
		if (textObj != null)
			return ("" + textObj).trim();

		return textObj;
	}
}
