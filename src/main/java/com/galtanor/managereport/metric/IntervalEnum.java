/*
 * Time interval kinds, each with a short label; getMsg falls back to the constant name if the
 * label is null.
 */
package com.galtanor.managereport.metric;

public enum IntervalEnum {
	DAY("日"),FIVEDAYS("五日"),TENDAYS("旬"),MONTH("月"),QUARTER("季"),HALFYEAR("半年"),YEAR("年"),WEEK("周");
	
	private final String msg;
	
	IntervalEnum(String msg){
		this.msg=msg;
	}
	
	public String getMsg(){
		return msg==null?name():msg;
	}
}
