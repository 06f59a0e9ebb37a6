/*
 * Tree node that carries a "cut" mark and compares nodes by their user objects.
 */
package com.galtanor.managereport.metricreport.tree;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

public class MetricReportMutableTreeNode extends ExpandMutableTreeNode {
	private boolean isCut = false;

	public MetricReportMutableTreeNode(Object userObject) {
		super(userObject);
	}

	public boolean isCut() {
		return isCut;
	}

	/**
	 * Sets the mark on this node and, recursively, on every descendant; every child must be a
	 * MetricReportMutableTreeNode or the cast fails.
	 */
	public void cutTreeNode(boolean isCut) {
		this.isCut = isCut;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			MetricReportMutableTreeNode treeNode = (MetricReportMutableTreeNode) this.getChildAt(i);
			treeNode.cutTreeNode(isCut);
		}
	}

	/**
	 * Two nodes are equal when ComparatorUtils considers their user objects equal, whatever their
	 * position in the tree.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof MetricReportMutableTreeNode))
			return false;
		Object thisObj = this.getUserObject();
		Object userObj = ((MetricReportMutableTreeNode) obj).getUserObject();
		return ComparatorUtils.equals(thisObj, userObj);
	}
}
