/*
 * Drag source for the dynamic dimension tree, which passes DynamicDim.class so that only
 * DynamicDim objects are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 动态维树的拖拽源，拖出DynamicDim
 */
public class DynamicDimTreeDragSource extends TreeCellDragSource {
	public DynamicDimTreeDragSource(JTree tree, int actions) {
		super(tree, actions, DynamicDim.class);
	}
}
