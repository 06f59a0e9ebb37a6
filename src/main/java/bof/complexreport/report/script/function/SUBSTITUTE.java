/*
 * Replaces the old text with the new text inside the text argument through Utils.replaceAllString.
 * The three arguments are popped in that order and joined to strings, so null becomes "null".
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;
import bof.complexreport.util.Utils;

import java.util.Stack;

public class SUBSTITUTE extends AbstractFunction {

	public Object run(Stack stack) {
		if (stack.size() < 3)
			return "#NAME?";

		Object textObj = stack.pop();
		Object oldTextObj = stack.pop();
		Object newTextObj = stack.pop();

		// This stays -1 when there is no fourth argument or it is not a Number. Math.abs makes -2
		// act the same as 2.
		int instanceNum = -1;
		if (!stack.isEmpty()) {
			Object instanceNumObj = stack.pop();
			if (instanceNumObj instanceof Number) {
				instanceNum = Math.abs(((Number) instanceNumObj).intValue());
			}
		}

		return Utils.replaceAllString("" + textObj, "" + oldTextObj, ""
				+ newTextObj, instanceNum);
	}

}
