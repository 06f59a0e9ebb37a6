/*
 * Parameter for a single reportlet with two type codes, 10 and 11. It starts with type 0 and
 * clones so that a Formula value is copied rather than shared.
 */
package bof.complexreport.report.parameter;

import bof.complexreport.report.cellElement.Formula;

/**
 * <p>
 * Description:单个报表的参数。
 * </p>
 */
public class ReportletParameter extends AbstractParameter {

	/** 表示参数的类型是实时取值 */
	public static final int CURRENT_TYPE = 10;

	/** 表示参数的类型是公式 */
	public static final int FORMULA_TYPE = 11;

	/**
	 * 构造一个Reportlet的参数定义
	 */
	public ReportletParameter() {
		super();
		setType(0);
	}

	/**
	 * 得到参数的类型
	 * 
	 * @return 参数的类型
	 */
	public int getType() {
		return super.getType();
	}

	/**
	 * 设置参数的类型
	 * 
	 * @param type
	 *            参数的类型
	 */
	public void setType(int type) {
		super.setType(type);
	}

	/**
	 * CLONE当前的对象 <br/>
	 * 
	 * @return CLONE新的对象
	 */
	public Object clone() throws CloneNotSupportedException {
		ReportletParameter reportletParameter = (ReportletParameter) super
				.clone();
		// super.clone() is a shallow copy, so without this step the clone and the original would
		// hold the same Formula object and changes to one would show in the other.
		if (getValue() instanceof Formula) {
			Formula newFormula = (Formula) getValue();
			reportletParameter.setValue(newFormula.clone());
		}
		return reportletParameter;
	}

}
