/*
 * Serializable cell object that pairs a value, used as its id, with a display text, used as its
 * name, and an interval type.
 */
package com.galtanor.managereport.metric;

import java.io.Serializable;

public class ExtendTime implements Serializable, ICellObject {

	/**
	 * 对象值
	 */
	private String value;
	
	/**
	 * 对象名称
	 */
	private String text;
	
	/**
	 * 时间的类型
	 */
	private IntervalEnum extendTimeType;
	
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * 判断某个对象是否与此实例对象相等
	 */
	 public boolean equals(Object o)
	 {
		  // Equality compares value and interval type only and ignores text; the other object's
		  // value must not be null, because equals is called on it.
		  if(o instanceof ExtendTime)
		  {
		     ExtendTime m=(ExtendTime)o;
		     return m.value.equals(this.value) && m.extendTimeType==this.extendTimeType;
		  }
		  return false;
	 }
	 
	@Override
	public String getId() {
		return this.value;
	}

	@Override
	public String getName() {
		return this.text;
	}

}
