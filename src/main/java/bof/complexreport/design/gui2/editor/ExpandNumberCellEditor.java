package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.CellSelection;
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

import javax.swing.JOptionPane;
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
			if (getReturnValue() == JOptionPane.OK_OPTION) {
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

	// the cell being edited (made when empty), which gets the expand attributes of the dialog
	private Report editingReport = null;
	private int editingColumn;
	private int editingRow;

	// reads the dialog built by the last getCellEditorComponent call
	public Object getCellEditorValue() throws Exception {
		// update() gives a cell with both the value and the expand attributes. Only the value goes
		// back through the editor; the attributes are written here.
		CellElement result = editorDialog.update();
		CellElement cellElement = editingReport.getCellElement(editingColumn, editingRow);
		// An empty position gets a new cell so the attributes have somewhere to go.
		if (cellElement == null) {
			cellElement = new CellElement(editingColumn, editingRow);
			editingReport.addCellElement(cellElement);
		}
		cellElement.setCellExpandAttr(result.getCellExpandAttr());
		return result.getValue();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Report report = grid.getReportPane().getReport();
		CellSelection cellSelection = grid.getReportPane().getCellSelection();
		editingReport = report;
		// For an empty cell the position comes from the selection's edit cell.
		editingColumn = cellElement == null ? cellSelection.getEditColumn() : cellElement.getColumn();
		editingRow = cellElement == null ? cellSelection.getEditRow() : cellElement.getRow();
		// editingReport keeps the whole report for the lookup above; only the dialog gets the
		// selected sheet.
		if (report instanceof WorkBook) {
			report = ((WorkBook) report).getSelectedReport();
		}
		// Any other report type gives the dialog a null sheet.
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
