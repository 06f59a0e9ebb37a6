package bof.complexreport.cell.editor;

import bof.complexreport.base.Style;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.core.GUIHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.TextFormat;

import java.awt.Component;

/**
 * The default cell editor: text starting with "=" becomes a Formula, text in a cell formatted
 * as text stays text, anything else is converted as a spreadsheet does (numbers, booleans).
 */
public class GeneralCellEditor extends TextCellEditor {
	private boolean isTextFormat = false;

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Style style = cellElement == null ? null : cellElement._getStyleWithoutClone();
		// Kept in a field because getCellEditorValue gets no cell. It compares against the
		// TextFormat instance by identity.
		isTextFormat = style != null && style.getFormat() == TextFormat.getInstance();
		return super.getCellEditorComponent(grid, cellElement);
	}

	public Object getCellEditorValue() throws Exception {
		String text = textField.getText();
		// Checked before the text format, so "=..." becomes a Formula even in a text-formatted
		// cell.
		if (text.startsWith("=")) {
			return new Formula(text);
		}
		return isTextFormat ? text : GUIHelper.convertGeneralStringAccordingToExcel(text);
	}
}
