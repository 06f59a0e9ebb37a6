/*
 * Returns the last num characters of the top argument's text. num is 1 by default and is taken
 * from the second argument when that argument is a number; any other second argument is popped and
 * ignored.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 根据所指定的字符数返回文本字符串中最后一个或多个字符
 * 
 */
public class RIGHT extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		Object textObj = stack.pop();
		int num = 1;
		try {
			if(!stack.isEmpty()){
				Object startNumObj = stack.pop();
				if (startNumObj instanceof Number) {
					num = ((Number) startNumObj).intValue();
				}
			}
			// For example, "abcdef" with 2 gives substring(4) = "ef"; a null argument is handled
			// as the text "null".
			return (""+textObj).substring((""+textObj).length() - num);
		} catch (Exception e) {
			// A count larger than the text or a negative count makes substring throw, and that
			// exception is turned into "#NAME?".
			return "#NAME?";
		}

	}
}
