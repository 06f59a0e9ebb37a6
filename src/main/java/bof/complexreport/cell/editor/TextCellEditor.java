/*
 * Edits a cell through a text field. getCellEditorComponent loads the cell's value as text, and
 * the field's Enter and Escape handlers end the edit through the inherited stop and cancel calls.
 * Subclasses pass in their own field and override getCellEditorValue to turn the text into a typed
 * value.
 */
package bof.complexreport.cell.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.util.Utils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Edits a cell in a text field and gives the text as typed. Enter stops the editing, Escape
 * cancels it.
 */
public class TextCellEditor extends AbstractCellEditor {
	protected JTextField textField;

	public TextCellEditor() {
		this(new JTextField());
	}

	protected TextCellEditor(JTextField textField) {
		this.textField = textField;
		// JTextField fires its action listeners when Enter is pressed.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				stopCellEditing();
			}
		});
		// Bound in the field's focused input map, so Escape cancels only while this field has the
		// focus.
		textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		textField.getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				cancelCellEditing();
			}
		});
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		// A formula shows its content text; any other value, null included, goes through
		// Utils.objectToString.
		if (value instanceof Formula) {
			textField.setText(((Formula) value).getContent());
		} else {
			textField.setText(Utils.objectToString(value));
		}
		return textField;
	}

	public Object getCellEditorValue() throws Exception {
		return textField.getText();
	}
}
