/*
 * Extend-attribute binding that adds a type string, which it writes and reads as a type attribute
 * of its XML element.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import org.w3c.dom.Element;

/**
 * 扩展属性绑定，另带扩展属性的类型
 */
public class ExtendAttributeBinding extends FreeReportBaseBinding {
	private String type;

	String getTagName() {
		return "FreeReportExtendAttribute";
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	String writeAttrs() {
		return " type=\"" + StringUtil.replaceHTML(type) + "\"";
	}

	void readAttrs(Element elem) {
		// A missing attribute reads as an empty string, as DOM getAttribute defines.
		setType(elem.getAttribute("type"));
	}
}
