/*
 * Shows a BackgroundPane above a print-background check box in a modal dialog, and both controls
 * edit the ReportSettings of a report. populate copies the settings' background and print flag
 * into the controls. update writes both values back into the settings of the report it is given.
 * The dialog holds no report between the two calls.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Modal editor of the page background of a report and whether it is printed.
 */
public class ReportBackgroundDialog extends BaseDialog {

    private BackgroundPane backgroundPane;

    private JCheckBox printBackgroundCheckBox;

    public static ReportBackgroundDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReportBackgroundDialog((Frame) window);
        }
        return new ReportBackgroundDialog((Dialog) window);
    }

    private ReportBackgroundDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ReportBackgroundDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();
        // The 4-pixel vertical gap separates the background pane from the check box beneath it.
        JPanel centerPane = new JPanel(new BorderLayout(0, 4));
        defaultPane.add(centerPane, BorderLayout.CENTER);
        backgroundPane = new BackgroundPane();
        centerPane.add(backgroundPane, BorderLayout.CENTER);
        printBackgroundCheckBox = new JCheckBox(Inter.getLocText("ReportBackground-Print_Background"));
        centerPane.add(printBackgroundCheckBox, BorderLayout.SOUTH);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("M_Report-Report_Background"));
        this.setSize(480, 440);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    public void populate(Report report) {
        // The report and its settings must be non-null, because both are dereferenced without
        // checks.
        ReportSettings reportSettings = report.getReportSettings();
        backgroundPane.populate(reportSettings.getBackground());
        printBackgroundCheckBox.setSelected(reportSettings.isPrintBackground());
    }

    public void update(Report report) {
        ReportSettings reportSettings = report.getReportSettings();
        // The settings get whatever background object the pane returns, replacing the previous
        // one, and the flag is taken directly from the check box.
        reportSettings.setBackground(backgroundPane.update());
        reportSettings.setPrintBackground(printBackgroundCheckBox.isSelected());
    }
}
