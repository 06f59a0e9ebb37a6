/*
 * Edits a cell's button form object in a dialog. getCellEditorComponent takes the cell's value, or
 * a new default object if the value is missing or of another type, builds a new dialog owned by
 * the grid's window and fills it. The dialog's OK and cancel actions close it and end editing on
 * the enclosing editor. getCellEditorValue then reads the edited object back through the dialog's
 * update().
 */
package bof.complexreport.design.form.celleditor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.form.ButtonFormObjectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.form.ButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ButtonFormObjectCellEditor extends AbstractCellEditor {
	
	class ButtonFormObjectEditorDialog extends ButtonFormObjectDialog {
		
		@Override
		protected void doOK() {
			try {
				checkValid();
			} catch (Exception exp) {
				// A failed check shows the exception's message and returns, so the dialog stays
				// open and editing stays active.
				JOptionPane.showMessageDialog(this, exp.getMessage());
				return;
			}

			setReturnValue(JOptionPane.OK_OPTION);

			// Editing stops before dispose, while this dialog is still intact; getCellEditorValue
			// reads from it through update().
			ButtonFormObjectCellEditor.this.stopCellEditing();

			setVisible(false);
			dispose();
		}

		@Override
		protected void doCancel() {
			setReturnValue(1);

			ButtonFormObjectCellEditor.this.cancelCellEditing();

			setVisible(false);
			dispose();
		}

		protected ButtonFormObjectEditorDialog(Frame parent) {
			super(parent);
		}

		protected ButtonFormObjectEditorDialog(Dialog parent) {
			super(parent);
		}

	}	
	
	/**
	 * Replaced on every getCellEditorComponent call and null before the first one, so
	 * getCellEditorValue must not be called before the editor component is built.
	 */
	private ButtonFormObjectEditorDialog textFormObjectEditorDialog = null;

	/**
	 * 获取cell值.
	 * 
	 * @return 用于填充cell值.
	 * 
	 * @throws Exception
	 */
	public Object getCellEditorValue() throws Exception {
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
		if (value == null || (value instanceof ButtonFormObject) == false) {
			value = new ButtonFormObject();
		}

		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			textFormObjectEditorDialog = new ButtonFormObjectEditorDialog((Frame) window);
		} else {
			textFormObjectEditorDialog = new ButtonFormObjectEditorDialog((Dialog) window);
		}

		textFormObjectEditorDialog.populate((ButtonFormObject) value);

		return textFormObjectEditorDialog;
	}

}
