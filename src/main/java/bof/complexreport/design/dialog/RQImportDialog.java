/*
 * Builds a small modal dialog with a path field and a browse button for choosing a .raq template
 * file. checkValid rejects any path that does not name an existing regular file. doOK then runs
 * RQImporter on the path and passes any report it produces to the designer frame as a new report.
 * The text of the field is the only state shared by the browse action, the check and the import,
 * and the user may type a path there instead of browsing.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.RQImporter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for an RQ template file (.raq), imports it and opens the result as a new report.
 */
public class RQImportDialog extends BaseDialog {

    private JTextField fileTextField;

    public static RQImportDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new RQImportDialog((Frame) window);
        }
        return new RQImportDialog((Dialog) window);
    }

    private RQImportDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private RQImportDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) this.getContentPane();
        JPanel filePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        defaultPane.add(filePane, BorderLayout.CENTER);
        filePane.add(new JLabel(Inter.getLocText("Utils-RQ_Template_File") + ":"));
        fileTextField = new JTextField(24);
        filePane.add(fileTextField);
        JButton browseButton = new JButton("...");
        filePane.add(browseButton);
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFileChooser fileChooser = new JFileChooser();
                // Adds a raq filter next to the chooser's default accept-all filter, so other
                // files can still be picked; the chosen path is checked later, by checkValid.
                fileChooser.addChoosableFileFilter(new ChooseFileFilter(new String[] { "raq" },
                        Inter.getLocText("Utils-RQ_Template_File")));
                if (fileChooser.showOpenDialog(RQImportDialog.this) == JFileChooser.APPROVE_OPTION) {
                    // An absolute path is stored, so the new File calls in checkValid and doOK do
                    // not depend on the working directory.
                    fileTextField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("M_File-RQ_Import"));
        this.setSize(440, 130);
        this.setModal(true);

        GUIUtils.centerWindow(this);
    }

    @Override
    public void checkValid() throws Exception {
        // isFile is false for an empty field, a directory or a missing path; the message combines
        // the field's label with the rejected text.
        if (!new File(fileTextField.getText()).isFile()) {
            throw new Exception(Inter.getLocText("Utils-RQ_Template_File") + ": " + fileTextField.getText());
        }
    }

    // once the dialog closes with OK, the file is imported and the report opened
    @Override
    protected void doOK() {
        // The return value is read only after super.doOK has run, and the import happens only when
        // that value is OK_OPTION.
        super.doOK();
        if (getReturnValue() == JOptionPane.OK_OPTION) {
            Report report = new RQImporter(new File(fileTextField.getText())).generateReport();
            // generateReport may return null, in which case nothing is opened and no message is
            // shown.
            if (report != null) {
                DesignerContext.getDesignerFrame().newReport(report);
            }
        }
    }
}
