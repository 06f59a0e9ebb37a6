/*
 * Modal dialog that edits one radio button form element: its name, its value and whether it starts
 * selected. populate copies a RadioButtonFormObject into the fields and update builds a new one
 * from them; the Value field maps to the object's label.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.painter.form.RadioButtonFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class RadioButtonFormObjectDialog extends BaseDialog {
	/**
	 * Uses the Frame constructor for a Frame owner and otherwise casts to Dialog, so other Window
	 * types throw ClassCastException; the dialog is not made visible here.
	 */
	public static RadioButtonFormObjectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new RadioButtonFormObjectDialog((Frame)window);
		}
		return new RadioButtonFormObjectDialog((Dialog)window);
	}

	protected RadioButtonFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	protected RadioButtonFormObjectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
    protected void initComponents() {
    	super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel defintionPane = new JPanel(new SpringLayout());
		defaultPane.add(defintionPane, BorderLayout.NORTH);
		defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-RadioButton")));
		defintionPane.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField(20);
		defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		defintionPane.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		// The empty label fills the left cell of the third row, so the check box lands in the
		// right column and the 3 by 2 grid stays complete.
		defintionPane.add(new JLabel("")); 
		checkCheckBox = new JCheckBox(Inter.getLocText("Selected"));
		defintionPane.add(checkCheckBox);
		DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-RadioButton"));
		setSize(360, 280);
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	public void populate(RadioButtonFormObject radioButtonFormObject) {
		// Null input leaves the fields unchanged.
		if (radioButtonFormObject == null)  return;
		nameTextField.setText(radioButtonFormObject.getName());
		// Concatenating with an empty string gives the text field a String whatever type the label
		// has.
		valueTextField.setText("" + radioButtonFormObject.getLabel());
		checkCheckBox.setSelected(radioButtonFormObject.isChecked());
	}
	
	/**
	 * Returns a new object on each call rather than changing the one passed to populate.
	 */
	public RadioButtonFormObject update() {
		RadioButtonFormObject radioButtonFormObject = new RadioButtonFormObject();
		radioButtonFormObject.setName(nameTextField.getText());
		radioButtonFormObject.setLabel(valueTextField.getText());
		radioButtonFormObject.setChecked(checkCheckBox.isSelected());
		return radioButtonFormObject;
	}
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JCheckBox checkCheckBox;
}
