package bof.complexreport.design.gui;

import bof.complexreport.base.Inter;
import bof.complexreport.design.filetree.LocalFileDialog;
import bof.complexreport.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel to select a file and set its path directly into a field. Looks like a text field with a select button.
 */

public class SelectFilePane extends JPanel {
	// filter.
	private FileFilter fileFilter;
	
	// show file path.
	private JTextField fileField = new JTextField();
	
	// button to select file.
	private JButton selButton;
	
	// Title for file select dialog.
	private String selectTitle  = Inter.getLocText("Select")+"...";
	
	// File name.
	private String fileText = "";
	
	// Append text.
	private String appendText = "";
	
	// action after select file and return.
	private ActionListener selectActionListener;
	
	public SelectFilePane() {
		this(new AllShowFileFilter());
	}
	
	/**
	 * Constructor.
	 */
	public SelectFilePane(String selectTitle) {
		this(new AllShowFileFilter());
		setSelectTitle(selectTitle);
	}
	
	/**
	 * Constructor.
	 * @param filter file filter to determine display.
	 */
	public SelectFilePane(FileFilter filter) {
		super();
		fileFilter = filter;
		setLayout(new BorderLayout(1, 0));
		add(fileField, BorderLayout.CENTER);
		
		selButton = new JButton("...");
		selButton.setFont(new Font("Arial",Font.BOLD,13));
		// Narrows the button by 15 px and makes it 2 px taller than the text field, so the button
		// sits flush beside the field.
		selButton.setPreferredSize(new Dimension(selButton.getPreferredSize().width-15, fileField.getPreferredSize().height+2));
		add(selButton, BorderLayout.EAST);
		// The listener is a field initializer, which runs before this constructor body, so
		// selAction is already set when it is registered here.
		selButton.addActionListener(selAction);
	}



	/**
	 * Returns select title.
	 */
	public String getSelectTitle() {
		return selectTitle;
	}

	/**
	 * Sets select title.
	 */
	public void setSelectTitle(String selectTitle) {
		this.selectTitle = selectTitle;
	}

	/**
	 * Enables or disables editing of the path field and the select button.
	 */
	public void setEnabled(boolean enabled) {
		// Disabling only stops edits to the path field; the field itself stays enabled and its
		// text can still be selected and copied.
		fileField.setEditable(enabled);
		selButton.setEnabled(enabled);
	}

	/**
	 * Makes the path field non-editable; the argument is ignored.
	 *
	 * @param enabled ignored
	 */
	public void setFieldEditable(boolean enabled) {
		fileField.setEditable(false);
	}

	/**
	 * Returns the filter to determine the file display.
	 */
	public FileFilter getFileFilter() {
		return fileFilter;
	}

	/**
	 * Sets the filter to determine the file display.
	 */
	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}

	/**
	 * Returns selected action.
	 */
	public ActionListener getSelectActionListener() {
		return selectActionListener;
	}

	/**
	 * Sets selected action.
	 */
	public void setSelectActionListener(ActionListener selectActionListener) {
		this.selectActionListener = selectActionListener;
	}

	/**
	 * Returns the full file path.
	 */
	public String getFilePath() {
		return fileField.getText();
	}

	/**
	 * Sets the full file path.
	 */
	public void setFilePath(String filePath) {
    	fileField.setText( filePath );
	}

	/**
	 * Returns file name.
	 */
	public String getFileText() {
		return fileText;
	}

	/**
	 * Sets file name.
	 */
	public void setFileText(String fileText) {
		// The field always shows fileText followed by appendText, so changing either one rebuilds
		// the whole field text.
		this.fileText = fileText;
		fileField.setText(getFileText()+getAppendText());
	}

	/**
	 * Returns append text.
	 */
	public String getAppendText() {
		return appendText;
	}

	/**
	 * Sets append text.
	 */
	public void setAppendText(String appendText) {
		this.appendText = appendText;
		fileField.setText(getFileText()+getAppendText());
	}

	/**
	 * Opens the file dialog and stores the chosen file's path.
	 */
	private ActionListener selAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
            File targetFile = null;
            // An empty path gives the dialog a null starting file instead of a File built from "".
            String filePath = getFilePath();
            if (filePath!=null && filePath.length()>0) {
                targetFile = new File(filePath);
            }
            LocalFileDialog localFileDialog = LocalFileDialog.showWindow(SwingUtilities.getWindowAncestor(SelectFilePane.this));
            localFileDialog.setTitle(selectTitle);
            localFileDialog.populate( fileFilter, targetFile);
            localFileDialog.setVisible(true);
            // Only a return value of 0 counts as a confirmed choice; any other value leaves the
            // path unchanged.
            if (localFileDialog.getReturnValue() == JOptionPane.OK_OPTION) {
            	File file = localFileDialog.update();
            	// A confirmed dialog can still give back no file, in which case the path and the
            	// listener are both left untouched.
            	if (file == null) {
            		return;
            	}
                // Goes through setFileText, so any appendText is added after the chosen path.
                setFileText(file.getPath());
                ActionListener slectActionListener = getSelectActionListener();
                if (slectActionListener != null) {
                    // The event source is the path string, including any appended text, not this
                    // panel; the id 100 and the command "select" are fixed.
                    ActionEvent selEvt = new ActionEvent(getFilePath(), 100, "select");
                    slectActionListener.actionPerformed(selEvt);
                }
			}
		}
	};

	/**
	 * Overload taking an Object; it has no body, so calling it never changes the field.
	 */
	public void setFilePath(Object savedDirectoryPath) {
	}
	
}
