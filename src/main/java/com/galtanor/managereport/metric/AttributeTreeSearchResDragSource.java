/*
 * Drag source for the attribute search-result tree, which passes Attribute.class so that only
 * Attribute objects are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 属性搜索结果树的拖拽源，拖出Attribute
 */
public class AttributeTreeSearchResDragSource extends TreeCellDragSource {
	public AttributeTreeSearchResDragSource(JTree tree, int actions) {
		super(tree, actions, Attribute.class);
	}
}
