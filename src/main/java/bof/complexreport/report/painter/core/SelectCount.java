/*
 * Describes which items to keep, chosen by type: the first or last count items, odd or even ones,
 * or those listed in a serial string. parse turns that serial text into a list of integers.
 * readXML and writeXML store type, count and serial as attributes of one SelectCount element.
 */
package bof.complexreport.report.painter.core;

import bof.complexreport.base.BaseUtils;
import bof.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class SelectCount implements Serializable, Cloneable {
	// "取前100个", "取后100个", "取单数", "取双数", "取指定序列非从大到小排序"

	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int ODD = 3;
	public static final int EVEN = 4;
	public static final int SPECIFY = 5;

	public int type = TOP;
	public int count = 0;		// TOP=>top n, BOTTOM => last n
	public String serial = null;					//指定序列

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * Items are split on commas, and an item containing a hyphen is an inclusive range, so "1,3-5"
	 * yields 1, 3, 4, 5; a range whose end is below its start adds nothing, repeated values are
	 * kept, and a non-numeric part makes Integer.parseInt throw.
	 */
	public static List<Integer> parse(String inputSerial) throws Exception {

			List<String> serialArray = StringUtil.split(inputSerial, ",");

			List<Integer> specityCount = new ArrayList<Integer>();

			for (int i = 0;i < serialArray.size();i++){
					String intString = serialArray.get(i);

					if (intString.indexOf("-") == -1) {
							specityCount.add(Integer.parseInt(intString));
					} else {
						List<String> fromToArray = StringUtil.split(intString, "-");

						int fromInt = Integer.parseInt(fromToArray.get(0));
						int toInt = Integer.parseInt(fromToArray.get(1));
						for (int putInt = fromInt; putInt < toInt + 1; putInt++) {
							specityCount.add(putInt);
						}
					}
			}

			return specityCount;
	}


	// =====================================
	//  XML IO
	// =====================================

	/**
	 * Read from XML file.
	 *
	 * @param element the xml node
	 */
	public void readXML(Element element) {
		String tmpVal;

		// Absent attributes keep the current values, and a malformed number makes Integer.parseInt
		// throw NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			setType(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "count")) != null) {
			setCount(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "serial")) != null) {
			setSerial(tmpVal);
		}
	}

	/**
	 * Write to XML file.
	 *
	 * @param writer the xml writer
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<SelectCount");

		// type is left out when it is TOP, and readXML leaves type unchanged when it is missing,
		// so the value reads back as TOP only into an object still at that default.
		if (type != SelectCount.TOP) {
			writer.print(" type=\"" + type + "\"");
		}

		// count is left out only when it is -1, so the default of 0 is always written.
		if (count != -1) {
			writer.print(" count=\"" + count + "\"");
		}

		if (serial != null) {
			writer.print(" serial=\"" + serial + "\"");
		}

		writer.print(" />");
	}
}
