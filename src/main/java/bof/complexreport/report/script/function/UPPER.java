/*
 * Returns the argument's text in upper case under the default locale. A null argument gives null,
 * and an empty stack gives "#NAME?".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

public class UPPER extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1)
			return "#NAME?";

		Object value = stack.pop();
		if (value != null)
			return ("" + value).toUpperCase();
		else
			return null;
	}
}
