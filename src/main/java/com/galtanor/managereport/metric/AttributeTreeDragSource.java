/*
 * Drag source for the attribute tree, which passes Attribute.class so that only Attribute objects
 * are dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 属性树的拖拽源，拖出Attribute
 */
public class AttributeTreeDragSource extends TreeCellDragSource {
	public AttributeTreeDragSource(JTree tree, int actions) {
		super(tree, actions, Attribute.class);
	}
}
