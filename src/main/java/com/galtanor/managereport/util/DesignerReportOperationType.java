/*
 * Designer operations that can be recorded, each carrying a Chinese message. getMsg falls back to
 * the constant name when the message is null, and getDetail joins name and message with a colon.
 */
package com.galtanor.managereport.util;

public enum DesignerReportOperationType {
	
	LOGIN_DESIGNER("登录设计器"),
	
	OPEN_METRIC_REPORT("打开指标报表"),
	OPEN_COMPLEX_REPORT("打开复杂报表"),

	SAVE_METRIC_REPORT("保存指标报表"),
	SAVE_COMPLEX_REPORT("保存复杂报表"),

	UPDATE_METRIC_REPORT("修改指标报表"),
	UPDATE_COMPLEX_REPORT("修改复杂报表");
		
	private final String msg;

	private DesignerReportOperationType(){
		this.msg=null;
	}
	private DesignerReportOperationType(String msg){
		this.msg=msg;
	}	
	
	public String getMsg(){
		return this.msg==null?this.name():this.msg;
	}
	
	/**
	 * For example, LOGIN_DESIGNER gives "LOGIN_DESIGNER:登录设计器"; with a null message it would be
	 * just the name.
	 */
	public String getDetail(){
		return this.name()+(this.msg==null?"":":"+this.msg);
	}

}
