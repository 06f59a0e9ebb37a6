/*
 * Drag source for the department tree, which passes Department.class so that only Department
 * objects are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 机构树的拖拽源，拖出Department
 */
public class DepartmentTreeDragSource extends TreeCellDragSource {
	public DepartmentTreeDragSource(JTree tree, int actions) {
		super(tree, actions, Department.class);
	}
}
