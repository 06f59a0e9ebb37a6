/*
 * Builds a modal dialog with one labelled text field per parameter, in the order of the array.
 * showWindow constructs it under the given window and blocks in setVisible until it closes.
 * Callers then call update to copy the field texts back. valueFields[i] always belongs to
 * parameters[i].
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that asks a value for each parameter. showWindow shows it and returns once it is
 * closed; update then writes the typed values into the parameters.
 */
public class ParameterInputDialog extends BaseDialog {
	private Parameter[] parameters;
	private JTextField[] valueFields;

	public static ParameterInputDialog showWindow(Window window, Parameter[] parameters) {
		// Any window that is not a Frame is cast to Dialog, so the owner must be one of the two.
		ParameterInputDialog dialog = window instanceof Frame
				? new ParameterInputDialog((Frame) window, parameters)
				: new ParameterInputDialog((Dialog) window, parameters);
		// The dialog is modal, so this returns only once it is hidden.
		dialog.setVisible(true);
		return dialog;
	}

	private ParameterInputDialog(Frame parent, Parameter[] parameters) {
		super(parent);
		this.parameters = parameters;
		initComponents();
	}

	private ParameterInputDialog(Dialog parent, Parameter[] parameters) {
		super(parent);
		this.parameters = parameters;
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();

		// One row per parameter, with the label and field side by side.
		JPanel paramPane = new JPanel(new GridLayout(parameters.length, 2, 4, 4));
		valueFields = new JTextField[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			paramPane.add(new JLabel(parameters[i].getName() + ":"));
			Object value = parameters[i].getValue();
			// A null value shows as an empty field.
			valueFields[i] = new JTextField(value == null ? "" : value.toString(), 16);
			paramPane.add(valueFields[i]);
		}
		JPanel northPane = new JPanel(new BorderLayout());
		// Placed at NORTH so the rows keep their preferred height instead of stretching to fill
		// the scroll pane.
		northPane.add(paramPane, BorderLayout.NORTH);
		defaultPane.add(new JScrollPane(northPane), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Parameters"));
		this.setModal(true);
		// Height grows by 28 pixels per parameter up to 500, beyond which the scroll pane takes
		// over: 3 parameters give 204, and 20 give 500.
		this.setSize(360, Math.min(500, 120 + parameters.length * 28));
		GUIUtils.centerWindow(this);
	}

	public void update() {
		for (int i = 0; i < parameters.length; i++) {
			// Every value is replaced by its field's String, even unchanged or empty ones.
			parameters[i].setValue(valueFields[i].getText());
		}
	}
}
