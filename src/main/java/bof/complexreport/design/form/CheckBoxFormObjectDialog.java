/*
 * Modal editor for a check-box form element: a name, a label value and whether the box starts
 * checked. populate fills the fields from an existing CheckBoxFormObject, and update builds a
 * fresh one from them. The fields sit in a grid of labels and editors with three rows and two
 * columns.
 */
package bof.complexreport.design.form;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.gui.EtchedTopBorder;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.painter.form.CheckBoxFormObject;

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

public class CheckBoxFormObjectDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField valueTextField;
    private JCheckBox checkCheckBox;

    public static CheckBoxFormObjectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new CheckBoxFormObjectDialog((Frame) window);
        } else {
            return new CheckBoxFormObjectDialog((Dialog) window);
        }
    }

    protected CheckBoxFormObjectDialog(Frame parent) {
        super(parent);

        initComponents();
    }

    protected CheckBoxFormObjectDialog(Dialog parent) {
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
                Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-CheckBox")));
        // Components must be added in row order, label then editor, because makeCompactGrid below
        // arranges the panel's children as three rows of two.
        defintionPane.add(new JLabel(Inter.getLocText("Name") + ":"));
        nameTextField = new JTextField(20);
        defintionPane.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));

        defintionPane.add(new JLabel(Inter.getLocText("Value") + ":"));
        valueTextField = new JTextField(30);
        defintionPane.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));

        // The empty label fills the left cell of the third row so that the check box lands in the
        // right column; without it the grid would be one component short.
        defintionPane.add(new JLabel(""));
        checkCheckBox = new JCheckBox(Inter.getLocText("Selected"));

        defintionPane.add(checkCheckBox);

        // The three-by-two shape must match the six children added above.
        DesignUtils.makeCompactGrid(defintionPane, 3, 2,
                6, 6,
                5, 5);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Form-Form_Elemen") + "-" + Inter.getLocText("Form-CheckBox"));
        setSize(360, 280);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(CheckBoxFormObject checkBoxFormObject) {
        // A null object leaves the fields untouched.
        if (checkBoxFormObject == null) {
            return;
        }
        nameTextField.setText(checkBoxFormObject.getName());
        // Concatenation turns the label into text, so a null label shows as "null".
        valueTextField.setText(checkBoxFormObject.getLabel() + "");
        checkCheckBox.setSelected(checkBoxFormObject.isChecked());
    }

    public CheckBoxFormObject update() {
        // Returns a new object, so only name, label and checked state are carried over from the
        // one passed to populate.
        CheckBoxFormObject checkBoxFormObject = new CheckBoxFormObject();
        checkBoxFormObject.setName(nameTextField.getText());
        checkBoxFormObject.setLabel(valueTextField.getText());
        checkBoxFormObject.setChecked(checkCheckBox.isSelected());
        return checkBoxFormObject;
    }
}
