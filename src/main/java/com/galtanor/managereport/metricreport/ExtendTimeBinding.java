/*
 * Time binding that stores a value string and an IntervalEnum. It writes both as extra XML
 * attributes and combines them into its hint text.
 */
package com.galtanor.managereport.metricreport;

import bof.util.StringUtil;

import com.galtanor.managereport.metric.IntervalEnum;

import org.w3c.dom.Element;

/**
 * 时间对象绑定：时间值及其区间类型
 */
public class ExtendTimeBinding extends FreeReportBaseBinding {
	private String value;
	private IntervalEnum extendTimeType;

	String getTagName() {
		return "FreeReportExtendTime";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public IntervalEnum getExtendTimeType() {
		return extendTimeType;
	}

	public void setExtendTimeType(IntervalEnum extendTimeType) {
		this.extendTimeType = extendTimeType;
	}

	String writeAttrs() {
		// A null time type is written as an empty attribute, and readAttrs turns an empty one back
		// into null.
		return " value=\"" + StringUtil.replaceHTML(value) + "\" timeType=\""
				+ (extendTimeType == null ? "" : extendTimeType.name()) + "\"";
	}

	void readAttrs(Element elem) {
		setValue(elem.getAttribute("value"));
		String timeType = elem.getAttribute("timeType");
		setExtendTimeType(StringUtil.isNullOrEmpty(timeType) ? null : IntervalEnum.valueOf(timeType));
	}

	public String getHintMsg() {
		// The hint is the value, one space, then the inherited text.
		return getValue() + " " + getText();
	}
}
