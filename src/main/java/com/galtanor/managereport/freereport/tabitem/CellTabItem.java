/*
 * Serializable bean for one cell tab item. It holds an item key, an item name, a function name and
 * the id of the report it refers to, all independent strings with no checks.
 */
package com.galtanor.managereport.freereport.tabitem;

import java.io.Serializable;

/**
 * 单元格的制表项
 */
public class CellTabItem implements Serializable {
	private String itemKey;
	private String itemName;
	private String funcName;
	private String reportId;

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}
}
