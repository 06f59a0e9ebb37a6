/*
 * Builds a panel with a label and a combo box for choosing the scope, either all sheets or the
 * current sheet. The choice is kept in a static field, so each new panel opens with the last
 * choice made in any panel. isAllSheet reports whether the first entry is chosen.
 */
package bof.complexreport.cell.core;

import bof.complexreport.base.Inter;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 范围设置 JPanel
 */
public class WorkBookScopePane extends JPanel {

    /**
     * Shared by all instances and used as each new combo box's starting index.
     */
    private static int lastSelectedIndex = 0;
    private JComboBox scopeComboBox;

    public WorkBookScopePane() {
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        this.add(new JLabel(Inter.getLocText("Scope") + ":"));

        DefaultComboBoxModel repeatModel = new DefaultComboBoxModel();
        repeatModel.addElement(Inter.getLocText("Utils-All_Sheets"));
        repeatModel.addElement(Inter.getLocText("Utils-Current_Sheet"));


        scopeComboBox = new JComboBox(repeatModel);
        this.add(scopeComboBox);
        // Restores the last choice before the listener is attached; afterwards every change
        // updates the shared index.
        scopeComboBox.setSelectedIndex(lastSelectedIndex);
        scopeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                lastSelectedIndex = scopeComboBox.getSelectedIndex();
            }
        });
    }

    public boolean isAllSheet() {
        // Index 0 is the all-sheets entry, since it is added first.
        return scopeComboBox.getSelectedIndex() == 0;
    }
}
