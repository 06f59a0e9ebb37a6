/*
 * Expands a tree node on demand: a node whose first child holds a Boolean placeholder has that
 * placeholder replaced by one tree node per model object that the subclass returns from listFiles.
 * Each of those objects is turned into a node by the subclass's createChildNode. Any new child
 * that has children of its own gets a Boolean.TRUE placeholder, so it can be expanded later in the
 * same way. The isExpended flag is set only after a full expansion.
 */
package com.galtanor.managereport.metricreport.tree;

import com.galtanor.managereport.metricreport.model.BasicObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicNode {
	private boolean isExpended;
	protected BasicObject modelObject;

	public BasicNode(BasicObject modelObject) {
		this.modelObject = modelObject;
	}

	public boolean isExpended() {
		return isExpended;
	}

	public void setExpended(boolean isExpendFiles) {
		isExpended = isExpendFiles;
	}

	/**
	 * Returns false, leaving the tree unchanged, when the node is a leaf or its first child is not
	 * the Boolean placeholder, as happens once it has already been expanded. Otherwise it returns
	 * true.
	 */
	public boolean expand(MetricReportMutableTreeNode parentTreeNode) {
		// 只要不是leaf，肯定有一个孩子。第一个孩子必须是Boolean对象，否则不展开
		if (parentTreeNode.isLeaf())
			return false;
		MetricReportMutableTreeNode firstChild = (MetricReportMutableTreeNode) parentTreeNode.getFirstChild();
		if (firstChild == null)
			return false; // 保护一下

		Object firstChildObject = firstChild.getUserObject();
		if (!(firstChildObject instanceof Boolean)) {
			return false;
		}

		// The placeholder is removed before listFiles is called, so a null listing still leaves
		// the node with no children and isExpended unchanged.
		parentTreeNode.removeAllChildren();
		BasicObject[] files = listFiles();
		if (files == null) {
			return true;
		}
		List nodeList = new ArrayList();
		for (int k = 0; k < files.length; k++) {
			BasicObject file = files[k];
			// 根据子对象构造出相应的节点
			BasicNode newNode = createChildNode(file);
			nodeList.add(newNode);
		}
		BasicNode[] serverFileNodeArray = new BasicNode[nodeList.size()];
		nodeList.toArray(serverFileNodeArray);
		// 把construct出来的node set进树中
		for (int i = 0; i < serverFileNodeArray.length; i++) {
			BasicNode serverFileNode = serverFileNodeArray[i];
			MetricReportMutableTreeNode node = new MetricReportMutableTreeNode(serverFileNode);
			parentTreeNode.add(node);
			// hasSubFile calls the child's listFiles a second time, only to decide whether to add
			// a placeholder.
			if (serverFileNode.hasSubFile()) {
				// 增加一个Boolean型的node，表明这个node可以expend
				node.add(new MetricReportMutableTreeNode(Boolean.TRUE));
			}
		}
		// 标记"这个node已经被expend过"
		setExpended(true);

		return true;
	}

	/**
	 * 根据子对象构造出相应的节点对象。
	 * 
	 * @param childObject
	 *            子对象
	 * @return 根据子对象构造出来的新节点
	 */
	protected abstract BasicNode createChildNode(BasicObject childObject);

	/**
	 * True only for a non-null, non-empty listing; an empty array and null both count as no
	 * children.
	 */
	public boolean hasSubFile() {
		BasicObject[] files = listFiles();
		return (files != null && files.length > 0);
	}

	/**
	 * 列出子对象
	 * 
	 * @return 子对象数组
	 */
	protected abstract BasicObject[] listFiles();

	public BasicObject getModelObject() {
		return modelObject;
	}

	public void setModelObject(BasicObject modelObject) {
		this.modelObject = modelObject;
	}
}
