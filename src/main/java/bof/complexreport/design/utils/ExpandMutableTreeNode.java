/*
 * Tree node that remembers whether it was expanded in the view, so a subtree can be opened again
 * after the model is reloaded. The expand methods open this node's path, set its flag and, if
 * asked, follow the flag down through descendant nodes of this type. They only read flags on the
 * descendants and never set one that was cleared.
 */
package bof.complexreport.design.utils;

import bof.complexreport.base.core.GUICoreUtils;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExpandMutableTreeNode extends DefaultMutableTreeNode {
	// 标记是否在view中展开过,否则不需要展开其下级
	private boolean isExpanded = false;

	/**
	 * ExpandMutableTreeNode
	 * @param userObject
	 */
	public ExpandMutableTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * isExpanded
	 * @return true false
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * setExpanded
	 * @param isExpanded true false
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}
	
	/**
	 * 展开当前节点及其子节点
	 * @param tree 树
	 */
	public void expandCurrentTreeNode(JTree tree){
		// Defaults to also re-opening the flagged descendants.
		expandCurrentTreeNode(tree,true);
	}
	
	/**
	 * 展开当前节点, 并根据childExpand参数展开其子节点 
	 * @param tree 树
	 * @param childExpand true false
	 */
	public void expandCurrentTreeNode(JTree tree,boolean childExpand){
		// The flag is set before the descendant walk, which returns at once on an unflagged node.
		tree.expandPath(GUICoreUtils.getTreePath(this));
		setExpanded(true);
		if(childExpand) {
			expandAllTreeNodeChilds(tree);
		}
	}

	
	/**
	 * Descends only into children that are ExpandMutableTreeNode and have their flag set; other
	 * children and their subtrees are left as they are.
	 */
	private void expandAllTreeNodeChilds(JTree tree) {
		if(isExpanded() == false){
			return;
		}
		tree.expandPath(GUICoreUtils.getTreePath(this));
		setExpanded(true);
		int childCount = getChildCount();
		for(int i = 0;i<childCount;i++){
			if(getChildAt(i) instanceof ExpandMutableTreeNode){
				ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) getChildAt(i);
				if(tempNode.isExpanded()){
					tree.expandPath(GUICoreUtils.getTreePath(tempNode));
					tempNode.setExpanded(true);
					tempNode.expandAllTreeNodeChilds(tree);
				}
			}
		}			
	}
}
