/*
 * Modal dialog that wraps one OthersPane above the standard control buttons and passes populate
 * and update straight to it, so all reading and writing of the chart happens in the pane.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.chart.Chart;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class OthersDialog extends BaseDialog {

	private OthersPane othersPane;

	/**
	 * Builds the dialog without showing it. The window must be a Frame or a Dialog, since any
	 * other Window fails the cast to Dialog.
	 */
	public static OthersDialog showWindow(Window window) {

		if (window instanceof Frame) {
			return new OthersDialog((Frame) window);
		} else {
			return new OthersDialog((Dialog) window);
		}
	}

	private OthersDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private OthersDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {

		super.initComponents();

		// Global Panel;
		JPanel defaultPane = (JPanel) getContentPane();
		// Leaves a vertical gap of 4 between the pane and the button row.
		defaultPane.setLayout(new BorderLayout(0, 4));
		
		// Others Pane;
		othersPane = new OthersPane();
		defaultPane.add(othersPane, BorderLayout.CENTER);

		// Control Button Pane;
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Just Configure;
		setTitle(Inter.getLocText("Other"));
		setModal(true);
		setSize(420, 360);
		GUICoreUtils.setWindowCenter(getOwner(), this); // 居中.
	}

	public void populate(Chart chart) {
		othersPane.populate(chart);
	}

	public void update() {
		othersPane.update();
	}
}
