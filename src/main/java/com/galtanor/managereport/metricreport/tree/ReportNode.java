/*
 * Tree node for a metric report, whose children are its templates. It lists them from the report's
 * template list, wraps each in a TemplateNode, and shows the report's name, or its alias when the
 * name is null, after a localized prefix. refreshTemplateTree rebuilds the children in sorted
 * order without needing the Boolean placeholder that expand in the base class requires.
 */
package com.galtanor.managereport.metricreport.tree;

import bof.complexreport.base.Inter;

import com.galtanor.managereport.metricreport.model.BasicObject;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportNode extends BasicNode {

	public ReportNode(BasicObject reportId) {
		super(reportId);
	}

	/**
	 * With no report, or with both name and alias null, only the prefix is shown; otherwise " - "
	 * and the name follow it.
	 */
	public String toString() {
		String displayName = getDisplayName();
		return Inter.getLocText("MetricReport-PreName") + (null == displayName ? "" : " - " + displayName);
	}

	/**
	 * A null template list becomes an empty array, so this never returns null. The list's order is
	 * kept, e.g. [t1, t2] becomes {t1, t2}.
	 */
	protected BasicObject[] listFiles() {
		MetricReport metricReport = (MetricReport) modelObject;
		if(null == metricReport.getTemplateList()) {
			return new BasicObject[0];
		}
		List<MetricTemplate> list = metricReport.getTemplateList();
		BasicObject[] ret = new BasicObject[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ret[i] = list.get(i);
		}
		return ret;
	}

	public String getDisplayName() {
		MetricReport metricReport = (MetricReport) modelObject;
		if (null == metricReport) {
			return null;
		}
		if (null == metricReport.getName()) {
			return metricReport.getAlias();
		} else {
			return metricReport.getName();
		}
	}

	protected BasicNode createChildNode(BasicObject id) {
		return new TemplateNode(id);
	}

	/**
	 * Unlike expand, this also rebuilds a node that was already expanded: any non-leaf node with a
	 * first child is accepted, whatever that child holds.
	 */
	public boolean refreshTemplateTree(MetricReportMutableTreeNode parentTreeNode) {
		// 只要不是leaf，肯定有一个孩子
		if (parentTreeNode.isLeaf())
			return false;
		MetricReportMutableTreeNode firstChild = (MetricReportMutableTreeNode) parentTreeNode.getFirstChild();
		if (firstChild == null)
			return false; // 保护一下

		BasicObject[] files = listFiles();
		if (files == null) {
			return true;
		}
		// Old children are removed only after listing succeeds, and the new nodes are sorted by
		// TemplateNodeComparator before being added.
		parentTreeNode.removeAllChildren();
		List nodeList = new ArrayList();
		for (int k = 0; k < files.length; k++) {
			BasicObject file = files[k];
			// 根据子对象构造出相应的节点
			BasicNode newNode = createChildNode(file);
			nodeList.add(newNode);
		}
		BasicNode[] serverFileNodeArray = new BasicNode[nodeList.size()];
		nodeList.toArray(serverFileNodeArray);
		Arrays.sort(serverFileNodeArray, new TemplateNodeComparator());
		// 把construct出来的node set进树中
		for (int i = 0; i < serverFileNodeArray.length; i++) {
			BasicNode serverFileNode = serverFileNodeArray[i];
			MetricReportMutableTreeNode node = new MetricReportMutableTreeNode(serverFileNode);
			parentTreeNode.add(node);
			if (serverFileNode.hasSubFile()) {
				// 增加一个Boolean型的node，表明这个node可以expend
				node.add(new MetricReportMutableTreeNode(Boolean.TRUE));
			}
		}
		// 标记"这个node已经被expend过"
		setExpended(true);

		return true;
	}
}
