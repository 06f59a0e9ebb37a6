/*
 * Subclasses supply the tag name and can add attributes through the writeAttrs and readAttrs pair.
 * writeXML appends the writeAttrs text to the common attributes. readXML calls readAttrs with the
 * same element after setting the common fields, so the two hooks must handle the same attributes
 * for a binding to read back whole. getHintMsg joins id and name, while toString and paint use
 * only text.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.Style;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.painter.AbstractPainter;
import bof.util.StringUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 单元格与指标报表对象（指标、属性、机构、币种等）的绑定。默认写成一个以getTagName()为名的
 * 元素，带id、text、name和dsid属性；读取时取xElm下第一个同名元素。单元格中显示其text。
 */
public abstract class FreeReportBaseBinding extends AbstractPainter {
	private String id;
	private String text;
	private String name;
	private String dsid;	//数据源ID

	abstract String getTagName();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDsid() {
		return dsid;
	}

	public void setDsid(String dsid) {
		this.dsid = dsid;
	}

	public void writeXML(PrintWriter writer) {
		// Each common value goes through StringUtil.replaceHTML before it is placed in quotes. The
		// writeAttrs text is inserted unchanged just before the closing "/>".
		writer.write("<" + getTagName() + " id=\"" + StringUtil.replaceHTML(id) + "\" text=\""
				+ StringUtil.replaceHTML(text) + "\" name=\"" + StringUtil.replaceHTML(name)
				+ "\" dsid=\"" + StringUtil.replaceHTML(dsid) + "\"" + writeAttrs() + "/>");
	}

	public void readXML(Element xElm) {
		// getElementsByTagName searches descendants at any depth. When no element has the tag,
		// item(0) is null and the next line throws NullPointerException.
		Element elem = (Element) xElm.getElementsByTagName(getTagName()).item(0);
		// DOM getAttribute returns an empty string for a missing attribute, never null, so after a
		// read these fields are not null.
		setId(elem.getAttribute("id"));
		setText(elem.getAttribute("text"));
		setName(elem.getAttribute("name"));
		setDsid(elem.getAttribute("dsid"));
		// Runs after the common setters, on the same element, so a subclass can rely on id, text,
		// name and dsid being set.
		readAttrs(elem);
	}

	/**
	 * Further attributes of a kind, written after the common ones (with a leading space).
	 */
	String writeAttrs() {
		return "";
	}

	void readAttrs(Element elem) {
	}

	public String getHintMsg() {
		// Example: id "M01" with name null gives "M01"; with name "Sales" it gives "M01 Sales".
		return getId() + (getName() == null ? "" : " " + getName());
	}

	public void paint(Graphics g, double width, double height, Style style) {
		// The Graphics is cast to Graphics2D. Only text reaches the cell, so a binding with null
		// text draws whatever PaintUtil does for null.
		PaintUtil.paintCellStyleString((Graphics2D) g, width, height, getText(), style, false);
	}

	public String toString() {
		return getText();
	}
}
