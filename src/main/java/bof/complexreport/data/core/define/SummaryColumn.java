/*
 * Pairs a column name with two DataFunction objects, a sub function and a grand function, either
 * of which may be null. equals compares all three through ComparatorUtils.equals. clone copies the
 * functions as well, so the copy can change them without affecting this instance.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 累计函数列
 */
public class SummaryColumn implements Cloneable, Serializable {

	private String name = null;

	private DataFunction subFunction = null;

	private DataFunction grandFunction = null;

	/**
	 * 构造累积函数列.
	 * 
	 * @param name 列名称
	 */
	public SummaryColumn(String name) {
		// Both functions start as null.
		this(name, null, null);
	}

	/**
	 * 构造累积函数列.
	 * 
	 * @param name 列名称
	 * @param subFunction 子函数
	 * @param grandFunction 父函数
	 */
	public SummaryColumn(String name, DataFunction subFunction, DataFunction grandFunction) {
		super();

		this.setName(name);
		this.setSubFunction(subFunction);
		this.setGrandFunction(grandFunction);
	}

	/**
	 * 获取列名称.
	 * 
	 * @return 列名称
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置列名称.
	 * 
	 * @param name 列名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取子函数.
	 * 
	 * @return 子函数
	 */
	public DataFunction getSubFunction() {
		return this.subFunction;
	}

	/**
	 * 设置子函数.
	 * 
	 * @param subFunction 子函数
	 */
	public void setSubFunction(DataFunction subFunction) {
		this.subFunction = subFunction;
	}

	/**
	 * 获取父函数.
	 * 
	 * @return 父函数
	 */
	public DataFunction getGrandFunction() {
		return this.grandFunction;
	}

	/**
	 * 设置父函数.
	 * 
	 * @param grandFunction 父函数
	 */
	public void setGrandFunction(DataFunction grandFunction) {
		this.grandFunction = grandFunction;
	}

	/**
	 * 判断两个对象否相等.
	 * 
	 * @param obj 带比较的对象
	 * @return 相等则返回true
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SummaryColumn)) {
			return false;
		}
		SummaryColumn summaryColumn = (SummaryColumn) obj;

		// Two columns with the same name and both functions null are equal.
		return ComparatorUtils.equals(summaryColumn.getName(), this.getName())
				&& ComparatorUtils.equals(summaryColumn.getSubFunction(), this.getSubFunction())
				&& ComparatorUtils.equals(summaryColumn.getGrandFunction(), this.getGrandFunction());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the function references. Each non-null function is then replaced by
		// its own clone, and null functions stay null.
		SummaryColumn newSummaryColumn = (SummaryColumn) super.clone();
		if (this.getSubFunction() != null) {
			newSummaryColumn.setSubFunction((DataFunction) this.getSubFunction().clone());
		}
		if (this.getGrandFunction() != null) {
			newSummaryColumn.setGrandFunction((DataFunction) this.getGrandFunction().clone());
		}

		return newSummaryColumn;
	}

}
