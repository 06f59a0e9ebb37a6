/*
 * Label for one cell: holds a key, value and alias with the cell's row and column, and writes and
 * reads itself as a ReportInfo element. The string fields start as empty strings rather than null,
 * so a fresh label counts as new until a key is set.
 */
package com.galtanor.managereport.metricreport.reportinfo;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.util.StringUtil;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 单元格的制表项标签（指标报表）
 */
public class ReportInfo implements Cloneable, Serializable, XMLable {
	private String key = "";
	private String value = "";
	private String alias = "";
	private int row;
	private int column;
	private boolean cancle;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public boolean isCancle() {
		return cancle;
	}

	public void setCancle(boolean cancle) {
		this.cancle = cancle;
	}

	/**
	 * A label without a key has not been set on a cell yet.
	 */
	public boolean isNew() {
		return StringUtil.isNullOrEmpty(key);
	}

	public void readXML(Element element) {
		// If getAttrValue gives null for c or r, the current column or row is kept. A present but
		// non-numeric value makes Integer.parseInt throw NumberFormatException.
		if (BaseUtils.getAttrValue(element, "c") != null) {
			this.column = Integer.parseInt(BaseUtils.getAttrValue(element, "c"));
		}
		if (BaseUtils.getAttrValue(element, "r") != null) {
			this.row = Integer.parseInt(BaseUtils.getAttrValue(element, "r"));
		}
		// Unlike row and column, these three are always overwritten; a missing attribute becomes
		// an empty string through DOM getAttribute.
		this.key = element.getAttribute("key");
		this.value = element.getAttribute("value");
		this.alias = element.getAttribute("alias");
	}

	public void writeXML(PrintWriter writer) {
		// Example: column 2, row 5, key "k", value "v", alias "a" print <ReportInfo c="2" r="5"
		// key="k" value="v" alias="a"></ReportInfo> and then a line break.
		writer.print("<ReportInfo c=\"" + column + "\" r=\"" + row + "\" key=\"" + StringUtil.replaceHTML(key)
				+ "\" value=\"" + StringUtil.replaceHTML(value) + "\" alias=\"" + StringUtil.replaceHTML(alias) + "\">");
		writer.println("</ReportInfo>");
	}

	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a field-by-field copy; every field is a primitive or an immutable
		// String, so the copy shares nothing that can change.
		return super.clone();
	}
}
