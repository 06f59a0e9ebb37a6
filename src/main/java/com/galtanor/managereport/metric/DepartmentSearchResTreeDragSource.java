/*
 * Drag source for the department search-result tree, which passes Department.class so that only
 * Department objects are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 机构搜索结果树的拖拽源，拖出Department
 */
public class DepartmentSearchResTreeDragSource extends TreeCellDragSource {
	public DepartmentSearchResTreeDragSource(JTree tree, int actions) {
		super(tree, actions, Department.class);
	}
}
