/*
 * Provides the dialog that edits a report cell whose value is a DSColumn, acting as that cell's
 * editor component. getCellEditorComponent builds a fresh dialog parented to the grid's window,
 * makes sure the cell holds a DSColumn and fills the dialog from the report and cell. The dialog's
 * OK button validates, then fires editing-stopped, and getCellEditorValue later reads the edited
 * object through update(). Cancel fires editing-canceled instead. getCellEditorValue relies on
 * getCellEditorComponent having run first, because the dialog field starts out null.
 */
package bof.complexreport.design.gui2.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.editor.AbstractCellEditor;
import bof.complexreport.design.gui2.core.LinearDSColumnDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.SheetHelper;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.util.Consts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LinearDSColumnCellEditor extends AbstractCellEditor
{
    /**
     * Replaced on every getCellEditorComponent call, so it always refers to the dialog most
     * recently opened.
     */
    private LinearDSColumnDialog linearDSColumnDialog = null;

    /**
     * Links the dialog's buttons to the editor's stop/cancel events, so closing the dialog ends
     * the edit.
     */
    class LinearDSColumnEditorDialog extends LinearDSColumnDialog
    {
    	@Override
		protected void doOK()
        {
            try
            {
                checkValid();
            }
            catch(Exception exp)
            {
                // On a validation failure the message is shown and the method returns, so the
                // dialog stays open and no editing event is fired.
                JOptionPane.showMessageDialog(this, exp.getMessage());
                return;
            }

            // Marks the dialog as accepted before listeners are told the edit stopped and before
            // the dialog is disposed.
            setReturnValue(JOptionPane.OK_OPTION);
            fireEditingStopped();

            setVisible(false);
            dispose();
        }

        @Override
		protected void doCancel()
        {
            // Records a return value other than OK_OPTION, so the dialog does not read as
            // accepted.
            setReturnValue(1);
            fireEditingCanceled();

            setVisible(false);
            dispose();
        }

        public LinearDSColumnEditorDialog(Frame parent,Report report)
        {
            super(parent,report);
        }

        protected LinearDSColumnEditorDialog(Dialog parent,Report report)
        {
            super(parent,report);
        }
    }

	public Object getCellEditorValue() throws Exception
    {
        Object result = null;
        try
        {
        	// Any exception from update() reaches the caller, so a failed conversion surfaces to
        	// whoever finishes the edit.
        	result = linearDSColumnDialog.update();
        }
        catch (Exception ex)
        {
            throw ex;
        }

        return result;
    }

    public Component getCellEditorComponent(Grid grid,CellElement cellElement)
    {
    	Report report = grid.getReportPane().getReport();
    	ReportUtils.getColumnNameClassList(report);

        // For a worksheet, default parents are calculated before the dialog reads the report.
        if (report != null && report instanceof WorkSheet)
        {
            SheetHelper.calculateDefaultParent((WorkSheet)report);
        }

        Window window = SwingUtilities.getWindowAncestor(grid);
        // The dialog is parented to the grid's enclosing window; any window that is not a Frame is
        // cast to Dialog.
        if (window instanceof Frame)
        {
            linearDSColumnDialog = new LinearDSColumnEditorDialog((Frame)window,report);
        }
        else
        {
            linearDSColumnDialog = new LinearDSColumnEditorDialog((Dialog)window,report);
        }

        Object value = null;
        if (cellElement != null)
        {
            value = cellElement.getValue();
        }
        // A cell with no value, or with a value of another type, gets a new DSColumn written back
        // to it, so populate always sees a DSColumn in a non-null cell.
        if (value == null || !(value instanceof DSColumn))
        {
            value = new DSColumn();
            if (cellElement != null)
            {
                cellElement.setValue(value);
            }
        }

        try
        {
            // If populate fails, the error is shown and printed, but the dialog is still returned
            // so editing can go on.
            linearDSColumnDialog.populate(report, cellElement);
        }
        catch (Exception exp)
        {
            JOptionPane.showMessageDialog(window, exp.getMessage(), Consts.APP_NAME, JOptionPane.ERROR_MESSAGE);
            exp.printStackTrace();
        }

        return linearDSColumnDialog;
    }
}
