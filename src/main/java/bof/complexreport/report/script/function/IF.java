/*
 * Picks one of two values by a Boolean condition; from the top, the stack holds the condition,
 * then value1, then value2. A chosen number comes back as a Double and anything else as its text.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 *如果给定条件为TRUE返回第一个参数(value1)，条件为FALSE返回第二个参数（value2）
 * 
 */
public class IF extends AbstractFunction {

	@Override
	public Object run(Stack stack) {
		if (stack.size() < 3) {
			return "#NAME?";
		}
		// 判断条件
		Object boolvalue = null;
		// All three are popped before the test, so both branches are always consumed.
		boolvalue = stack.pop();

		// value1
		Object value1 = null;
		value1 = stack.pop();
		// value2
		Object value2 = null;
		value2 = stack.pop();

		// A condition that is not a Boolean, such as the text "true" or the number 1, gives
		// "#NAME?".
		if (boolvalue instanceof Boolean) {
			if ((Boolean) boolvalue == true) {
				if (value1 instanceof Number) {
					return new Double(((Number) value1).doubleValue());
				}
				// String concatenation turns a null value into the text "null".
				return value1 + "";
			} else if ((Boolean) boolvalue == false) {
				if (value2 instanceof Number) {
					return new Double(((Number) value2).doubleValue());
				}
				return value2 + "";
			}
		}
		return "#NAME?";
	}

}
