package bof.complexreport.report.script.function;

import bof.complexreport.report.script.AbstractFunction;

import java.util.Stack;

/**
 * 将字符串中每个单词的首字母转换成大写，将其他字母转换成小写
 */
public class PROPER extends AbstractFunction {
	public Object run(Stack stack) {
		if (stack.size() < 1) {
			// 参数不够
			return "#NAME?";
		}
		// 字符串
		Object textObj = stack.pop();
		if (textObj != null) {
			// result
			StringBuffer textBuf = new StringBuffer();
			// 字符串
			String text = textObj + "";
			// 前一个字符
			char lastCh = '\u0000';
			for (int i = 0; i < text.length(); i++) {
				StringBuffer temp = new StringBuffer();
				// 当前字符
				char ch = text.charAt(i);
				temp.append(lastCh);
				if (temp.toString().matches("[^A-Za-z]")) {
					// 前一个字符不是字母
					textBuf.append(Character.toUpperCase(ch));
				} else if (lastCh == ' ') {
					textBuf.append(Character.toUpperCase(ch));
				} else {
					textBuf.append(Character.toLowerCase(ch));
				}
				lastCh = ch;
			}
			return textBuf.toString();

		}
		return textObj;

	}

}
