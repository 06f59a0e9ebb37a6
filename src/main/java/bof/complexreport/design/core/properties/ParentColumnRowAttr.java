/*
 * Holds how a cell's left parent is chosen: a default flag plus an optional custom ColumnRow.
 * toString turns that pair into the text users see.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Inter;

import java.io.Serializable;
import java.util.List;

public class ParentColumnRowAttr implements Cloneable, Serializable {

	/**
	 * 为true时使用默认左父格，
	 * 否则使用自定义的左父格（parentColumnRow为空表示没有左父格）
	 */
	private boolean parentDefault = true;
	private ColumnRow parentColumnRow = null;
	
	private List liteConditionList;	// 扩展辅助属性条件列
	

	public ColumnRow getParentColumnRow() {
		return parentColumnRow;
	}

	public void setParentColumnRow(ColumnRow parentColumnRow) {
		this.parentColumnRow = parentColumnRow;
	}

	public boolean isParentDefault() {
		return parentDefault;
	}

	public void setParentDefault(boolean parentDefault) {
		this.parentDefault = parentDefault;
	}

	
	public List getLiteConditionList() {
		return liteConditionList;
	}

	public void setLiteConditionList(List liteConditionList) {
		this.liteConditionList = liteConditionList;
	}
	
	
	/**
	 * The default flag wins over any stored ColumnRow. With the flag off, a null parentColumnRow
	 * reads as "None"; otherwise the ColumnRow's own text is returned.
	 */
	public String toString() {
		if(this.parentDefault) {
			return Inter.getLocText("Default");
		} else {
			if(parentColumnRow == null) {
				return Inter.getLocText("None");
			}
			else {
				return parentColumnRow.toString();
			}
		}
	}


	/**
	 * Returns a shallow copy of this attribute.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Because the copy is shallow, the clone and the original share the same liteConditionList
		// and parentColumnRow references.
		return super.clone();
	}

}
