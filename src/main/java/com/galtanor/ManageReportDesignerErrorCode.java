/*
 * Enumerates the designer's error codes, each carrying a display message. getMsg and toString
 * return that message, or the constant's name when no message was given. getDetail joins the name
 * and the message with a colon, or gives the bare name when the message is null.
 */
package com.galtanor;

public enum ManageReportDesignerErrorCode {
	
	XML_ERROR("解释XML时出现错误"),
	
	CONNECTION_FAIL("连接服务器异常"),
	
	INVOKE_FAIL("调用服务器方法异常"),
	
	METRIC_LIBRARY_NOT_EXIST("业务库不存在"),
	
	METRIC_LIBRARY_SQL_ERROR("业务库设置有误"),
	
	METRIC_REPORT_IS_NULL("指标报表不存在"),
	
	EXTEND_METRIC_IS_NULL("扩展指标不存在"),
	
	EXTEND_ATTRIBUTR_IS_NULL("扩展属性不存在"),
	
	EXTEND_METRIC_CHILD_IS_NOT_NULL("扩展指标有子指标，不能删除"),
	
	EXTEND_METRIC_NAME_IS_NULL("扩展指标、属性名称为空"),
	
	EXTEND_METRIC_NAME_EXSIT("扩展指标、属性名称已存在"),
	
	METRIC_NOT_SELECT("报表指标未选择"),
	
	ATTRIBUTE_NOT_SELECT("报表属性未选择"),
	
	FORMULA_PARSE_ERROR("公式解析时出现错误"),
	
	HAVE_NO_READ_PURVIEW("没有查看资源权限，无法打开报表"),
	
	HAVE_NO_WRITE_PURVIEW("没有编辑资源权限，无法保存报表"),
	
	HAVE_NO_ALL_PURVIEW("没有管理资源权限，无法删除报表"),
	
	USER_DEFINED_CODE_IS_NULL("自定义成员编码不为空"),
	
	USER_DEFINED_CODE_NOT_HAVE_CHINESE("自定义成员编码包含中文字符"),

	SAVE_FREEREPORT_RULES_PANE_IS_NULL("保存校验规则时出现错误");
	
	private final String msg;

	ManageReportDesignerErrorCode() {
		this.msg = null;
	}

	ManageReportDesignerErrorCode(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		// Falls back to name() so callers never receive null, even for a constant built with the
		// no-argument constructor.
		return (msg == null) ? name() : msg;
	}
	
	public String getDetail() {
		return name() + (msg == null ? "" : (":" + msg));
	}

	@Override
	public String toString() {
		return this.getMsg();
	}
}
