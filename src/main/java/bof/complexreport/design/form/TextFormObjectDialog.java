/*
 * Modal dialog that edits one text field form element: its name, its initial value, and whether it
 * is plain text or a password. populate loads a TextFormObject into the controls and update builds
 * a new one from them, mapping the two radio buttons onto the TEXT and PASSWORD constants of
 * TextFormObject.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.painter.form.TextFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class TextFormObjectDialog extends BaseDialog {
	/**
	 * Uses the Frame constructor for a Frame owner and otherwise casts to Dialog, so other Window
	 * types throw ClassCastException.
	 */
	public static TextFormObjectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new TextFormObjectDialog((Frame)window);
		}
		return new TextFormObjectDialog((Dialog)window);
	}

	protected TextFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	protected TextFormObjectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
    protected void initComponents() {
    	super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel defintionPane = new JPanel(new SpringLayout());
		defaultPane.add(defintionPane, BorderLayout.NORTH);
		defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Text")));
		defintionPane.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField(20);
		defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		defintionPane.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		JPanel typePane = new JPanel();
		typePane.setLayout(new GridLayout(1, 2));
		// Text starts selected, and the ButtonGroup keeps just one of the pair selected, so update
		// always sees a definite type.
		textRadioButton = new JRadioButton(Inter.getLocText("Text"), true);
		passwordRadioButton = new JRadioButton(Inter.getLocText("Password"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(textRadioButton);
		bg.add(passwordRadioButton);
		typePane.add(textRadioButton);
		typePane.add(passwordRadioButton);
		defintionPane.add(new JLabel(Inter.getLocText("Type") + ":"));
		defintionPane.add(typePane);
		// Three rows of label and control pairs: name, value and type.
		DesignUtils.makeCompactGrid(defintionPane, 3, 2, 6, 6, 5, 5);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-Text"));
		setSize(360, 280);
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	public void populate(TextFormObject textFormObject) {
		// Null input leaves the controls as they are.
		if (textFormObject == null)  return;
		nameTextField.setText(textFormObject.getName());
		valueTextField.setText("" + textFormObject.getText());
		// type 1 is a password field, anything else plain text
		if (textFormObject.getType() == TextFormObject.PASSWORD) {
			// Selecting one button of the group deselects the other, so no explicit clearing is
			// needed.
			passwordRadioButton.setSelected(true);
		} else {
			textRadioButton.setSelected(true);
		}
	}
	/**
	 * Builds a fresh object on each call; the type is PASSWORD only when the password button is
	 * selected, and TEXT otherwise.
	 */
	public TextFormObject update() {
		TextFormObject textFormObject = new TextFormObject();
		textFormObject.setName(nameTextField.getText());
		textFormObject.setText(valueTextField.getText());
		if (passwordRadioButton.isSelected()) {
			textFormObject.setType(TextFormObject.PASSWORD);
		} else {
			textFormObject.setType(TextFormObject.TEXT);
		}
		return textFormObject;
	}
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JRadioButton textRadioButton, passwordRadioButton;
}
