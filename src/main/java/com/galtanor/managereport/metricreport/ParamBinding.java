package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class ParamBinding extends FreeReportBaseBinding {
	private String value;

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * This element name is used both to write the XML and to find the element when reading it
	 * back.
	 */
	String getTagName() {
		return "FreeReportParam";
	}

	public void writeXML(PrintWriter printwriter) {
		// Values are escaped, so quotes or angle brackets in the text or value still produce
		// valid XML.
		printwriter.write("<" + getTagName() + " id=\"" + escapeXml(getId()) + "\""
				+ " text=\"" + escapeXml(getText()) + "\"" + " value=\"" + escapeXml(getValue())
				+ "\"/>");
	}

	private static String escapeXml(String s) {
		return StringUtil.replaceHTML(String.valueOf(s));
	}

	public void readXML(Element elem) {
		// Reads only the first matching descendant, and fails with a NullPointerException when
		// none exists.
		Element elemAttribute = (Element) elem.getElementsByTagName(getTagName()).item(0);
		this.setId(elemAttribute.getAttribute("id"));
		this.setText(elemAttribute.getAttribute("text"));
		this.setValue(elemAttribute.getAttribute("value"));
	}
	
	/**
	 * Returns the id, followed by the part after the full-width colon only when the text splits
	 * into exactly two parts. For example, id "p1" with text "A：B" gives "p1 B", and text "A"
	 * gives "p1".
	 */
	public String getHintMsg() {
		String txt = StringUtil.isNullOrEmpty(getText())?"":getText();
		if(txt.split("：").length == 2) {
			txt = " " + txt.split("：")[1];
		}else{
			txt = "";
		}
		return getId() + txt;
	}
}
