package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 返回文本字符串中从指定位置开始的指定数目的字符
 * */
public class MID extends AbstractFunction {

	/**
	 * Pops the text, then a 1-based start, then a count; a non-numeric start or count stays -1 and
	 * fails the check.
	 */
	public Object run(Stack stack) {
		if (stack.size() < 3) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		Object textObj = stack.pop();

		// 起点
		int startNum = -1;
		Object startNumObj = stack.pop();
		if (startNumObj instanceof Number) {
			startNum = ((Number) startNumObj).intValue();
		}

		// num
		int numChars = -1;
		Object numCharsObj = stack.pop();
		if (numCharsObj instanceof Number) {
			numChars = ((Number) numCharsObj).intValue();
		}

		// 规则检查
		if (startNum < 1 || numChars < 0) {
			return "#VALUE?";
		}

		if (textObj != null) {
			String text = textObj + "";
			// 起始点不能大于字符串长度
			if (startNum > text.length()) {
				return "";
			}
			// Converts to 0-based indices and clamps the end: MID("hello",2,3) takes indices 1..4,
			// giving "ell".
			return text.substring(startNum - 1, Math.min(startNum + numChars - 1, text.length()));
		}
		return "#VALUE?";
	}

}
