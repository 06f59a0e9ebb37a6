/*
 * Drag source for the time tree, which passes ExtendTime.class so that only ExtendTime objects are
 * dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 时间树的拖拽源，拖出ExtendTime
 */
public class ExtendTimeTreeDragSource extends TreeCellDragSource {
	public ExtendTimeTreeDragSource(JTree tree, int actions) {
		super(tree, actions, ExtendTime.class);
	}
}
