/*
 * Pairs a column name with the DataFunction used to summarize it. Two instances are equal when
 * both name and function match by ComparatorUtils.equals. clone gives the copy its own clone of
 * the function, so changing one copy's function leaves the other unchanged.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 汇总列(用于统计表等). 
 *
 */
public class ChartSummaryColumn implements Cloneable, Serializable {
	
	private String name = null;
	private DataFunction function = null;
	
	/**
	 * Leaves the function null until setFunction is called.
	 */
	public ChartSummaryColumn(final String name) {
		this(name, null);
	}
	
	public ChartSummaryColumn(final String name, final DataFunction function) {
		setName(name);
		setFunction(function);
	}

	public String getName() {
		return name;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	/**
	 * 汇总函数. 此属性只要是用于生成统计图形等. 运用此属性, 是在还原统计图形参数时使用(如: 由ChartData类生成
	 * ChartDataDefinition...).
	 */
	public DataFunction getFunction() {
		return function;
	}
	
	public void setFunction(final DataFunction function) {
		this.function = function;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ChartSummaryColumn)) {
			return false;
		}

		final ChartSummaryColumn chartSummaryColumn = (ChartSummaryColumn) obj;
		return ComparatorUtils.equals(chartSummaryColumn.getName(), this.getName())
			&& ComparatorUtils.equals(chartSummaryColumn.getFunction(), this.getFunction());
	}
	
	public Object clone() throws CloneNotSupportedException {
		final ChartSummaryColumn newSummaryColumn = (ChartSummaryColumn) super.clone();
		if (getFunction() != null) {
			newSummaryColumn.setFunction((DataFunction) getFunction().clone());
		}
		
		return newSummaryColumn;
	}
}
