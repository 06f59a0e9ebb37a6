/*
 * A modal dialog that hosts an EmbededDataTablePane for editing an EmbeddedTableData. populate and
 * update pass the table data straight to and from that pane, and main opens the dialog over a new
 * JFrame to show it on its own.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 数据表格构造器
 */
public class DataTableDialog extends BaseDialog{
	
	/**
	 * Set in initComponents, which both constructors call, so populate and update always find it.
	 */
	private EmbededDataTablePane embededDataTablePane = null;
	
	/**
	 * The JFrame owner is never shown; the dialog is modal, so setVisible returns only after it
	 * closes.
	 */
	public static void main (String[] args) { 
		JDialog dd = DataTableDialog.showWindow(new JFrame());
		dd.setVisible(true);
	}

	/**
	 * Creates the dialog for the given owner window.
	 * 
	 * @param parent parent window
	 * @return the new dialog
	 */
	public static DataTableDialog showWindow(Window parent) {
		// The owner must be a Frame or a Dialog, because any other window is cast to Dialog.
		if (parent instanceof Frame) {
			return new DataTableDialog((Frame) parent);
		}

		return new DataTableDialog((Dialog) parent);
	}

	protected DataTableDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	protected DataTableDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel contentPane = (JPanel) this.getContentPane();

		embededDataTablePane = new EmbededDataTablePane();
		contentPane.add(embededDataTablePane, BorderLayout.CENTER);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("DS-Data_Table"));
		this.setSize(500, 450);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	public void populate(EmbeddedTableData editableTableData) {
        embededDataTablePane.populate(editableTableData);
    }
    
    /**
     * Returns whatever object the pane's update builds, with no further processing here.
     */
    public EmbeddedTableData update() {
        return embededDataTablePane.update();
    }
}
