/*
 * Provides the cell editor for radio button form objects; the editing itself happens in a dialog,
 * not inline in the grid. getCellEditorComponent resolves the object to edit, creates the dialog
 * for the grid's window, populates it and returns it as the editor component. The dialog's doOK
 * and doCancel call back into this editor to stop or cancel editing. getCellEditorValue pulls the
 * result out of the current dialog with update().
 */
package bof.complexreport.design.form.celleditor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.form.RadioButtonFormObjectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.form.RadioButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RadioButtonFormObjectCellEditor extends AbstractCellEditor {
	
	class RadioButtonFormObjectEditorDialog extends RadioButtonFormObjectDialog {
		
		@Override
		protected void doOK() {
			try {
				// checkValid signals invalid input by throwing; its message is shown to the user
				// and the OK action is abandoned.
				checkValid();
			} catch (Exception exp) {
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}

			setReturnValue(JOptionPane.OK_OPTION);

			// Ends the edit through the outer editor instance, then hides and frees the dialog;
			// dispose comes last so the dialog is still usable while editing is stopped.
			RadioButtonFormObjectCellEditor.this.stopCellEditing();

			setVisible(false);
			dispose();
		}

		@Override
		protected void doCancel() {
			// Cancelling skips validation and records a return value of 1 before cancelling the
			// cell edit.
			setReturnValue(1);

			RadioButtonFormObjectCellEditor.this.cancelCellEditing();

			setVisible(false);
			dispose();
		}

		protected RadioButtonFormObjectEditorDialog(Frame parent) {
			super(parent);
		}

		protected RadioButtonFormObjectEditorDialog(Dialog parent) {
			super(parent);
		}

	}	
	
	/**
	 * Set anew on every getCellEditorComponent call; getCellEditorValue depends on it being
	 * non-null.
	 */
	private RadioButtonFormObjectEditorDialog radioButtonFormObjectEditorDialog = null;

	/**
	 * 获取cell值.
	 * 
	 * @return 用于填充cell值.
	 * 
	 * @throws Exception
	 */
	public Object getCellEditorValue() throws Exception {
		return radioButtonFormObjectEditorDialog.update();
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
		// Cells without a RadioButtonFormObject, including a null cellElement or a null value,
		// start from a new default object, so the cast before populate cannot fail.
		if (value == null || (value instanceof RadioButtonFormObject) == false) {
			value = new RadioButtonFormObject();
		}

		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog((Frame) window);
		} else {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog((Dialog) window);
		}

		radioButtonFormObjectEditorDialog.populate((RadioButtonFormObject) value);

		return radioButtonFormObjectEditorDialog;
	}

}
