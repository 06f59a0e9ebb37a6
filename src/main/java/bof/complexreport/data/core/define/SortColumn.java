package bof.complexreport.data.core.define;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.util.SortOrder;

import java.io.Serializable;

/**
 * 排序列
 */
public class SortColumn implements Cloneable, Serializable {

	private String name = null;

	private SortOrder sortOrder = null;

	/**
	 * 构造排序列.
	 * 
	 * @param name 列名称
	 */
	public SortColumn(String name) {
		// Uses SortOrder(1) as the default order when none is given.
		this(name, new SortOrder(1));
	}

	/**
	 * 构造排序列.
	 * 
	 * @param name 列名称
	 * @param sortOrder 排序方式
	 */
	public SortColumn(String name, SortOrder sortOrder) {
		super();

		this.setName(name);
		this.setSortOrder(sortOrder);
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
	 * 获取排序方式.
	 * 
	 * @return 排序方式
	 */
	public SortOrder getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * 设置排序方式.
	 * 
	 * @param sortOrder 排序方式
	 */
	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * 判断两个对象否相等.
	 * 
	 * @param obj 带比较的对象
	 * @return 相等则返回true
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SortColumn)) {
			return false;
		}
		SortColumn sortColumn = (SortColumn) obj;

		// Both the name and the sort order must match; the order is compared through its own
		// equals.
		return ComparatorUtils.equals(sortColumn.getName(), this.getName())
				&& ComparatorUtils.equals(sortColumn.getSortOrder(), this.getSortOrder());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy. The clone shares the same SortOrder instance, so changing that object
		// affects both.
		return super.clone();
	}

}
