/*
 * Modal dialog that edits a form definition: its name, action address, HTTP method and target
 * window. populate copies an existing FormDefinition into the fields and update builds a fresh
 * FormDefinition from them, so a caller creates the dialog with showWindow, populates it and reads
 * update afterward. The Default check box stands for an empty action and disables the action field
 * while checked.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.painter.form.FormDefinition;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormDefinitionDialog extends BaseDialog{
	/**
	 * Builds the dialog for a Frame owner and otherwise casts the owner to Dialog, so any other
	 * Window type throws ClassCastException; the dialog is returned without being made visible.
	 */
	public static FormDefinitionDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FormDefinitionDialog((Frame)window);
		}
		return new FormDefinitionDialog((Dialog)window);
	}

	protected FormDefinitionDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	protected FormDefinitionDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
    /**
     * Runs the base setup first, then fills the content pane: the labelled field grid at the top
     * and the base class's control buttons at the bottom.
     */
    protected void initComponents() {
    	super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		
		JPanel formPane = new JPanel(new SpringLayout());
		defaultPane.add(formPane, BorderLayout.NORTH);
		formPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Definition")));
		formPane.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField("Form1", 24);
		formPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		
		JPanel actionPane = new JPanel();
		actionPane.setLayout(new BorderLayout(2, 0));
		actionTextField = new JTextField("http://.../FormServlet", 18);
		defaultCheckBox = new JCheckBox(Inter.getLocText("Default"));
		// Keeps the action field enabled only while Default is unchecked; populate's setSelected
		// calls also fire this listener whenever they change the state.
		defaultCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (defaultCheckBox.isSelected()) {
					actionTextField.setEnabled(false);
				} else {
					actionTextField.setEnabled(true);
				}
			}
		});
		actionPane.add(actionTextField, BorderLayout.CENTER);
		actionPane.add(defaultCheckBox, BorderLayout.EAST);
		formPane.add(new JLabel(Inter.getLocText("Form-Action") + ":"));
		formPane.add(actionPane);
		JLabel methodLabel = new JLabel(Inter.getLocText("Form-Method") + ":");
		methodComboBox = new JComboBox<>();
		// The empty first item is selected by default and stands for no method; populate selects
		// it when the definition's method is null.
		methodComboBox.addItem("");
		methodComboBox.addItem("get");
		methodComboBox.addItem("post");
		formPane.add(methodLabel);
		formPane.add(DesignUtils.createFlowLayoutPane(methodComboBox, FlowLayout.LEFT));
		JLabel targetLabel = new JLabel(Inter.getLocText("Form-Target") + ":");
		targetCombox = new JComboBox<>();
		targetCombox.addItem("");
		targetCombox.addItem("_blank");
		targetCombox.addItem("_parent");
		targetCombox.addItem("_self");
		targetCombox.addItem("_top");
		formPane.add(targetLabel);
		formPane.add(DesignUtils.createFlowLayoutPane(targetCombox, FlowLayout.LEFT));
		// Four rows by two columns, matching the four label and field pairs added above in order;
		// adding a row means changing this count.
		DesignUtils.makeCompactGrid(formPane, 4, 2, 6, 6, 5, 5);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Form-Form_Definition"));
		setSize(460, 280);
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	public void populate(FormDefinition formDefinition) {
		// A null definition leaves the fields at their current values.
		if (formDefinition == null)  return;
		nameTextField.setText(formDefinition.getName());
		// A null or empty action is shown as Default checked with a blank field; e.g. action ""
		// checks Default, while "/submit" unchecks it and fills the field.
		if (formDefinition.getAction() != null &&formDefinition.getAction().length() > 0) {
			defaultCheckBox.setSelected(false);
			actionTextField.setText(formDefinition.getAction());
		} else {
			defaultCheckBox.setSelected(true);
			actionTextField.setText("");
		}
		// Null maps to the empty first item; a value not in the list leaves the previous
		// selection, since the combo box is not editable.
		methodComboBox.setSelectedItem(formDefinition.getMethod() == null ? "" : formDefinition.getMethod());
		targetCombox.setSelectedItem(formDefinition.getTarget() == null ? "" : formDefinition.getTarget());
	}
	public FormDefinition update() {
		FormDefinition formDefinition = new FormDefinition();
		formDefinition.setName(nameTextField.getText());
		// Default checked always yields an empty action, whatever text the disabled field still
		// holds.
		if (defaultCheckBox.isSelected()) {
			formDefinition.setAction("");
		} else {
			formDefinition.setAction(actionTextField.getText());
		}
		// Concatenation turns the selected item into a String; a selection always exists because
		// the first added item is selected.
		formDefinition.setMethod("" + methodComboBox.getSelectedItem());
		formDefinition.setTarget("" + targetCombox.getSelectedItem());
		return formDefinition;
	}
	private JTextField nameTextField;
	private JTextField actionTextField;
	private JCheckBox defaultCheckBox;
	private JComboBox methodComboBox;
	private JComboBox targetCombox;
}
