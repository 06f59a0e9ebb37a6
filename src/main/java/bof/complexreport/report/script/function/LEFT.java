package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 根据指定的字符数返回文本字符串中的第一个或前几个字符
 * */
public class LEFT extends AbstractFunction {

	/**
	 * The top of the stack is taken in its string form, so a non-string first argument is
	 * converted to text.
	 */
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		String textObj = String.valueOf(stack.pop());
		// num
		int num = 1;
		if(!stack.isEmpty()){
			// 起点
			Object startNumObj = stack.pop();
			if (startNumObj instanceof Number) {
				num = ((Number) startNumObj).intValue();
			} else if (startNumObj instanceof String) {
				// A non-numeric string count throws NumberFormatException rather than returning
				// "#NAME?".
				num = Integer.parseInt((String) startNumObj);
			} else {
				return "#NAME?";
			}
		}
		// Counts past the length are clamped; a negative count still makes substring throw.
		if(num > textObj.length()){
			num = textObj.length();
		}
		return (""+textObj).substring(0, num);
	}
}
