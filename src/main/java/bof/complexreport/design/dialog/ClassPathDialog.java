/*
 * A modal dialog that edits an ordered list of class path entries shown in a JList backed by a
 * DefaultListModel. populate replaces the list with the string form of each given entry, and
 * update returns the model's current elements in a new list. In between, the buttons add jar or
 * zip files and folders, remove the selection, and shift the selected entries up or down. Folders
 * are stored as strings ending in the platform separator, while addJarAction stores File objects,
 * so the list that update returns can hold both types.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/*
 * Edits the class path entries.
 * 
 */
public class ClassPathDialog extends BaseDialog {

    private JButton addFolderButton;
    private JButton addJarButton;
    private JButton moveDownButton;
    private JButton moveUpButton;
    private JButton removeButton; 
    /**
     * Its model is always the DefaultListModel created in initComponents, and every action casts
     * to it.
     */
    private JList classPathList; 
	private JScrollPane classPathListScrollPane;

    /**
     * Creates the dialog for the given owner window.
     * 
     * @param window window(s)
     * @return the new dialog
     */
    public static ClassPathDialog showWindow(Window window) {
        // The owner must be a Frame or a Dialog, because any other window is cast to Dialog.
        if (window instanceof Frame) { 
            return new ClassPathDialog((Frame) window); 
        } 

        return new ClassPathDialog((Dialog) window); 
    }

    /**
     * constructor
     */
    private ClassPathDialog(Frame parent) {
        super(parent);

        initComponents(); 
    }

    /**
     * constructor
     */
    private ClassPathDialog(Dialog parent) {
        super(parent);

        initComponents(); 
    }

