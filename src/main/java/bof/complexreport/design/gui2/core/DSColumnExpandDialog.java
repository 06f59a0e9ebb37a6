/*
 * Modal Expand dialog for a cell element. A DSExpandPane sits above the control buttons, and
 * populate and update forward the report and cell element to that pane, which holds all the
 * editing logic.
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

public class DSColumnExpandDialog extends BaseDialog {
	private DSExpandPane dSExpandPane;

	/**
	 * The window must be a Frame or a Dialog; any other Window fails the cast with a
	 * ClassCastException.
	 */
	public static DSColumnExpandDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new DSColumnExpandDialog((Frame) window);
		} else {
			return new DSColumnExpandDialog((Dialog) window);
		}
	}

	protected DSColumnExpandDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected DSColumnExpandDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		contentPane.setLayout(new BorderLayout(0, 4));
		// The pane is built without a report; the report and cell element reach it only through
		// populate.
		dSExpandPane = new DSExpandPane();
		contentPane.add(dSExpandPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Expand"));
		setSize(560, 400);
		setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	public void populate(Report report, CellElement currentEle) {
		this.dSExpandPane.populate(report, currentEle);
	}

	public void update(CellElement currentEle) {
		this.dSExpandPane.update(currentEle);
	}
}
