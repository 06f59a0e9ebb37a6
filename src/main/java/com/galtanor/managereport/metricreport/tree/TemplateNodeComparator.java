/*
 * Orders template nodes by display name with null names first; each node must be a TemplateNode,
 * otherwise the cast throws ClassCastException.
 */
package com.galtanor.managereport.metricreport.tree;

import java.util.Comparator;

/**
 * 模板节点按显示名排序，无显示名的排在前面
 */
public class TemplateNodeComparator implements Comparator<BasicNode> {
	public int compare(BasicNode node1, BasicNode node2) {
		String name1 = ((TemplateNode) node1).getDisplayName();
		String name2 = ((TemplateNode) node2).getDisplayName();
		if (name1 == null || name2 == null) {
			// Example: (null, "A") gives -1, ("A", null) gives 1, and two nulls give 0.
			return name1 == null ? (name2 == null ? 0 : -1) : 1;
		}
		return name1.compareTo(name2);
	}
}
