/*
 * Edits a cell by picking from a fixed list of KeyValuePair items. getCellEditorComponent
 * preselects the pair whose key equals the cell value, a pick by the user ends the edit, and
 * getCellEditorValue gives back the key of the selected pair.
 */
package bof.complexreport.cell.editor;

import bof.complexreport.base.KeyValuePair;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.Grid;
import bof.complexreport.report.CellElement;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Edits a cell by choosing one of the pairs: the value is shown, the key stored. Choosing an
 * item stops the editing.
 */
public class ComboBoxCellEditor extends AbstractCellEditor {
	private JComboBox comboBox;

	public ComboBoxCellEditor(KeyValuePair[] keyValuePairs) {
		comboBox = new JComboBox(keyValuePairs);
		comboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// comboBoxChanged is the command JComboBox sends on a selection. The isShowing
				// test keeps selections made while the box is off screen from ending an edit.
				if ("comboBoxChanged".equals(evt.getActionCommand()) && comboBox.isShowing()) {
					stopCellEditing();
				}
			}
		});
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		// Cleared first, so a value with no matching key leaves nothing selected and the value
		// read back is null. With duplicate keys, the last match wins.
		comboBox.setSelectedIndex(-1);
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (ComparatorUtils.equals(((KeyValuePair) comboBox.getItemAt(i)).getKey(), value)) {
				comboBox.setSelectedIndex(i);
			}
		}
		return comboBox;
	}

	public Object getCellEditorValue() throws Exception {
		KeyValuePair selected = (KeyValuePair) comboBox.getSelectedItem();
		return selected == null ? null : selected.getKey();
	}
}
