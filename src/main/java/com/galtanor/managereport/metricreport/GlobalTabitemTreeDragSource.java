/*
 * Makes tree nodes draggable as ClientGlobalTabitem values by handing that class and the allowed
 * actions to the shared TreeCellDragSource, which does the dragging.
 */
package com.galtanor.managereport.metricreport;

import com.galtanor.managereport.globaltabitem.ClientGlobalTabitem;
import com.galtanor.managereport.metric.TreeCellDragSource;

import javax.swing.JTree;

/**
 * 全局制表项树的拖拽源，拖出ClientGlobalTabitem
 */
public class GlobalTabitemTreeDragSource extends TreeCellDragSource {
	public GlobalTabitemTreeDragSource(JTree tree, int actions) {
		super(tree, actions, ClientGlobalTabitem.class);
	}
}
