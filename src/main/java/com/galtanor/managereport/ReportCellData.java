/*
 * Mutable holder for one cell value of any type; it starts out null.
 */
package com.galtanor.managereport;

/**
 * 自定义格式所格式化的单元格数据
 */
public class ReportCellData {
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