    /**
     * init components
     */
    protected void initComponents() {

    	// The list and its model are created first, before any layout. This initComponents sets
    	// its own border and layout on the content pane and does not call super.initComponents().
    	classPathList = new JList(new DefaultListModel());
    	classPathListScrollPane = new JScrollPane(classPathList);
        
        JPanel contentPane = (JPanel)getContentPane(); 
        contentPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2)); 
        contentPane.setLayout(new BorderLayout(4, 4)); 

        JPanel centerPane = new JPanel(new BorderLayout(0, 4)); 
        contentPane.add(centerPane, BorderLayout.CENTER); 

        centerPane.add(new JLabel(Inter.getLocText("Classpath") + ":"), BorderLayout.NORTH); 
        centerPane.add(classPathListScrollPane, BorderLayout.CENTER); 

        JPanel eastPane = new JPanel(new BorderLayout(0, 4)); 
        contentPane.add(eastPane, BorderLayout.EAST); 

        // Six rows: a blank label fills the first one, above the five buttons.
        JPanel buttonPane = new JPanel(new GridLayout(6, 1, 0, 4)); 
        eastPane.add(buttonPane, BorderLayout.NORTH); 

        // Blank spacer that takes the first of the six grid rows.
        buttonPane.add(new JLabel()); 

        addJarButton = new JButton(Inter.getLocText("Classpath-Add_Jar")); 
        addJarButton.setMnemonic('J'); 
        addJarButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addJarAction(evt); 
                }
            });
        buttonPane.add(addJarButton); 

        addFolderButton = new JButton(Inter.getLocText("Classpath-Add_Folder")); 
        addFolderButton.setMnemonic('F'); 
        addFolderButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    addFolderAction(evt); 
                }
            });
        buttonPane.add(addFolderButton); 

        removeButton = new JButton(Inter.getLocText("Remove")); 
        removeButton.setMnemonic('R'); 
        removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    removeAction(evt); 
                }
            });
        buttonPane.add(removeButton); 

        moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up")); 
        moveUpButton.setMnemonic('U'); 
        moveUpButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveUpAction(evt); 
                }
            });
        buttonPane.add(moveUpButton); 

        moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down")); 
        moveDownButton.setMnemonic('D'); 
        moveDownButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    moveDownAction(evt); 
                }
            });
        buttonPane.add(moveDownButton); 

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH); 

        this.setTitle(Inter.getLocText("Utils-Set_ClassPath")); 
        this.setSize(465, 430); 
        this.setModal(true); 
        GUIUtils.centerWindow(this); 
    }
    
    /**
     * A null argument keeps the current entries. Otherwise the list is cleared and refilled with
     * each entry's toString(), and the first entry is selected when there is one.
     */
    public void populate(List classPathList) {
    	if (classPathList != null) {
    	    DefaultListModel defaultListModel = (DefaultListModel)this.classPathList.getModel();
    	    defaultListModel.removeAllElements();
    	    for (int i = 0; i < classPathList.size(); i++) {
    	    	defaultListModel.addElement(classPathList.get(i).toString());
    	    }
    	    if (defaultListModel.size() > 0) {
    	    	this.classPathList.setSelectedIndex(0);
    	    }
    	}
    }
    
    /**
     * Builds a new ArrayList of the model's elements in display order; they are Strings or Files,
     * depending on how each entry was added.
     */
    public List update() {
    	List classPathList = new ArrayList();
    	DefaultListModel listModel = (DefaultListModel)this.classPathList.getModel();
	    for (int i = 0; i < listModel.size(); i++) {
	    	classPathList.add(listModel.get(i));
	    }
	    return classPathList;
    }

    /**
     * The filter also accepts directories so the user can navigate into them, while FILES_ONLY
     * still limits the selection to files. The all-files filter stays available, so any file can
     * be added.
     */
    private void addJarAction(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setDialogTitle(Inter.getLocText("Classpath-Add_Jar_to_Classpath")); 
        fileChooser.setAcceptAllFileFilterUsed(true); 
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY); 
        fileChooser.addChoosableFileFilter(new FileFilter() {
            public boolean accept(File file) {
                String filename = file.getName(); 

                return filename.toLowerCase().endsWith(".jar") || file.isDirectory() || filename.toLowerCase().endsWith(".zip");
            }

            public String getDescription() {
                return "*.jar, *.zip"; 
            }
        });
        fileChooser.setMultiSelectionEnabled(true); 
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // Opens in the directory that DesignerEnvManager remembers. Unlike addFolderAction, this
        // method does not update that directory afterwards.
        fileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File[] files = fileChooser.getSelectedFiles(); 

            // Each chosen file is added as a File object, not as a string.
            for (int i = 0; i < files.length; i++) {
                ((DefaultListModel)classPathList.getModel()).addElement(files[i]); 
            }
        }
    }

    private void addFolderAction(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser(); 
        fileChooser.setDialogTitle(Inter.getLocText("Classpath-Add_Folder_to_Classpath")); 
        fileChooser.setAcceptAllFileFilterUsed(true); 
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        fileChooser.setCurrentDirectory(new File(designerEnvManager.getOpenDialogCurrentDirectory()));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile(); 
            
            String directory;
            // Folder entries always end in the platform separator, so "C:\lib" becomes "C:\lib\"; a path
            // already ending in one is kept as is.
            if (file.toString().endsWith(File.separator)) {
            	directory = file.toString();
            } else {
            	directory = file.toString() + File.separator;
            }
            ((DefaultListModel)classPathList.getModel()).addElement(directory); 
            // The folder just added becomes the start directory for the next chooser of either
            // kind.
            designerEnvManager.setOpenDialogCurrentDirectory(directory); 
        }
    }

    private void removeAction(ActionEvent evt) {
        // Entries are removed by value: each removeElement call drops the first model element
        // equal to the selected value.
        if (classPathList.getSelectedValues() != null) {
            Object[] values = classPathList.getSelectedValues(); 

            for (int i = 0; i < values.length; i++) {
                ((DefaultListModel)classPathList.getModel()).removeElement(values[i]); 
            }
        }
    }

    private void moveUpAction(ActionEvent evt) {
        if (classPathList.getSelectedValues() != null) {
            int[] indices = classPathList.getSelectedIndices(); 

            // Indices are ascending and handled low to high, so a selected block moves up
            // together, e.g. {1,2} becomes {0,1}. Entries already packed at the top stay put.
            for (int i = 0; i < indices.length; i++) {
                // The i-th selected entry can move only if there is a free row above the earlier
                // selected ones; for {0,3}, 0 stays and 3 becomes 2.
                if (indices[i] > i) {
                    Object val = ((DefaultListModel)classPathList.getModel()).remove(indices[i]); 
                    ((DefaultListModel)classPathList.getModel()).insertElementAt(val, indices[i] - 1); 
                    // The index is updated so the selection set below follows the moved entries.
                    indices[i]--; 
                }
            }

            classPathList.setSelectedIndices(indices); 
        }
    }

    private void moveDownAction(ActionEvent evt) {
        if (classPathList.getSelectedValues() != null) {
            int[] indices = classPathList.getSelectedIndices(); 

            // Handled high to low, so moving one entry does not shift the next one still to move.
            // With five entries, {2,3} becomes {3,4}. Entries already packed at the bottom stay put.
            for (int i = indices.length - 1; i >= 0; i--) {
                // size minus (length minus i) is the lowest row this entry cannot move past. With
                // five entries and {2,4}, 4 < 4 fails so 4 stays, then 2 < 3 holds so 2 becomes 3,
                // giving {3,4}.
                if (indices[i] < ((DefaultListModel)classPathList.getModel()).size() - (indices.length - i)) {
                    Object val = ((DefaultListModel)classPathList.getModel()).remove(indices[i]); 
                    ((DefaultListModel)classPathList.getModel()).insertElementAt(val, indices[i] + 1); 
                    indices[i]++; 
                }
            }

            // Reselects the entries at their new positions so repeated clicks keep moving the same
            // block.
            classPathList.setSelectedIndices(indices); 
        }
    }
}
