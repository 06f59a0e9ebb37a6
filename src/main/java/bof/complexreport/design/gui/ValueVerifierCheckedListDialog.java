/*
 * Lists the results of a data validity check in a non-modal dialog and jumps to the matching cell
 * in a report pane. Callers create the dialog through showWindow, call populate with the pane and
 * the results, and can then read isHaveErrors. A double click on an entry selects the first cell
 * recorded for that result and scrolls the pane to it; clicks do nothing until populate has
 * supplied a pane or while the list is empty.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.SheetColumnRow;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Display the data non-legitimacy check results list dialog box.
 */

public class ValueVerifierCheckedListDialog extends BaseDialog {
	
	private JList valueVerifierList;
	
	private ReportPane reportPane;
	
	/**
	 * Starts true and is lowered only by populate, when it gets no results.
	 */
	private boolean haveErrors = true;

    /**
     * Creates the dialog for the given parent window.
     */
    public static ValueVerifierCheckedListDialog showWindow(Window window) {
        // Any window that is not a Frame is cast to Dialog, so the parent must be one or the
        // other.
        if (window instanceof Frame) {
            return new ValueVerifierCheckedListDialog((Frame)window);
        } 
        return new ValueVerifierCheckedListDialog((Dialog)window);
    }

    /**
     * Constructor.
     */
    private ValueVerifierCheckedListDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * Constructor.
     */
    private ValueVerifierCheckedListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Panel initialization.
     */
    public void initComponents() {
    	super.initComponents();

        JPanel defaultPane = (JPanel)getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        
        valueVerifierList = new JList(new DefaultListModel());
        defaultPane.add(new JScrollPane(valueVerifierList), BorderLayout.CENTER);
        
        valueVerifierList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (reportPane == null) {
					return;
				}

				DefaultListModel defaultListModel = ((DefaultListModel) valueVerifierList.getModel());
				// Returns early on an empty list or a single click, so only a double click on a
				// filled list moves the selection.
				if (defaultListModel.getSize() <= 0) {
					return;
				}

				if (evt.getClickCount() < 2) {
					return;
				}

				ValueVerifier valueVerifier = (ValueVerifier) valueVerifierList.getSelectedValue();
				SheetColumnRow[] sheetColumnRows = valueVerifier.getLeftSheetColumnRows();
				// Only the first cell of the result is used; a result with no cells leaves the
				// selection and scroll position as they were.
				if (sheetColumnRows != null && sheetColumnRows.length > 0) {
					int column = sheetColumnRows[0].getColumn();
					int row = sheetColumnRows[0].getRow();

					reportPane.setCellSelection(new CellSelection(column, row));
					reportPane.ensureColumnRowVisible(column, row);
				}
			}
		});
        
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("Verify-Data_Verify"));
        setSize(420, 360);
        // Non-modal, so the report pane stays usable while the list is open and double clicks can
        // move its selection.
        setModal(false);
        GUIUtils.centerWindow(this);
    }
    
    /**
     * Populate data.
     */
	public void populate(ReportPane reportPane, ValueVerifier[] valueVerifiers) {
		// The pane is stored before the null check, so double clicks refer to this pane even when
		// there are no results.
		this.reportPane = reportPane;
		
    	DefaultListModel defaultListModel = (DefaultListModel) valueVerifierList.getModel();
    	
		// Cleared first, so each call replaces the list instead of adding to it.
		defaultListModel.clear();	

		if (valueVerifiers == null) {
			setHaveErrors(false);
			return;
		}

		int length = valueVerifiers.length;
		for (int i = 0; i < length; i++) {
			defaultListModel.addElement(valueVerifiers[i]);
		}

		// A non-null but empty array also counts as no errors, while a non-empty array leaves the
		// flag as it was.
		if (defaultListModel.getSize() == 0) {
			setHaveErrors(false);
			return;
		}
	}
	
	public boolean isHaveErrors() {
		return haveErrors;
	}

	private void setHaveErrors(boolean haveErrors) {
		this.haveErrors = haveErrors;
	}
}
