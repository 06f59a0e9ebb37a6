/*
 * Lets a grid cell's text form object be edited in a modal-style dialog instead of in place.
 * getCellEditorComponent picks the cell's TextFormObject, or a new one, builds a dialog owned by
 * the grid's Frame or Dialog and populates it. Pressing OK validates the input, then stops
 * editing; cancel cancels editing. Either way the dialog is disposed. The edited object is read
 * back by getCellEditorValue via the dialog's update().
 */
package bof.complexreport.design.form.celleditor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.form.TextFormObjectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.form.TextFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TextFormObjectCellEditor extends AbstractCellEditor {
	
	class TextFormObjectEditorDialog extends TextFormObjectDialog {
		
		@Override
		protected void doOK() {
			try {
				// On an exception the message is shown and nothing else happens, so a wrong entry
				// can be corrected in the same dialog.
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}

			setReturnValue(JOptionPane.OK_OPTION);

			TextFormObjectCellEditor.this.stopCellEditing();

			setVisible(false);
			dispose();
		}

		@Override
		protected void doCancel() {
			setReturnValue(1);

			TextFormObjectCellEditor.this.cancelCellEditing();

			setVisible(false);
			dispose();
		}

		protected TextFormObjectEditorDialog(Frame parent) {
			super(parent);
		}

		protected TextFormObjectEditorDialog(Dialog parent) {
			super(parent);
		}

	}	
	
	/**
	 * The dialog built by the last getCellEditorComponent call; earlier dialogs are no longer
	 * referenced here.
	 */
	private TextFormObjectEditorDialog textFormObjectEditorDialog = null;

	/**
	 * 获取cell值.
	 * 
	 * @return 用于填充cell值.
	 * 
	 * @throws Exception
	 */
	public Object getCellEditorValue() throws Exception {
		// Requires a prior getCellEditorComponent call, since the field starts as null.
		return textFormObjectEditorDialog.update();
	}

	/**
	 * 获取编辑的Component.
	 * 
	 * @param grid
	 *            表格界面组件.
	 * @param cellElement
	 *            所编辑的CellElement.
	 * @return 编辑的Component.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = null;
		if (cellElement != null) {
			value = cellElement.getValue();
		}
		if (value == null || (value instanceof TextFormObject) == false) {
			value = new TextFormObject();
		}

		// The dialog's parent is the window that contains the grid; a window that is not a Frame
		// is passed on as a Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog((Frame) window);
		} else {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog((Dialog) window);
		}

		textFormObjectEditorDialog.populate((TextFormObject) value);

		return textFormObjectEditorDialog;
	}

}
