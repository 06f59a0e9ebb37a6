/*
 * Modal editor for a button form element: a name, a label value and one of three button types.
 * populate copies an existing ButtonFormObject into the fields, and update builds a new object
 * from them, so the two together move data into and out of the dialog. The fields sit in a grid of
 * labels and editors with three rows and two columns.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.painter.form.ButtonFormObject;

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

public class ButtonFormObjectDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JRadioButton buttonRadioButton;
    private JRadioButton submitRadioButton;
    private JRadioButton resetRadioButton;

    public static ButtonFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ButtonFormObjectDialog((Frame) window);
        } else {
            return new ButtonFormObjectDialog((Dialog) window);
        }
    }

    protected ButtonFormObjectDialog(Frame parent) {
        super(parent);

        initComponents();
    }

    protected ButtonFormObjectDialog(Dialog parent) {
        super(parent);

        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) getContentPane();

        // definition pane
        JPanel defintionPane = new JPanel(new SpringLayout());
        defaultPane.add(defintionPane, BorderLayout.NORTH);

        defaultPane.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
                Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-Button")));
        // Components must be added in row order, label then editor, because makeCompactGrid below
        // arranges the panel's children as three rows of two.
        defintionPane.add(new JLabel(Inter.getLocText("Name") + ":"));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));

        defintionPane.add(new JLabel(Inter.getLocText("Value") + ":"));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));

        JPanel typePane = new JPanel();
        typePane.setLayout(new GridLayout(1, 3));

        buttonRadioButton = new JRadioButton(Inter.getLocText("Form-Button"));
        // Submit starts selected. The group allows one choice and nothing clears it, so exactly
        // one type is always selected.
        submitRadioButton = new JRadioButton(Inter.getLocText("Submit"), true);
        resetRadioButton = new JRadioButton(Inter.getLocText("Form-Reset"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(buttonRadioButton);
        bg.add(submitRadioButton);
        bg.add(resetRadioButton);
        
        typePane.add(buttonRadioButton);
        typePane.add(submitRadioButton);
        typePane.add(resetRadioButton);

        defintionPane.add(new JLabel(Inter.getLocText("Type") + ":"));
        defintionPane.add(typePane);

        // The three-by-two shape must match the six children added above, one label and one editor
        // per row.
        DesignUtils.makeCompactGrid(defintionPane, 3, 2,
                6, 6,
                5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Form-Form_Elemen") + "-" +
                Inter.getLocText("Form-Button"));
        setSize(360, 280);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(ButtonFormObject buttonFormObject) {
        // A null object leaves the fields as they are.
        if (buttonFormObject == null) {
            return;
        }
        nameTextField.setText(buttonFormObject.getName());
        // Concatenating with an empty string turns the label into text, so a null label shows as
        // "null".
        valueTextField.setText(buttonFormObject.getLabel() + "");
        // type 1 is submit, 0 is button, anything else is reset
        if (buttonFormObject.getType() == ButtonFormObject.SUBMIT) {
            submitRadioButton.setSelected(true);
        } else if (buttonFormObject.getType() == ButtonFormObject.BUTTON) {
            buttonRadioButton.setSelected(true);
       } else {
            resetRadioButton.setSelected(true);
        }
    }

    /**
     * Builds a new object rather than editing the one passed to populate, so only name, label and
     * type are carried over; other properties take the new object's defaults.
     */
    public ButtonFormObject update() {
        ButtonFormObject buttonFormObject = new ButtonFormObject();
        buttonFormObject.setName(nameTextField.getText());
        buttonFormObject.setLabel(valueTextField.getText());
        // The checks run in the same order as in populate. The final branch covers reset because
        // exactly one radio button is always selected.
        if (submitRadioButton.isSelected()) {
            buttonFormObject.setType(ButtonFormObject.SUBMIT);
        } else if (buttonRadioButton.isSelected()) {
            buttonFormObject.setType(ButtonFormObject.BUTTON);
        } else {
            buttonFormObject.setType(ButtonFormObject.RESET);
        }
        return buttonFormObject;
    }
}
