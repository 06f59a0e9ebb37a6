package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.gui2.core.ImageDialog;
import bof.complexreport.report.CellElement;

import java.awt.Image;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits the image of an image cell.
 * The dialog is the editor component: its OK stops the editing and its Cancel cancels it.
 */
public class ImageCellEditor extends AbstractCellEditor {

	class EditorDialog extends ImageDialog {

		EditorDialog(Frame parent) {
			super(parent);
		}

		EditorDialog(Dialog parent) {
			super(parent);
		}

		@Override
		protected void doOK() {
			super.doOK();
			// Only a passed checkValid gives OK_OPTION; otherwise the dialog stays open.
			if (getReturnValue() == JOptionPane.OK_OPTION) {
				ImageCellEditor.this.stopCellEditing();
			}
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			ImageCellEditor.this.cancelCellEditing();
		}
	}

	private EditorDialog editorDialog = null;

	// reads the dialog built by the last getCellEditorComponent call
	public Object getCellEditorValue() throws Exception {
		// editorDialog is null before the first getCellEditorComponent call.
		return editorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			editorDialog = new EditorDialog((Frame) window);
		} else {
			editorDialog = new EditorDialog((Dialog) window);
		}
		// A cell whose value is not an Image opens the dialog with null.
		editorDialog.populate(value instanceof Image ? (Image) value : null);
		return editorDialog;
	}
}
