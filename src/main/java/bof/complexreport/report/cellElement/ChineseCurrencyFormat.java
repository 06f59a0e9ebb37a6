/*
 * Turns a number into a Chinese uppercase money amount. It takes the absolute value, rounds to
 * four decimal places, and writes the integer part with digit, in-group and group-name characters,
 * then the yuan mark, then the fraction in four smaller units. format hands the number's double
 * value to the static changeToBig, and parseObject does no parsing.
 */
package bof.complexreport.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * 阿拉伯数字转换为汉字金额的类.
 */
public class ChineseCurrencyFormat extends Format {
	private static char[] hunit = { '拾', '佰', '仟' }; // 段内位权
	private static char[] vunit = { '万', '亿' }; // 段名
	private static char[] digit = { '零', '壹', '贰', '叁', '肆',
			'伍', '陆', '柒', '捌', '玖' }; // 数字
	
	/**
	 * 把数字格式化为中文大写金额.
	 */
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		// Returns a new buffer holding only the converted text; toAppendTo and pos are left
		// untouched.
		if (obj instanceof Number) {
			Number num = (Number)obj;
			return new StringBuffer(changeToBig(num.doubleValue()));
		} else {
			throw new IllegalArgumentException("Cannot format given Object as a number");
		}
	}
	
	/**
	 * 不做解析, 原样返回源字符串.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		return source;
	}

	/**
	 * 把金额数字转换为中文大写金额的函数.
	 * 
	 * @param numberOfMoney
	 *            金额数字
	 * @return 中文大写金额
	 */
	public static String changeToBig(double numberOfMoney) {
		StringBuffer strOfBig = new StringBuffer(); // 整数部分的汉字金额
		String strIntegerPart; // 金额的整数部分
		String strDecimalPart; // 金额的小数部分
		int i;
		
		if (numberOfMoney == 0) {
			strOfBig.append("零元整");
			return strOfBig.toString();
		}

		long numOfBig;
		double destValue;
		if (numberOfMoney > 0) {
			destValue = numberOfMoney;
		} else {
			destValue = -numberOfMoney;
		}
		// Scaling by 10^4 and rounding leaves four fractional digits as the last four characters
		// of valStr. Example: 1234.5 becomes 12345000, which splits into integer part 1234 and
		// fraction 5000.
		int railLength = 4;
		int formatValue = (int)Math.pow(10, railLength);
		long midVal = Math.round(destValue * formatValue);
		numOfBig = midVal;

		String valStr = String.valueOf(numOfBig);
		if (valStr.length() > railLength) {
			strIntegerPart = (valStr.substring(0, valStr.length() - railLength));
			strDecimalPart = (valStr.substring(valStr.length() - railLength));
		} else {
			strIntegerPart = "0";
			strDecimalPart = valStr;
		}

		String tmpTit2 = "";
		// parseInt drops leading zeros, so the fraction's length tells which unit its first digit
		// belongs to. Example: 0.005 gives valStr 50, integer part 0 and fraction 50. That has
		// length 2, so only the 厘 and 毫 positions are used, giving 伍厘.
		strDecimalPart = String.valueOf(Integer.parseInt(strDecimalPart));
		if (strDecimalPart.equals("0")) {
			tmpTit2 = "整";
		} else {
			if (strDecimalPart.length() == 4) {
				tmpTit2 = appendUnits(strDecimalPart.charAt(0), "角")
						+ appendUnits(strDecimalPart.charAt(1), "分")
						+ appendUnits(strDecimalPart.charAt(2), "厘")
						+ appendUnits(strDecimalPart.charAt(3), "毫");
			} else if (strDecimalPart.length() == 3) {
				tmpTit2 = appendUnits(strDecimalPart.charAt(0), "分")
						+ appendUnits(strDecimalPart.charAt(1), "厘")
						+ appendUnits(strDecimalPart.charAt(2), "毫");
			} else if (strDecimalPart.length() == 2) {
				tmpTit2 = appendUnits(strDecimalPart.charAt(0), "厘")
						+ appendUnits(strDecimalPart.charAt(1), "毫");
			} else {
				tmpTit2 = appendUnits(strDecimalPart.charAt(0), "毫");
			}
		}

		char[] chDig = strIntegerPart.toCharArray();
		char zero = '0'; // 标志’零’是否输出
		byte zeroSerNum = 0; // 连续出现零的次数
		// idx is the position inside a four-digit group, from 3 for thousands down to 0 for units,
		// and vidx is the group number counted from the right. zero holds the zero character while
		// a zero is waiting to be written before the next non-zero digit. Example: 10005 yields
		// 壹万零伍元整.
		for (i = 0; i < chDig.length; i++) {
			int idx = (chDig.length - i - 1) % 4;
			int vidx = (chDig.length - i - 1) / 4;
			if (chDig[i] == '0') {
				zeroSerNum++;
				if (zero == '0' && idx != 0) {
					zero = digit[0];
				} else if (idx == 0 && vidx > 0 && zeroSerNum < 4) {
					strOfBig.append(vunit[vidx - 1]);
					zero = '0';
				}
				continue;
			}
			zeroSerNum = 0;
			if (zero != '0') {
				strOfBig.append(zero);
				zero = '0';
			}
			if (chDig[i] != '0') {
				strOfBig.append(digit[chDig[i] - '0']);
			}
			if (idx > 0) {
				strOfBig.append(hunit[idx - 1]);
			}
			if (idx == 0 && vidx > 0) {
				strOfBig.append(vunit[vidx - 1]);
			}
		}
		
		// The yuan mark is left out when the integer part produced nothing, as for amounts below
		// one.
		if (strOfBig.length() > 0) {
			strOfBig.append("元");
		}
		strOfBig.append(tmpTit2);

		return strOfBig.toString();
	}

	/**
	 * 把一位数字转换为汉字并加上单位, 数字为0时返回空串.
	 * 
	 * @param c 数字字符
	 * @param units 单位
	 * @return 带单位的汉字
	 */
	private static String appendUnits(char c, String units) {
		if ('0' == c) {
			return "";
		}
		return digit[c - '0'] + units;
	}

}
