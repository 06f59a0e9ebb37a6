/*
 * Builds a list of serial numbers from a start list and an end list of comma-separated integers,
 * filling the gap between them by a fixed step, and turns each number into Arabic, Chinese
 * lowercase, Chinese uppercase or letter form. getResult calls getIntResult for the numbers and
 * then picks a converter by numberType. The Chinese converters split a number at 万 and write each
 * part into one shared StringBuffer, whose last character decides where a 零 goes. The settings are
 * saved as a formula object followed by a Serial element. When painted, the cell shows the
 * toString text, not the expanded numbers.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A serial number list for a row or column in a report.
 */
public class ExpandSerial extends AbstractPainter implements FormulaResult {


	public Formula getFormula() {
		return this.formula;
	}

	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	/**
	 * Draws the toString text, such as list(1 to 10), in the cell style, so the cell shows the
	 * serial's definition rather than its expanded numbers.
	 */
	public void paint(Graphics g, double width, double height, Style rs) {
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, this.toString(), rs, false);
	}

	// =================================================
	//  Constant
	// =================================================
	/**
	 * 递增
	 */
	public final static int INCREASE = 0;
	/**
	 * 递减
	 */
	public final static int DECREASE = 1;

	/**
	 * 阿拉伯数字
	 */
	public final static int ARABIA = 0;
	/**
	 * 中文小写
	 */
	public final static int CHINESE = 1;
	/**
	 * 中文大写
	 */
	public final static int BIGCHINESE = 2;
	/**
	 * 英文小写
	 */
	public final static int LETTER = 3;
	/**
	 * 英文大写
	 */
	public final static int BIGLETTER = 4;


	// =================================================
	//  Variables
	// =================================================
	/**
	 * 数字类型
	 */
	private int numberType = ARABIA;
	/**
	 * 起始序列号.
	 */
	private String startNumberSerial = "1";
	/**
	 * 截止序列号.
	 */
	private String endNumberSerial = "";
	/**
	 * 步长.
	 */
	private int step = 1;
	/**
	 * 在序列内的序列递增(减)操作
	 */
	private int op = INCREASE;

	private Formula formula = new Formula("$$$");

	// =================================================
	//  BASICS
	// =================================================

	/**
	 * @return 开始序列号
	 */
	public String getStartNumberSerial() {
		return startNumberSerial;
	}

	/**
	 * 开始序列号
	 *
	 * @param startNumberList 开始序列号
	 */
	public void setStartNumberSerial(String startNumberList) {
		this.startNumberSerial = startNumberList;
	}

	/**
	 * @return 结束序列号
	 */
	public String getEndNumberSerial() {
		return endNumberSerial;
	}

	/**
	 * 结束序列号
	 *
	 * @param endNumberList 结束序列号
	 */
	public void setEndNumberSerial(String endNumberList) {
		this.endNumberSerial = endNumberList;
	}


	public int getStep() {
		return step;
	}

	/**
	 * getIntResult fills the gap between the start and end lists only when the step is above zero;
	 * zero or a negative step leaves just the listed numbers.
	 */
	public void setStep(int gap) {
		this.step = gap;
	}


	public int getOp() {
		return op;
	}

	/**
	 * The op only takes effect when it matches the direction from the last start number to the
	 * first end number; with a mismatch, such as INCREASE from 10 down to 1, no numbers are filled
	 * in.
	 */
	public void setOp(int op) {
		this.op = op;
	}


	// =================================================
	//  getResult
	// =================================================

	/**
	 * 读取结果种类
	 *
	 * @return 结果种类
	 */
	public int getNumberType() {
		return numberType;
	}

	/**
	 * 设置结果种类
	 *
	 * @param numberType 结果种类
	 */
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	/**
	 * @param serial 一个附加参数, 用于获取改序列的结果
	 * @return 序列结果
	 */
	public static Object[] getResult(ExpandSerial serial) {
		// The numbers are computed first as ints, and each case below only changes their form; any
		// numberType other than the four text types, ARABIA included, yields Integer objects
		// instead of strings.
		int[] intResult = getIntResult(serial);
		switch (serial.numberType) {
			case CHINESE: { //中文小写
				String[] stringResult = new String[intResult.length];
				for (int i = 0; i < intResult.length; i++) {
					stringResult[i] = convertIntToChinese(intResult[i]);
				}
				return stringResult;

			}

			case BIGCHINESE: {
				String[] stringResult = new String[intResult.length];
				for (int i = 0; i < intResult.length; i++) {
					stringResult[i] = convertIntToBigChinese(intResult[i]);
				}
				return stringResult;
			}

			case LETTER: {
				String[] stringResult = new String[intResult.length];
				for (int i = 0; i < intResult.length; i++) {
					// LETTER reuses the uppercase letter conversion and lowercases its output.
					stringResult[i] = convertIntToLETTER(intResult[i]).toLowerCase();
				}
				return stringResult;
			}

			case BIGLETTER: {
				String[] stringResult = new String[intResult.length];
				for (int i = 0; i < intResult.length; i++) {
					stringResult[i] = convertIntToLETTER(intResult[i]);
				}
				return stringResult;
			}

			default: { //阿拉伯数字
				Integer[] integerResult = new Integer[intResult.length];
				for (int i = 0; i < intResult.length; i++) {
					integerResult[i] = new Integer(intResult[i]);
				}
				return integerResult;
			}
		}
	}


	/**
	 * @param serial 一个附加参数, 用于获取改序列的结果
	 * @return 序列结果
	 */
	public static int[] getIntResult(ExpandSerial serial) {

		// The result is the whole start list, then the stepped fill, then the whole end list, in
		// that order.
		IntList intList = new IntList();

		IntList startNumberIntList = IntList.toIntListDecimal(serial.startNumberSerial, ',');
		// With no start numbers the method returns an empty array and ignores the end list
		// entirely.
		if (startNumberIntList.size() == 0) {
			return intList.toArray();
		} else {
			intList.addAll(startNumberIntList);
		}
		int lastNumberOfStartList = intList.get(intList.size() - 1);

		IntList endNumberIntList = IntList.toIntListDecimal(serial.endNumberSerial, ',');
		// An empty end list means the result is just the start list, with no fill.
		if (endNumberIntList.size() > 0) {
			int startNumberOfEndList = endNumberIntList.get(0);

			int i;

			// Only numbers strictly between the two bounds are added, because both bounds already
			// appear in the lists; for start "10", end "1", step 4 and DECREASE this adds 6 and 2,
			// giving 10, 6, 2, 1.
			if (lastNumberOfStartList > startNumberOfEndList && serial.op == DECREASE && serial.step > 0) {
				i = 1;
				while (true) {
					// The product and difference are taken as long so that a large step times i
					// cannot wrap around an int; every value that gets added lies between two int
					// bounds, so the cast back to int keeps it exact.
					long numberToAdd = (long) lastNumberOfStartList - (long) serial.step * i++;
					if (numberToAdd > startNumberOfEndList) {
						intList.add((int) numberToAdd);
					} else {
						break;
					}
				}
			} else if (lastNumberOfStartList < startNumberOfEndList && serial.op == INCREASE && serial.step > 0) {
				i = 1;
				while (true) {
					// The same walk upward: start "1,3", end "10", step 3 and INCREASE add 6 and 9
					// and stop at 12, so the result is 1, 3, 6, 9, 10.
					long numberToAdd = (long) lastNumberOfStartList + (long) serial.step * i++;
					if (numberToAdd < startNumberOfEndList) {
						intList.add((int) numberToAdd);
					} else {
						break;
					}
				}
			}

			// The end list is appended even when no fill happened, so mismatched bounds still give
			// the start list followed by the end list.
			intList.addAll(endNumberIntList);
		}

		return intList.toArray();
	}

	// =================================================
	//  数字转换 操作
	// =================================================

	/**
	 * 小写汉字数字转换
	 *
	 * @param num 阿拉伯数字
	 * @return 小写汉字数字
	 */
	private static String convertIntToChinese(int num) {
		StringBuffer sb = new StringBuffer();
		int length = String.valueOf(num).length();

		// The length is measured on the decimal text, so a minus sign counts as a character; any
		// value longer than eight characters returns the fixed text instead of Chinese.
		if (length > 8) {
			return "Out Of Bounds";
		}

		convert8LimitedIntToChinese(sb, num);

		return sb.toString();
	}

	/**
	 * 8以内的数字转换小写汉字.
	 *
	 * @param sb  汉字
	 * @param num 阿拉伯数字
	 */
	private static void convert8LimitedIntToChinese(StringBuffer sb, int num) {
		int length = String.valueOf(num).length();
		if (length > 4) {
			// Above four characters the number splits at 万: 10005 gives head 1 and rest 5, written
			// as 一, then 万, then the rest as 零五, for 一万零五.
			int head = num / 10000;
			int rest = num % 10000;
			convert4LimitedIntToChinese(sb, head);
			sb.append('万');
			convert4LimitedIntToChinese(sb, rest);
		} else {
			convert4LimitedIntToChinese(sb, num);
		}
	}


	/**
	 * 4以内的数字转换小写汉字.
	 *
	 * @param sb  汉字
	 * @param num 阿拉伯数字
	 */
	private static void convert4LimitedIntToChinese(StringBuffer sb, int num) {

		char[] numberChars = new char[]{
				'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'
		};
		char[] unitChars = new char[]{'十', '百', '千'};

		// Each step takes off the top digit and keeps the remainder; for zero or a negative number
		// no digit part is positive, so nothing is appended and the text stays empty.
		int head = num / 1000;
		int rest = num % 1000;
		if (head > 0) {
			sb.append(numberChars[head]);
			sb.append(unitChars[2]);
		} else {
			int length = sb.length();
			// A 零 follows 万 only when the thousands digit of the remainder is zero and something
			// nonzero still follows, as in 一万零五; for 20000 the remainder is 0 and nothing is
			// added.
			if (length > 1 && sb.substring(length - 1).equals("万") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		head = rest / 100;
		rest = rest % 100;
		if (head > 0) {
			sb.append(numberChars[head]);
			sb.append(unitChars[1]);
		} else {
			int length = sb.length();
			// The same rule after 千 adds a 零 for a missing hundreds digit, so 1005 becomes 一千零五;
			// after an earlier 零 the last character is not 千, which keeps 10005 from getting a
			// second 零.
			if (length > 1 && sb.substring(length - 1).equals("千") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		head = rest / 10;
		rest = rest % 10;
		if (head > 0) {
			// A leading tens digit of 1 writes only the unit, so 10 becomes 十.
			if (head > 1 || sb.length() > 0) {
				// When text already comes before it, a tens digit of 1 is still written, so 110
				// becomes 一百一十 and 10010 becomes 一万零一十.
				sb.append(numberChars[head]);
			}
			sb.append(unitChars[0]);

		} else {
			int length = sb.length();
			// A missing tens digit after 百 gets a 零 only when a units digit follows, so 105
			// becomes 一百零五 while 100 stays 一百.
			if (length > 1 && sb.substring(length - 1).equals("百") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		if (rest > 0) {
			sb.append(numberChars[rest]);
		}
	}

	/**
	 * 大写汉字数字转换
	 *
	 * @param num 阿拉伯数字
	 * @return 大写汉字数字
	 */
	private static String convertIntToBigChinese(int num) {
		StringBuffer sb = new StringBuffer();
		int length = String.valueOf(num).length();

		if (length > 8) {
			return "Out Of Bounds";
		}

		convert8LimitedIntToBigChinese(sb, num);

		return sb.toString();
	}

	/**
	 * 数字转为对应的英文大写字母
	 *
	 * @param num 阿拉伯数字
	 * @return 英文大写字母(A-Z)
	 */
	private static String convertIntToLETTER(int num) {
		return BaseCoreUtils.convertIntToABC(num);
	}


	/**
	 * 8以内的数字转换大写汉字.
	 *
	 * @param sb  汉字
	 * @param num 阿拉伯数字
	 */
	private static void convert8LimitedIntToBigChinese(StringBuffer sb, int num) {
		int length = String.valueOf(num).length();
		if (length > 4) {
			int head = num / 10000;
			int rest = num % 10000;
			convert4LimitedIntToBigChinese(sb, head);
			sb.append('万');
			convert4LimitedIntToBigChinese(sb, rest);
		} else {
			convert4LimitedIntToBigChinese(sb, num);
		}
	}


	/**
	 * 4以内的数字转换大写汉字.
	 *
	 * @param sb  汉字
	 * @param num 阿拉伯数字
	 */
	private static void convert4LimitedIntToBigChinese(StringBuffer sb, int num) {

		// The same digit and 零 rules as the lowercase version apply, with the formal digits and
		// the units 拾, 佰 and 仟, while 万 is the same character in both.
		char[] numberChars = new char[]{
				'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'
		};
		char[] unitChars = new char[]{'拾', '佰', '仟'};

		int head = num / 1000;
		int rest = num % 1000;
		if (head > 0) {
			sb.append(numberChars[head]);
			sb.append(unitChars[2]);
		} else {
			int length = sb.length();
			if (length > 1 && sb.substring(length - 1).equals("万") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		head = rest / 100;
		rest = rest % 100;
		if (head > 0) {
			sb.append(numberChars[head]);
			sb.append(unitChars[1]);
		} else {
			int length = sb.length();
			if (length > 1 && sb.substring(length - 1).equals("仟") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		head = rest / 10;
		rest = rest % 10;
		if (head > 0) {
			// As in the lowercase version, a leading tens digit of 1 is dropped when nothing comes
			// before it, so 15 gives 拾伍.
			if (head > 1 || sb.length() > 0) {
				sb.append(numberChars[head]);
			}
			sb.append(unitChars[0]);

		} else {
			int length = sb.length();
			if (length > 1 && sb.substring(length - 1).equals("佰") && rest > 0) {
				sb.append(numberChars[0]);
			}
		}

		if (rest > 0) {
			sb.append(numberChars[rest]);
		}
	}


	// =====================================
	//  XML IO
	// =====================================
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("list(");
		sb.append(this.startNumberSerial);
		// The " to " separator and the end part appear only when an end list is set, so the start
		// "1,2,3" alone shows as list(1,2,3).
		if (endNumberSerial.length() > 0) {
			sb.append(" to ");
		}
		if (endNumberSerial.length() > 0) {
			sb.append(this.endNumberSerial);
		}
		sb.append(")");

		return sb.toString();
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();

				// Both the long and the short tag name hold the formula object, and a later match
				// overwrites an earlier one.
				if ("Object".equals(name) || "O".equals(name)) {
					this.formula = (Formula) ReportXMLUtils.readObject(tmpElem);

				} else if (name.equals("Serial")) {
					String tmpVal;

					// Absent numberType, op and step reset to their defaults, which matches
					// writeXML leaving them out at those values; a non-numeric value makes
					// Integer.parseInt throw NumberFormatException.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "numberType")) != null) {
						setNumberType(Integer.parseInt(tmpVal));
					} else {
						setNumberType(ARABIA);
					}

					// 递增(减)操作
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "op")) != null) {
						setOp(Integer.parseInt(tmpVal));
					} else {
						setOp(INCREASE);
					}

					// 步长
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "step")) != null) {
						setStep(Integer.parseInt(tmpVal));
					} else {
						setStep(1);
					}

					// 起始序列号
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startNumbers")) != null) {
						// When startNumbers or endNumbers is absent, the current list is kept
						// rather than reset, unlike the three attributes above.
						setStartNumberSerial(tmpVal);
					}

					// 结束序列号
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endNumbers")) != null) {
						setEndNumberSerial(tmpVal);
					}
				}
			}
		}
	}


	public void writeXML(PrintWriter writer) {
		ReportXMLUtils.writeObject(writer, this.getFormula());
		writer.print("<Serial");

		// Attributes at their default values are omitted, and readXML puts those defaults back
		// when they are missing.
		if (this.getNumberType() != ARABIA) {
			writer.print(" numberType=\"" + this.getNumberType() + "\"");
		}

		if (this.getOp() != INCREASE) {
			writer.print(" op=\"" + this.getOp() + "\"");
		}

		if (this.getStep() != 1) {
			writer.print(" step=\"" + this.getStep() + "\"");
		}

		// Start and end lists are written whenever they are non-null, even when empty, so an empty
		// end list is saved as an empty attribute.
		if (this.getStartNumberSerial() != null) {
			writer.print(" startNumbers=\"" + this.getStartNumberSerial() + "\"");
		}

		if (this.getEndNumberSerial() != null) {
			writer.print(" endNumbers=\"" + this.getEndNumberSerial() + "\"");
		}


		writer.print(" />");
	}
}
