/*
 * Lower-cases the text form of the top argument; a null argument returns null.
 */
package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 将字符串中的所有大写字母转换为小写字母
 * 
 */
public class LOWER extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		Object value = stack.pop();
		if (value != null) {
			// toLowerCase without arguments uses the default locale.
			return (value + "").toLowerCase();
		}
		return null;
	}
}
