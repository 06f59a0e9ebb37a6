package bof.complexreport.design.filetree;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog that picks a file of this machine from a tree of its drives.
 */
public class LocalFileDialog extends BaseDialog {
	protected JFileTree m_tree;

	/**
	 * Any window that is not a Frame is cast to Dialog.
	 */
	public static LocalFileDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new LocalFileDialog((Frame) window);
		} else {
			return new LocalFileDialog((Dialog) window);
		}
	}

	protected LocalFileDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected LocalFileDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		// The tree first, then the buttons: a description added later is the third component,
		// which WebInfDirectoryDialog moves into its own pane.
		m_tree = new JFileTree();
		// There is one top node per file system root, for example each drive on Windows.
		m_tree.setRootFiles(File.listRoots());
		defaultPane.add(new JScrollPane(m_tree), BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		// Being modal, setVisible(true) returns only after the dialog closes, so update can be
		// read straight after.
		this.setModal(true);
		this.setSize(360, 420);
		GUIUtils.centerWindow(this);
	}

	/**
	 * Shows the files the filter accepts and selects the given file (either may be null).
	 */
	public void populate(FileFilter fileFilter, File file) {
		m_tree.setFileFilter(fileFilter);
		// The filter is set first because selectFile lists directories as it expands them. Nodes
		// listed earlier keep the old filter's result.
		m_tree.selectFile(file);
	}

	/**
	 * Shows the text, in bold, above the tree.
	 */
	public void setDescription(String description) {
		JTextArea textPane = new JTextArea(description);
		textPane.setEditable(false);
		textPane.setLineWrap(true);
		// Bold 12-point text in the default report font.
		textPane.setFont(FRContext.getFRContext().getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12));
		((JPanel) getContentPane()).add(textPane, BorderLayout.NORTH);
	}

	/**
	 * The selected file, or null.
	 */
	public File update() {
		return m_tree.getSelectedFile();
	}
}
