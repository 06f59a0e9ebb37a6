/*
 * Opens a check box form object dialog as the editor for one grid cell. Each
 * getCellEditorComponent call makes a new dialog, parents it to the grid's window, fills it from
 * the cell and keeps it in a field. That field is later used by getCellEditorValue, which returns
 * update()'s result. Confirming first runs checkValid, then stops editing on the outer editor;
 * cancelling cancels editing. Both paths hide and dispose the dialog.
 */
package bof.complexreport.design.form.celleditor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.form.CheckBoxFormObjectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.form.CheckBoxFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CheckBoxFormObjectCellEditor extends AbstractCellEditor {
	
	class CheckBoxFormObjectEditorDialog extends CheckBoxFormObjectDialog {
		
		@Override
		protected void doOK() {
			try {
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}

			setReturnValue(JOptionPane.OK_OPTION);

			CheckBoxFormObjectCellEditor.this.stopCellEditing();

			setVisible(false);
			dispose();
		}

		@Override
		protected void doCancel() {
			// A return value of 1 differs from the OK_OPTION set in doOK, so the dialog records
			// that it was not confirmed.
			setReturnValue(1);

			CheckBoxFormObjectCellEditor.this.cancelCellEditing();

			setVisible(false);
			dispose();
		}

		protected CheckBoxFormObjectEditorDialog(Frame parent) {
			super(parent);
		}

		protected CheckBoxFormObjectEditorDialog(Dialog parent) {
			super(parent);
		}

	}	
	
	/**
	 * Holds only the most recently built dialog; it is null until getCellEditorComponent has run.
	 */
	private CheckBoxFormObjectEditorDialog checkBoxFormObjectEditorDialog = null;

	/**
	 * 获取cell值.
	 * 
	 * @return 用于填充cell值.
	 * 
	 * @throws Exception
	 */
	public Object getCellEditorValue() throws Exception {
		return checkBoxFormObjectEditorDialog.update();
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
		// Any value that is not a CheckBoxFormObject is replaced, not converted. For example, a
		// cell holding a String opens an empty default object, and a null cellElement gives the
		// same result.
		if (value == null || (value instanceof CheckBoxFormObject) == false) {
			value = new CheckBoxFormObject();
		}

		// The owner is chosen from the grid's nearest window: a Frame uses the Frame constructor,
		// and any other window is cast to Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog((Frame) window);
		} else {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog((Dialog) window);
		}

		checkBoxFormObjectEditorDialog.populate((CheckBoxFormObject) value);

		return checkBoxFormObjectEditorDialog;
	}

}
