/*
 * A modal dialog with one labeled number field and the base dialog's control buttons, without a
 * help button. populate(int) switches the field to integer input and populate(double) to decimal
 * input before loading and selecting the value, so the caller picks the mode by the overload it
 * calls. update returns the field's value as a double in both modes. setTitle sets the window
 * title and repeats it with a colon as the field's label.
 */
package bof.complexreport.design.core;

import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 输入一个数字.
 * NumberInputDialog.java
 */
public class NumberInputDialog extends BaseDialog {
    private JLabel titleLabel;
    private JNumberField numberField;

    public NumberInputDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    public NumberInputDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * The base components are set up first, then the content pane gets a border layout with the
     * label and number field in a left-aligned row above the control buttons.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        defaultPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane);
        centerPane.setBorder(BorderFactory.createEmptyBorder(8, 6, 0, 0));
        centerPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        titleLabel = new JLabel("");

        centerPane.add(titleLabel);
        numberField = new JNumberField();
        numberField.setColumns(11);
        numberField.setInteger(true);
        centerPane.add(numberField);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        // Fixed size rather than pack, sized for the label, an 11-column field and the buttons.
        this.setSize(190, 112);
    }

    /**
     * Set the title
     */
    public void setTitle(String title) {
        super.setTitle(title);

        // For example, setTitle("Width") gives the label "Width:".
        titleLabel.setText(title + ":");
    }

    protected boolean isShowHelpButton() {
        return false;
    }

    public void populate(int intValue) {
        numberField.setInteger(true);
        numberField.setValue(intValue);

        // Selecting all text lets the first keystroke replace the old value.
        numberField.selectAll();
    }

    public void populate(double doubleValue) {
        numberField.setInteger(false);
        numberField.setValue(doubleValue);

        numberField.selectAll();
    }

    /**
     * 更新输入的数据.
     * @return 用户的输入
     */
    public double update() {
        // An integer loaded through populate(int) comes back as a double, so 5 returns 5.0.
        return numberField.getValue();
    }
}
