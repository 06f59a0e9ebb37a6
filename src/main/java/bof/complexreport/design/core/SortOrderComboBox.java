/*
 * Holds the SortOrder objects 0, 1 and 2 as items, and a renderer shows each by the localized name
 * at its index in NAMES.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.data.util.SortOrder;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the sort orders: 0 original order, 1 ascending, 2 descending.
 */
public class SortOrderComboBox extends JComboBox {
	private static final String[] NAMES = {"Sort-Original", "Sort-Ascending", "Sort-Descending"};

	public SortOrderComboBox() {
		super(new Object[]{new SortOrder(0), new SortOrder(1), new SortOrder(2)});
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof SortOrder) {
					int order = ((SortOrder) value).getOrder();
					// An order outside the range of NAMES is shown as its number; for example, 5
					// shows as "5".
					this.setText(order >= 0 && order < NAMES.length ? Inter.getLocText(NAMES[order]) : String.valueOf(order));
				}
				return this;
			}
		});
	}

	public SortOrder getSortOrder() {
		// Returns the box's own item, not a copy, and null when nothing is selected.
		return (SortOrder) this.getSelectedItem();
	}

	public void setSortOrder(SortOrder sortOrder) {
		// Selects the item equal to the one given; if none is equal, the uneditable box keeps its
		// current selection.
		this.setSelectedItem(sortOrder);
	}
}
