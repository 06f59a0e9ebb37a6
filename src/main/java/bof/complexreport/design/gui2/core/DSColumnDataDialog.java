/*
 * Modal Data dialog for a cell element. A DSDataPane fills the centre above the control buttons,
 * and populate and update pass the report and cell element straight to that pane, which does all
 * reading and writing.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DSColumnDataDialog extends BaseDialog {
	private DSDataPane dSDataPane;

	/**
	 * The window must be a Frame or a Dialog; any other Window fails the cast with a
	 * ClassCastException.
	 */
	public static DSColumnDataDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DSColumnDataDialog((Frame) window);
		} else {
			return new DSColumnDataDialog((Dialog) window);
		}
	}

	protected DSColumnDataDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected DSColumnDataDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		contentPane.setLayout(new BorderLayout(0, 4));
		// The pane is built without a report; the report reaches it only through populate.
		dSDataPane = new DSDataPane();
		contentPane.add(dSDataPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Data"));
		setSize(560, 400);
		setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	public void populate(Report report, CellElement currentEle){
		this.dSDataPane.populate(report, currentEle);
	}
	
	public void update(CellElement currentEle){
		this.dSDataPane.update(currentEle);
	}
}
