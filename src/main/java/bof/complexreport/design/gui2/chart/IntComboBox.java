package bof.complexreport.design.gui2.chart;

import javax.swing.JComboBox;

/**
 * Combo box of Integer items, read and set as int.
 */
public class IntComboBox extends JComboBox {

	// -1 when nothing is selected
	public int getSelectedInt() {
		Object item = this.getSelectedItem();
		// Every item must be an Integer, or the cast fails.
		return item == null ? -1 : ((Integer) item).intValue();
	}

	public void setSelectedInt(int value) {
		// Integer equality is by value, so an equal item is found. A non-editable box ignores a
		// value that is not among its items.
		this.setSelectedItem(new Integer(value));
	}
}
