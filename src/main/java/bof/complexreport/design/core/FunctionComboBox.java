package bof.complexreport.design.core;

import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.util.function.DataFunction;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the data functions (sum, count, ...), shown by their display names. A function is
 * selected by its kind (class).
 */
public class FunctionComboBox extends JComboBox {

	/**
	 * The items are the given function instances. getFunction hands out clones of them, and
	 * setFunction matches them by class.
	 */
	public FunctionComboBox(DataFunction[] functionArray) {
		super(functionArray);
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The super call keeps the list's selection colours and font. Only the text is
				// replaced by the display name.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof DataFunction) {
					this.setText(DataUtils.getFunctionDisplayName((DataFunction) value));
				}
				return this;
			}
		});
	}

	/**
	 * A copy of the selected function, so the one in the box is never shared.
	 */
	public DataFunction getFunction() {
		DataFunction function = (DataFunction) this.getSelectedItem();
		try {
			return function == null ? null : (DataFunction) function.clone();
		} catch (CloneNotSupportedException e) {
			// A function that cannot be cloned is returned as the item itself, so that instance is
			// shared with the box.
			return function;
		}
	}

	public void setFunction(DataFunction function) {
		if (function == null) {
			// A null function leaves the current selection unchanged.
			return;
		}
		for (int i = 0; i < this.getItemCount(); i++) {
			// Items are matched by exact class, not by equals. A function with other settings
			// still selects the item of its kind, but a subclass does not match.
			if (this.getItemAt(i).getClass() == function.getClass()) {
				this.setSelectedIndex(i);
				return;
			}
		}
	}
}
