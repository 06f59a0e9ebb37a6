/*
 * Drag source for the extend tree that lets an ExtendBase object be dragged only when its name is
 * non-null.
 */
package com.galtanor.managereport.extendmetric;

import com.galtanor.managereport.metric.TreeCellDragSource;

import javax.swing.JTree;

/**
 * 扩展树的拖拽源，拖出扩展指标、扩展属性和自定义成员；目录节点所带的空对象（无名称）不拖
 */
public class ExtendTreeDragSource extends TreeCellDragSource {
	public ExtendTreeDragSource(JTree tree, int actions) {
		super(tree, actions, ExtendBase.class);
	}

	protected boolean accept(Object obj) {
		// The superclass check runs first, so the cast to ExtendBase is reached only for
		// ExtendBase instances.
		return super.accept(obj) && ((ExtendBase) obj).getName() != null;
	}
}
