/*
 * Edits a chart cell through a chart dialog built for each edit, owned by the grid's window and
 * given the pane's report. getCellEditorComponent fills the dialog with the cell's chart, or with
 * a new ChartPainter when the cell holds none. A confirmed OK stops editing, and
 * getCellEditorValue then returns whatever the dialog's update builds; Cancel cancels editing.
 */
package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.design.gui2.core.ChartDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits the chart of a chart cell.
 * The dialog is the editor component: its OK stops the editing and its Cancel cancels it.
 */
public class ChartCellEditor extends AbstractCellEditor {

	class EditorDialog extends ChartDialog {

		EditorDialog(Frame parent, Report report) {
			super(parent, report);
		}

		EditorDialog(Dialog parent, Report report) {
			super(parent, report);
		}

		@Override
		protected void doOK() {
			super.doOK();
			// The editing is stopped only when the dialog ended with OK_OPTION.
			if (getReturnValue() == JOptionPane.OK_OPTION) {
				ChartCellEditor.this.stopCellEditing();
			}
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			ChartCellEditor.this.cancelCellEditing();
		}
	}

	private EditorDialog editorDialog = null;

	// reads the dialog built by the last getCellEditorComponent call
	public Object getCellEditorValue() throws Exception {
		return editorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Report report = grid.getReportPane().getReport();
		Object value = cellElement == null ? null : cellElement.getValue();
		// Any owner that is not a Frame is cast to Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			editorDialog = new EditorDialog((Frame) window, report);
		} else {
			editorDialog = new EditorDialog((Dialog) window, report);
		}
		// An empty cell or a non-chart value starts from a fresh ChartPainter, so a chart can be
		// inserted into any cell.
		editorDialog.populate(value instanceof Chart ? (Chart) value : new ChartPainter());
		return editorDialog;
	}
}
