/*
 * Editor definition for plain text. createCellEditor returns a new TextCellEditor on each call.
 * paint draws a reused JTextField labelled with the localized "Text" string, one pixel inside the
 * cell edges, and restores the Graphics origin afterwards.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.editor.CellEditor;
import bof.complexreport.cell.editor.TextCellEditor;

import java.awt.Graphics;

import javax.swing.JTextField;

public class TextCellEditorDef extends AbstractCellEditorDef {
    public CellEditor createCellEditor() {
        return new TextCellEditor();
    }

    /**
     * Shared across paint calls and created on the first paint.
     */
    private JTextField textField;

    public void paint(Graphics g, double width, double height, Style currentStyle) {
        if (textField == null) {
            textField = new JTextField();
        }
        if (!ComparatorUtils.equals(textField.getClass(), JTextField.class)) {
            textField = new JTextField();
        }
        textField.setText(Inter.getLocText("Text"));
        textField.setSize((int) width - 1, (int) height - 1);
        g.translate(1, 1);
        textField.paint(g);
        g.translate(-1, -1);
    }
}
