/*
 * Hosts a GroupReportAttrPane in a fixed-size modal dialog with a localized title and the base
 * dialog's control buttons. After showWindow builds the dialog, populate loads a GroupReport into
 * the pane and update writes the pane's values back into a GroupReport. Both calls only delegate
 * to the pane, and the dialog keeps no reference to either report.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.core.GroupReportAttrPane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal editor of the attributes of a group report, through a GroupReportAttrPane.
 */
public class GroupReportAttrDialog extends BaseDialog {

    private GroupReportAttrPane groupReportAttrPane;

    public static GroupReportAttrDialog showWindow(Window window) {
        // The owner must be a Frame or a Dialog; any other Window fails the Dialog cast with
        // ClassCastException.
        if (window instanceof Frame) {
            return new GroupReportAttrDialog((Frame) window);
        }
        return new GroupReportAttrDialog((Dialog) window);
    }

    private GroupReportAttrDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private GroupReportAttrDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();
        groupReportAttrPane = new GroupReportAttrPane();
        defaultPane.add(groupReportAttrPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("M_Report-GroupReport_Attributes"));
        this.setSize(400, 320);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    public void populate(GroupReport groupReport) {
        groupReportAttrPane.populate(groupReport);
    }

    /**
     * Writes into whichever report is passed in, which need not be the one given to populate.
     */
    public void update(GroupReport groupReport) {
        groupReportAttrPane.update(groupReport);
    }
}
