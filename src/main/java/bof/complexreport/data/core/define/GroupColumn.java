package bof.complexreport.data.core.define;

import java.io.Serializable;

import bof.complexreport.data.util.SortOrder;

/**
 * A grouped column of the older group binding format: a column name with its sort order.
 */
public class GroupColumn implements Serializable {

	private String name = null;

	private SortOrder sortOrder = null;

	/**
	 * Like SortColumn, the order is ascending until a SortOrder is read.
	 */
	public GroupColumn(String name) {
		this.name = name;
		// Stays until setSortOrder replaces it.
		this.sortOrder = new SortOrder(1);
	}

	public String getName() {
		return this.name;
	}

	public SortOrder getSortOrder() {
		return this.sortOrder;
	}

	public void setSortOrder(SortOrder sortOrder) {
		// Null is accepted and getSortOrder then returns null.
		this.sortOrder = sortOrder;
	}
}
