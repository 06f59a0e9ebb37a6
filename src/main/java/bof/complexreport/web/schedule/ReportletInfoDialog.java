/*
 * Edits one schedule reportlet entry in a modal dialog. populate copies an entry's path and
 * parameters into the form, the browse and edit buttons open child dialogs that change them, and
 * update builds a new entry from the form. The parameters array is the state these steps share.
 * The list on screen only mirrors the parameter names, and setParameters rebuilds it each time the
 * array changes.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.dialog.FormulaParameterDialog;
import bof.complexreport.design.dialog.ReportletSelectionDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal editor for one reportlet entry of a schedule action: the reportlet path and its
 * parameters.
 */
@SuppressWarnings("serial")
public class ReportletInfoDialog extends BaseDialog {

    private JTextField pathTextField;

    private JList parameterList;

    /**
     * The parameters behind the form and the ones update copies into the new entry; null until
     * populate or the edit dialog sets them.
     */
    private Parameter[] parameters;

    public static ReportletInfoDialog showWindow(Window window) {
        // Any owner that is not a Frame is cast to Dialog, so another Window type throws
        // ClassCastException.
        if(window instanceof Frame){
            return new ReportletInfoDialog((Frame)window);
        } else {
            return new ReportletInfoDialog((Dialog)window);
        }
    }

    private ReportletInfoDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    private ReportletInfoDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));

        JPanel pathPane = new JPanel(new BorderLayout(4, 0));
        contentPane.add(pathPane, BorderLayout.NORTH);
        pathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
        pathPane.add(new JLabel(Inter.getLocText("Reportlet") + ":"), BorderLayout.WEST);
        pathTextField = new JTextField();
        pathPane.add(pathTextField, BorderLayout.CENTER);
        JButton selectButton = new JButton("...");
        pathPane.add(selectButton, BorderLayout.EAST);
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The chooser is opened at the path currently typed, and the field changes only
                // when the chooser returns OK.
                ReportletSelectionDialog dialog = ReportletSelectionDialog.showWindow(ReportletInfoDialog.this);
                dialog.populate(pathTextField.getText());
                dialog.setVisible(true);
                if(dialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    pathTextField.setText(dialog.getReportletPath());
                }
            }
        });

        JPanel parameterPane = new JPanel(new BorderLayout(2, 0));
        contentPane.add(parameterPane, BorderLayout.CENTER);
        parameterPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
        parameterList = new JList(new DefaultListModel());
        parameterPane.add(new JScrollPane(parameterList), BorderLayout.CENTER);
        JButton editButton = new JButton(Inter.getLocText("Edit"));
        JPanel buttonPane = new JPanel(new BorderLayout());
        buttonPane.add(editButton, BorderLayout.NORTH);
        parameterPane.add(buttonPane, BorderLayout.EAST);
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The edit dialog gets the current array, and its result replaces that array only
                // on OK; cancelling leaves both the array and the list unchanged.
                FormulaParameterDialog dialog = FormulaParameterDialog.showWindow(ReportletInfoDialog.this, "Parameters");
                dialog.populate(parameters);
                dialog.setVisible(true);
                if(dialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    setParameters(dialog.update());
                }
            }
        });

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("Reportlet"));
        setSize(420, 300);
        // setModal(true) makes setVisible on this dialog block until it closes, so a caller can
        // read the result right after showing it.
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * A null array just clears the list; otherwise the list shows each parameter's name in array
     * order.
     */
    private void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
        DefaultListModel model = (DefaultListModel)parameterList.getModel();
        model.clear();
        for(int i = 0; parameters != null && i < parameters.length; i++) {
            model.addElement(parameters[i].getName());
        }
    }

    public void populate(ReportletInfo reportletInfo) {
        pathTextField.setText(reportletInfo.getReporletPath());
        // The array is new, but the Parameter objects in it are the entry's own.
        Parameter[] parameters = new Parameter[reportletInfo.getParameterCount()];
        for(int i = 0; i < parameters.length; i++) {
            parameters[i] = reportletInfo.getParameter(i);
        }
        setParameters(parameters);
    }

    /**
     * Returns a new entry built from the form.
     */
    public ReportletInfo update() {
        // The result holds the same Parameter objects as the form, not copies, and the path
        // exactly as typed, so an empty field gives an empty path.
        ReportletInfo reportletInfo = new ReportletInfo();
        reportletInfo.setReporletPath(pathTextField.getText());
        for(int i = 0; parameters != null && i < parameters.length; i++) {
            reportletInfo.addParameter(parameters[i]);
        }
        return reportletInfo;
    }
}
