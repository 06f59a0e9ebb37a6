/*
 * Drag source for the currency tree, which passes Currency.class so that only Currency objects are
 * dragged.
 */
package com.galtanor.managereport.metric;

import javax.swing.JTree;

/**
 * 币种树的拖拽源，拖出Currency
 */
public class CurrencyTreeDragSource extends TreeCellDragSource {
	public CurrencyTreeDragSource(JTree tree, int actions) {
		super(tree, actions, Currency.class);
	}
}
