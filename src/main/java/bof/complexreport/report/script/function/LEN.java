/*
 * Returns the length of the top argument's text form as an Integer, and 0 for a null argument.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回一个字符串的长度
 * 
 */
public class LEN extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		Object value = stack.pop();
		if (value != null) {
			// A number is measured as printed, so Double 12.5 becomes "12.5" and gives 4.
			return new Integer((value + "").length());
		}
		return new Integer(0);
	}
}
