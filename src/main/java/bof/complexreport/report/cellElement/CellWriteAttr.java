/*
 * Holds whether content may be appended into a cell, and the append type, APPEND_CURRENT (0) or
 * APPEND_CHILD (1). The defaults are not appendable and APPEND_CURRENT. readXML applies each
 * attribute only when it is present, while writeXML always writes both, even at their defaults, so
 * its output is never empty.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class CellWriteAttr implements XMLable, Cloneable, Serializable {

	/**
	 * 当前Cell追加，相当于Cell扩展时数据添加到该单元格中
	 */	
	public static int APPEND_CURRENT = 0;

	/**
	 * 子Cell追加，相当于Cell扩展时数据添加到所合并的Cell中的一个
	 */	
	public static int APPEND_CHILD = 1;
	
	/**
	 * 是否允许向该Cell中追加内容
	 */
	private boolean appendable = false;
	
	/**
	 * 追加类型
	 */
	private int type = APPEND_CURRENT;

	/**
	 * 获得是否允许向该Cell中追加内容
	 * @return 如果允许向该Cell中追加内容返回为true,不允许则为false
	 */
	public boolean isAppendable() {
		return appendable;
	}

	/**
	 * 设置是否允许向该Cell中追加内容
	 * @param appendable 是否允许向该Cell中追加内容
	 */	
	public void setAppendable(boolean appendable) {
		this.appendable = appendable;
	}
	
	/**
	 * 获得追加类型
	 * @return 追加类型
	 */
	public int getType() {
		return type;
	}

	/**
	 * 设置追加类型
	 * @param type 追加类型
	 */	
	public void setType(int type) {
		this.type = type;
	}
	
	/*
	 * XML读写与拷贝
	 */
	public void readXML(Element element) {
		String tmpVal;

		if ((tmpVal = BaseUtils.getAttrValue(element, "appendable")) != null) {
			setAppendable(Boolean.valueOf(tmpVal).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			// Integer.parseInt throws NumberFormatException for non-numeric text. The value is
			// stored without being checked against the two constants.
			setType(Integer.parseInt(tmpVal));
		}
	}
	
	public void writeXML(PrintWriter writer) {
		writer.print("<CellWriteAttr");
		writer.print(" appendable=\"" + appendable + "\"");
		writer.print(" type=\"" + type + "\"");
		writer.print(" />");
	}

	public Object clone() throws CloneNotSupportedException {
		// A shallow copy is complete here because both fields are primitives.
		return super.clone();
	}
}
