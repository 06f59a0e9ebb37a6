/*
 * Serializable bean that describes how a value is displayed: its ValueType, a
 * DesignerDataFormatViewType, a decimal count, prefix and suffix text, date and time strings, and
 * a scale. It only stores these settings and never applies them to a value.
 */
package com.galtanor.managereport.freereport.model;

import bof.util.ValueType;

import com.galtanor.managereport.util.DesignerDataFormatViewType;

import java.io.Serializable;

/**
 * 数据格式
 */
public class ClientDataFormat implements Serializable {
	private ValueType type;
	private DesignerDataFormatViewType viewType;
	/**
	 * decimal and scale are ints that start at 0. Their setters perform no range check, so any
	 * value, negatives included, is stored unchanged.
	 */
	private int decimal;
	private String prefix;
	private String suffix;
	private String date;
	private String time;
	private int scale;

	public ValueType getType() {
		return type;
	}

	public void setType(ValueType type) {
		this.type = type;
	}

	public DesignerDataFormatViewType getViewType() {
		return viewType;
	}

	public void setViewType(DesignerDataFormatViewType viewType) {
		this.viewType = viewType;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
