package bof.complexreport.report.script;

import bof.complexreport.report.CellElement;

/**
 * <p>
 * Description:NameSpace的实现
 * </p>
 */
public abstract class AbstractNameSpace implements NameSpace {
	/** 父NameSpace */
	private NameSpace parentNameSpace;

	/** 当前取值或公式的元素 */
	private CellElement cellElement;

	/**
	 * 获得当前CellElement
	 * 
	 * @return CellElement 当前CellElement
	 */
	public CellElement getCellElement() {
		// This is null until setCellElement is called.
		return cellElement;
	}

	/**
	 * 设置NameSpace的当前CellElement
	 * 
	 * @param cellElement
	 *            设置的CellElement
	 */
	public void setCellElement(CellElement cellElement) {
		this.cellElement = cellElement;
	}

	/**
	 * 返回NameSpace的父NameSpace
	 * 
	 * @return 父NameSpace
	 */
	public NameSpace getParent() {
		// A null parent ends the namespace chain.
		return parentNameSpace;
	}

	/**
	 * 设置父NameSpace
	 * 
	 * @param parent
	 *            父NameSpace
	 */
	public void setParent(NameSpace parent) {
		// The parent is replaced in place, so every holder of this namespace sees the new chain.
		this.parentNameSpace = parent;

	}
}
