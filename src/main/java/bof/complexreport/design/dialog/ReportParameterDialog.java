/*
 * Wraps a ParameterDefinitionPane in a modal 640 by 480 dialog with the standard control buttons.
 * populate passes a ReportParameterAttr into the pane and update writes the edits back, and both
 * ignore null. All reading and editing of the parameter definitions happens inside the pane.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportParameterAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ReportParameterDialog extends BaseDialog {

	private ParameterDefinitionPane parameterDefinitionPane;

	/**
	 * The constructors are private, so this factory is the only way to create the dialog. An owner
	 * that is not a Frame is cast to Dialog.
	 */
	public static ReportParameterDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ReportParameterDialog((Frame) window);
		}
		return new ReportParameterDialog((Dialog) window);
	}

	private ReportParameterDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	private ReportParameterDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel defaultPane = (JPanel) getContentPane();
		parameterDefinitionPane = new ParameterDefinitionPane();
		defaultPane.add(parameterDefinitionPane, BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("ParameterD-Report_Parameter"));
		this.setModal(true);
		this.setSize(640, 480);
		GUIUtils.centerWindow(this);
	}

	public void populate(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}
		parameterDefinitionPane.populate(reportParameterAttr);
	}

	/**
	 * Writes into the caller's object instead of returning a new one, so with a null argument
	 * nothing is saved.
	 */
	public void update(ReportParameterAttr reportParameterAttr) {
		if (reportParameterAttr == null) {
			return;
		}

		parameterDefinitionPane.update(reportParameterAttr);
	}

}
