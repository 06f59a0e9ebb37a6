/*
 * Edits a diagonal-line cell through a modal dialog that getCellEditorComponent builds anew each
 * time editing starts, prefilled with the text of the cell's BiasTextPainter. OK runs BaseDialog's
 * validation and then stops editing; Cancel, closing the window or Escape cancels it.
 * getCellEditorValue wraps the field's current text in a new BiasTextPainter, so it must follow
 * getCellEditorComponent.
 */
package bof.complexreport.design.gui2.editor;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.painter.BiasTextPainter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a diagonal-line cell: its text, whose parts are separated by "|", one part per slice of
 * the cell. The dialog is the editor component: its OK stops the editing and its Cancel cancels
 * it.
 */
public class BiasTextPainterCellEditor extends AbstractCellEditor {

	/**
	 * Not static, so its OK and Cancel can reach the enclosing editor's stopCellEditing and
	 * cancelCellEditing.
	 */
	class EditorDialog extends BaseDialog {

		private JTextField textField;

		/**
		 * BaseDialog's constructor does not build the content, so each constructor calls
		 * initComponents itself.
		 */
		EditorDialog(Frame parent) {
			super(parent);
			initComponents();
		}

		EditorDialog(Dialog parent) {
			super(parent);
			initComponents();
		}

		@Override
		protected void initComponents() {
			// Must run first: it sets the border layout the adds below rely on, and wires closing
			// and Escape to doCancel.
			super.initComponents();

			JPanel defaultPane = (JPanel) this.getContentPane();
			JPanel centerPane = new JPanel(new BorderLayout(0, 4));
			defaultPane.add(centerPane, BorderLayout.CENTER);
			centerPane.add(new JLabel(Inter.getLocText("Bias-Text_Split_By") + " \"|\":"), BorderLayout.NORTH);
			textField = new JTextField();
			centerPane.add(textField, BorderLayout.CENTER);
			// This also makes OK the root pane's default button, so Enter reaches doOK.
			defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

			this.setTitle(Inter.getLocText("M_Insert-Bias"));
			this.setSize(320, 130);
			this.setModal(true);
			GUICoreUtils.setWindowCenter(getOwner(), this);
		}

		@Override
		protected void doOK() {
			super.doOK();
			// BaseDialog.doOK returns early, with the return value left unchanged, when checkValid
			// throws, so editing stops only after validation passed.
			if (getReturnValue() == JOptionPane.OK_OPTION) {
				BiasTextPainterCellEditor.this.stopCellEditing();
			}
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			BiasTextPainterCellEditor.this.cancelCellEditing();
		}
	}

	private EditorDialog editorDialog = null;

	// reads the dialog built by the last getCellEditorComponent call
	public Object getCellEditorValue() throws Exception {
		return new BiasTextPainter(editorDialog.textField.getText());
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object value = cellElement == null ? null : cellElement.getValue();
		// Any owner that is not a Frame is cast to Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			editorDialog = new EditorDialog((Frame) window);
		} else {
			editorDialog = new EditorDialog((Dialog) window);
		}
		// Any other value, or a null cell, leaves the field empty.
		if (value instanceof BiasTextPainter) {
			editorDialog.textField.setText(((BiasTextPainter) value).getText());
		}
		return editorDialog;
	}
}
