package bof.complexreport.report.painter.form;

import bof.complexreport.base.Painter;

/**
 * 表单对象接口
 */
public interface FormObject extends Painter {
	 
}
