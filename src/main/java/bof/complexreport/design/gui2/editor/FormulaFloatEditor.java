/*
 * Edits the formula of a float element through a formula dialog built for each edit and owned by
 * the grid's window. The dialog is filled with the report, the column names and classes that
 * ReportUtils collects from it, and the element's Formula. A confirmed OK stops the float editing,
 * and getFloatEditorValue then returns the dialog's update result; Cancel cancels it.
 */
package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractFloatEditor;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ReportUtils;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a formula float element through the formula dialog.
 * The dialog is the editor component: its OK stops the editing and its Cancel cancels it.
 */
public class FormulaFloatEditor extends AbstractFloatEditor {

	class EditorDialog extends FormulaDialog {

		EditorDialog(Frame parent) {
			super(parent);
		}

		EditorDialog(Dialog parent) {
			super(parent);
		}

		@Override
		protected void doOK() {
			super.doOK();
			// The float editing is stopped only when the dialog ended with OK_OPTION.
			if (getReturnValue() == JOptionPane.OK_OPTION) {
				FormulaFloatEditor.this.stopFloatEditing();
			}
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			FormulaFloatEditor.this.cancelFloatEditing();
		}
	}

	private EditorDialog editorDialog = null;

	// reads the dialog built by the last getFloatEditorComponent call
	public Object getFloatEditorValue() throws Exception {
		return editorDialog.update();
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		Report report = grid.getReportPane().getReport();
		Object value = floatElement == null ? null : floatElement.getValue();
		// Any owner that is not a Frame is cast to Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			editorDialog = new EditorDialog((Frame) window);
		} else {
			editorDialog = new EditorDialog((Dialog) window);
		}
		// Null is passed when the element is null or its value is not a Formula.
		editorDialog.populate(report, ReportUtils.getColumnNameClassList(report), value instanceof Formula ? (Formula) value : null);
		return editorDialog;
	}
}
