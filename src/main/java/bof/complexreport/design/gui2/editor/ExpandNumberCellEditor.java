package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.gui2.core.ExpandNumberDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Edits a serial number cell (an ExpandSerial value and the expand attributes of the cell).
 * The dialog is the editor component: its OK stops the editing and its Cancel cancels it.
 */
public class ExpandNumberCellEditor extends AbstractCellEditor {

	class EditorDialog extends ExpandNumberDialog {

		EditorDialog(Frame parent, WorkSheet workSheet) {
			super(parent, workSheet);
		}

		EditorDialog(Dialog parent, WorkSheet workSheet) {
			super(parent, workSheet);
		}

		@Override
		protected void doOK() {
			super.doOK();
			if (getReturnValue() == 0) {
				ExpandNumberCellEditor.this.stopCellEditing();
			}
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			ExpandNumberCellEditor.this.cancelCellEditing();
		}
	}

	private EditorDialog editorDialog = null;

	// the cell being edited, which gets the expand attributes of the dialog
	private CellElement editingCellElement = null;

	// reads the dialog built by the last getCellEditorComponent call
	public Object getCellEditorValue() throws Exception {
		CellElement result = editorDialog.update();
		if (editingCellElement != null) {
			editingCellElement.setCellExpandAttr(result.getCellExpandAttr());
		}
		return result.getValue();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		this.editingCellElement = cellElement;
		Report report = grid.getReportPane().getReport();
		if (report instanceof WorkBook) {
			report = ((WorkBook) report).getSelectedReport();
		}
		WorkSheet workSheet = report instanceof WorkSheet ? (WorkSheet) report : null;
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			editorDialog = new EditorDialog((Frame) window, workSheet);
		} else {
			editorDialog = new EditorDialog((Dialog) window, workSheet);
		}
		editorDialog.populate(cellElement);
		return editorDialog;
	}
}
