/*
 * Turns the local file chooser into a picker for a WEB-INF directory. It shows the web application
 * path in a read-only field above the file tree, and it accepts only a selected directory named
 * exactly WEB-INF.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.filetree.LocalFileDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class WebInfDirectoryDialog extends LocalFileDialog {
    static public WebInfDirectoryDialog showWebInfDirectoryDialog(Window window) {
        if (window instanceof Frame) {
            return new WebInfDirectoryDialog((Frame) window);
        }
        return new WebInfDirectoryDialog((Dialog) window);
    }

    protected WebInfDirectoryDialog(Frame frame) {
        super(frame);
    }

    protected WebInfDirectoryDialog(Dialog dialog) {
        super(dialog);
    }

    /**
     * Each call builds a new header panel above the chooser. It then moves the content pane's
     * component at index 2, as the superclass laid it out, into the centre of that panel. Adding
     * it to the new panel takes it out of the content pane, so the index depends on the
     * superclass's component order.
     */
    public void setWebInfDirectory(String webAppDirStr) {
        Container cp = getContentPane();

        JPanel webInfPane = new JPanel();
        cp.add(webInfPane, BorderLayout.NORTH);
        webInfPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel topPanel = new JPanel();
        webInfPane.add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new BorderLayout(4, 2));
        topPanel.add(new JLabel(Inter.getLocText("Web-WEB-INF_Directory") + ":"), BorderLayout.WEST);
        JTextField textField = new JTextField();
        topPanel.add(textField, BorderLayout.CENTER);
        textField.setText(webAppDirStr);//webapp目录
        textField.setEditable(false);//不可编辑

        // The new pane was added at NORTH first, so getComponent(2) is still counted from the
        // superclass's own components.
        webInfPane.add(cp.getComponent(2), BorderLayout.CENTER);
        setSize(450, 480);
    }

    /**
     * 检查，必须为WEB-INF目录
     */
    public void checkValid() throws Exception {
        // The superclass checks run first, and any exception they throw stops the WEB-INF checks.
        super.checkValid();
        File webInfDirectoryFile = m_tree.getSelectedFile();
        if (webInfDirectoryFile == null) {
            throw new Exception("Must select a directory.");
        }
        // The comparison is exact and case-sensitive, so a directory named "web-inf" is rejected.
        if (!"WEB-INF".equals(webInfDirectoryFile.getName())) {
            throw new Exception(Inter.getLocText("Web-The_selected_directory_must_be_named_WEB-INF") + ".");
        }
    }
}
