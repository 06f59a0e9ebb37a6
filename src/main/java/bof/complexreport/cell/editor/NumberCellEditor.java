package bof.complexreport.cell.editor;

import bof.complexreport.cell.core.JNumberField;

/**
 * Edits a cell in the given number field and gives its value as a Double.
 */
public class NumberCellEditor extends TextCellEditor {

	public NumberCellEditor(JNumberField numberField) {
		super(numberField);
	}

	public Object getCellEditorValue() throws Exception {
		// Boxes the field's own value; the text is not parsed here.
		return new Double(((JNumberField) textField).getValue());
	}
}
