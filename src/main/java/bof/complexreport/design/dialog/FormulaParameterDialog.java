/*
 * Wraps a ParameterDefinitionPane in a modal dialog, with the base dialog's control buttons
 * underneath, and converts between a plain Parameter array and the ReportParameterAttr that the
 * pane edits. A caller gets an instance from showWindow, passes the current parameters to
 * populate, shows the dialog, and reads the edited list back with update. Each conversion builds a
 * fresh ReportParameterAttr, so the array passed to populate is never kept by the dialog.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.ReportParameterAttr;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal editor of a list of parameters (the report's formula parameters or the server's global
 * ones), through a ParameterDefinitionPane.
 */
public class FormulaParameterDialog extends BaseDialog {

    private ParameterDefinitionPane parameterDefinitionPane;

    // titleKey is the locale key of the dialog title
    public static FormulaParameterDialog showWindow(Window window, String titleKey) {
        FormulaParameterDialog dialog;
        // The owner must be a Frame or a Dialog; any other Window reaches the Dialog cast and
        // throws ClassCastException.
        if (window instanceof Frame) {
            dialog = new FormulaParameterDialog((Frame) window);
        } else {
            dialog = new FormulaParameterDialog((Dialog) window);
        }
        // The title is set here rather than in initComponents because only the caller knows the
        // key, and the constructor has already built the components by this point.
        dialog.setTitle(Inter.getLocText(titleKey));
        return dialog;
    }

    private FormulaParameterDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private FormulaParameterDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();
        parameterDefinitionPane = new ParameterDefinitionPane();
        defaultPane.add(parameterDefinitionPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setSize(520, 380);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    public void populate(Parameter[] parameters) {
        ReportParameterAttr reportParameterAttr = new ReportParameterAttr();
        // The null check sits in the loop condition, so a null array leaves the attr empty and the
        // pane shows an empty list.
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            reportParameterAttr.addParameter(parameters[i]);
        }
        parameterDefinitionPane.populate(reportParameterAttr);
    }

    public Parameter[] update() {
        ReportParameterAttr reportParameterAttr = new ReportParameterAttr();
        parameterDefinitionPane.update(reportParameterAttr);
        // Copies the parameters out in index order 0 to count-1; an empty pane gives a zero-length
        // array, never null.
        Parameter[] parameters = new Parameter[reportParameterAttr.getParameterCount()];
        for (int i = 0; i < parameters.length; i++) {
            parameters[i] = reportParameterAttr.getParameter(i);
        }
        return parameters;
    }
}
