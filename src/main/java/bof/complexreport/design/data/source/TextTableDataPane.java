/*
 * Edits the set of LogTableData entries held by a DatasourceManager. A list on the left holds
 * NameObject entries, each pairing a name with its table data, and a form on the right edits the
 * selected entry's directory and file rule. When the selection changes, the form first writes its
 * fields back into the entry it was showing and then loads the new one. update(DatasourceManager)
 * does the same write-back, clears every LogTableData from the manager and stores the list entries
 * again in list order. Toolbar buttons add, remove, rename and reorder entries, and
 * checkButtonEnabled re-enables them after each change.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.LogTableData;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.design.gui.SelectFilePane;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.core.BasePane;
import bof.complexreport.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TextTableDataPane extends BasePane {
	
	/**
	 * 定义面
	 */
	class TextTableDataDefPane extends BasePane{
		
		private SelectFilePane selectFilePane;
        private JTextField paramTextField;
		
		/**
		 * A null argument leaves both fields showing their previous values.
		 */
		public void populate(LogTableData logTableData) {
			if(logTableData == null) {
				return;
			}
			
			selectFilePane.setFilePath(logTableData.getParentDir());
			paramTextField.setText(logTableData.getFileRule());
		}
		
		/**
		 * Builds a fresh LogTableData from the two fields only, so any other values held by the
		 * object that was populated are not carried into the result.
		 */
		public LogTableData update() {
			LogTableData logTableData = new LogTableData();
			
			logTableData.setParentDir(selectFilePane.getFilePath());
			logTableData.setFileRule(paramTextField.getText());
			
			return logTableData;
		}
		
		
		public TextTableDataDefPane() { 
			this.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel northPane = new JPanel();
			add(northPane, BorderLayout.NORTH);
			
			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));
			
			JPanel directoryPane = new JPanel();
			northPane.add(directoryPane);
			directoryPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			directoryPane.add(new JLabel(Inter.getLocText("Directory") + ":"));
			selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
			selectFilePane.setPreferredSize(new Dimension(450, 20));
			directoryPane.add(selectFilePane, BorderLayout.CENTER);
			
			northPane.add(new JSeparator());
			
			JPanel contextPane = new JPanel();
			northPane.add(contextPane);
			contextPane.setLayout(new SpringLayout());
            contextPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
			contextPane.add(new JLabel(Inter.getLocText("File") + ":", SwingConstants.RIGHT));
			paramTextField = new JTextField(36);
			contextPane.add(paramTextField);
			contextPane.add(new JLabel(Inter.getLocText("Description") + ":", SwingConstants.RIGHT));
			JTextArea desTextArea = new DescriptionTextArea(12);
			desTextArea.setText(Inter.getLocText("Des-TextTableData"));
			contextPane.add(new JScrollPane(desTextArea), BorderLayout.CENTER);
			// Lays out the four components in two rows (File label with its field, Description
			// label with its scroll pane), with a 6-pixel start offset and 3/4-pixel padding.
			DesignUtils.makeCompactGrid(contextPane,
	                2, 2,        //rows, cols
	                6, 6,        //initX, initY
	                3, 4);       //xPad, yPad
			
		}
	}
	
	/**
	 * 定义面
	 */
	class NameObjectDefPane extends BasePane{
		
		/**
		 * The entry currently shown in the form; update() writes into it, and it stays null until
		 * populate is first called.
		 */
		private NameObject nameObject;
		
        protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			
			JPanel northPane = new JPanel();
			add(northPane, BorderLayout.CENTER);
			northPane.setLayout(LayoutFactory.createBorderLayout());
			
			textTableDataDefPane = new TextTableDataDefPane();
			northPane.add(textTableDataDefPane);
		}
        
        /**
         * Keeps a reference to the given entry and, if it holds no data or data that is not a
         * LogTableData, replaces that data inside the entry with an empty LogTableData so the form
         * always edits a LogTableData.
         */
        public void populate(NameObject nameObject) {
			this.nameObject = nameObject;
			
			TableData tableData = (TableData)this.nameObject.getObject();
			if((tableData == null)  || (!(tableData instanceof LogTableData))) {
				tableData = new LogTableData();
				this.nameObject.setObject(tableData);
			}
			
			LogTableData classTableData = (LogTableData)tableData;
			
			textTableDataDefPane.populate(classTableData);
		}
        
        /**
         * Does nothing before the first populate; afterwards it swaps a newly built LogTableData
         * into the shown entry on every call.
         */
        public void update() {
            if(nameObject == null) {
                return;
            }
            
			nameObject.setObject(textTableDataDefPane.update());
		}
        
		private TextTableDataDefPane textTableDataDefPane;
		
        public NameObjectDefPane( ) {
			initComponents();
		}
    }	
		
    
	/**
	 * The toolbar, list and form are built here, so none of the listener fields are used before
	 * they are set.
	 */
	public TextTableDataPane() {
	    super();
	    
		initComponents();
	}
	
	protected void initComponents() {
	    super.initComponents();
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		
		JToolBar toolbar = new JToolBar();
		defaultPane.add(toolbar, BorderLayout.NORTH);
		
		// All five toolbar buttons share this 24x24 preferred size.
		Dimension preferDimension = new Dimension(24, 24);
		addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(preferDimension);
		removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(preferDimension);
		moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(preferDimension);
		moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(preferDimension);
		renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(preferDimension);
		
		// The toolbar puts rename between remove and move up, which differs from the order the
		// buttons are created in.
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4, 0));
		
		// The list must keep a DefaultListModel of NameObject entries, because every handler below
		// casts the model and its elements to these types.
		nameList = new JList(new DefaultListModel());
		JScrollPane classNamedDatasourceScrollPane = new JScrollPane(nameList);
		centerPane.add(classNamedDatasourceScrollPane, BorderLayout.WEST);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nameList.setCellRenderer(classNamedDatasourceCellRenderer);
		// The width is fixed at 160; the height comes from the list's preferred height while the
		// list is still empty.
		classNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, nameList.getPreferredSize().height));
		nameList.addListSelectionListener(classNamedDatasourceSelectionListener);
		
		nameObjectDefPane = new NameObjectDefPane();
		centerPane.add(nameObjectDefPane, BorderLayout.CENTER);
		
		// Nothing is selected yet, so this disables every button except add and disables the form.
		checkButtonEnabled();
	}
	
	/**
	 * Lists every LogTableData in the manager and selects the one named tabledataName, or the
	 * first one. For names [a, b, c] and "b", index 1 is selected.
	 */
	public void populate(DatasourceManager datasourceManager, String tabledataName) {
		String[] tableDataNames = datasourceManager.getTableDataNames(LogTableData.class);
		// With no LogTableData names, the list keeps whatever entries it already had.
		if(tableDataNames == null || tableDataNames.length <= 0) {
			return;
		}
		
		DefaultListModel listModel = (DefaultListModel)nameList.getModel();
		// Clearing the model also clears the selection, and the selection listener then writes the
		// form into the entry it was showing.
		listModel.removeAllElements();
		
		int selectedIndex = 0;
		for(int i = 0; i < tableDataNames.length; i ++) {
			if(tabledataName != null && tabledataName.equals(tableDataNames[i])) {
				selectedIndex = i;
			}
			
			// Each entry wraps the object that the manager returns for that name, and the form
			// later replaces it with new instances.
			NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
			listModel.addElement(nameObject);
		}
		
		if(listModel.size() > 0) {
			// Selecting fires the selection listener, which loads the chosen entry into the form.
			nameList.setSelectedIndex(selectedIndex);
		}
		checkButtonEnabled();
	}
	
	public void populate(DatasourceManager datasourceManager) {
	    this.populate(datasourceManager, null);
	}
	
	/**
	 * The form is written back first so that unsaved edits to the shown entry are included.
	 * Clearing before re-adding means removed entries drop out of the manager and renamed ones are
	 * stored only under their new name.
	 */
	public void update(DatasourceManager datasourceManager) { 
		nameObjectDefPane.update();
		
		datasourceManager.clearAllTableData(LogTableData.class);
		
		DefaultListModel listModel = (DefaultListModel)nameList.getModel();
		for(int i= 0; i < listModel.size(); i ++) {
			NameObject nameObject = (NameObject)listModel.get(i);
			datasourceManager.putTableData(nameObject.getName(), (LogTableData)nameObject.getObject());
		}
	}
    
    /**
     * Enables every control, then disables what the selection rules out. With no selection only
     * add stays on. With 3 entries, index 0 turns off move up and index 2 turns off move down. A
     * single entry turns off both.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        
        GUICoreUtils.setEnabled(nameObjectDefPane, true);
        
        int selectedIndex = nameList.getSelectedIndex();
        if(selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            
            GUICoreUtils.setEnabled(nameObjectDefPane, false);
            
            return;
        } else {
            if(selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            
            if(selectedIndex == nameList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
    }
	
	/**
	 * Asks for a name until the user gives a non-blank one or cancels. The name is kept untrimmed
	 * and compared exactly against existing names. On a duplicate, the whole handler runs again
	 * from the prompt.
	 */
	ActionListener addActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {			
			//name
			String newName = null;
			while(true) {				
				newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
						Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
				if(newName == null) {
					return;
				}
				if(newName.trim().length() > 0) {
					break;
				}
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
			}
			
			boolean isExsited = false;
			DefaultListModel listModel = (DefaultListModel)nameList.getModel();
			for(int i = 0; i < listModel.size(); i ++) {
				NameObject tmpNameObject = (NameObject)listModel.get(i);
				if(tmpNameObject.getName().equals(newName)) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-has_been_existed") + ".");
					isExsited = true;
					break;
				}
			}
			if(isExsited) {
				actionPerformed(evt);
				return;
			}
			
			// The new entry starts with an empty LogTableData. Selecting it makes the listener
			// save the previous entry's form values and show the empty one.
			listModel.addElement(new NameObject(newName, new LogTableData()));
			nameList.setSelectedIndex(listModel.size() - 1);
			
			checkButtonEnabled();
		}
		
	};
	
	/**
	 * After confirming, the entry is removed and the entry now at the same index is selected, or
	 * the last one if the removed entry was last. For example, removing index 2 of 3 selects index
	 * 1. When the list becomes empty, nothing is selected.
	 */
	ActionListener removeActionListener = new ActionListener() {
		
		public void actionPerformed(ActionEvent evt) {
			final int selectedIndex = nameList.getSelectedIndex();
			if(selectedIndex == -1) {
				return;
			}
			
			int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if(returnVal == JOptionPane.OK_OPTION) {
				((DefaultListModel)nameList.getModel()).remove(selectedIndex);
				if(nameList.getModel().getSize() > 0) {
					if(selectedIndex < nameList.getModel().getSize()) {
						nameList.setSelectedIndex(selectedIndex);
					} else {
						nameList.setSelectedIndex(nameList.getModel().getSize() - 1);
					}
				}
				
				checkButtonEnabled();
			}
		}
	};
	
	/**
	 * Swaps the selected entry with the one above and moves the selection with it. The form holds
	 * the entry itself rather than its index, so the selection listener still writes back into the
	 * right entry after the swap.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
	
	    public void actionPerformed(ActionEvent evt) {
	        int selectedIndex = nameList.getSelectedIndex();
	        if(selectedIndex > 0) {
	            DefaultListModel listModel = (DefaultListModel)nameList.getModel();
	            Object selecteObj1 = listModel.get(selectedIndex - 1);
	            listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
	            listModel.set(selectedIndex, selecteObj1);
	            nameList.setSelectedIndex(selectedIndex - 1);
	            
	            checkButtonEnabled();
	        }
	    }
	};
	
	/**
	 * Mirror of move up: swaps with the entry below unless the selection is already last.
	 */
	ActionListener moveDownActionListener = new ActionListener() {
		
	    public void actionPerformed(ActionEvent evt) {
	        int selectedIndex = nameList.getSelectedIndex();
	        if(selectedIndex == -1) {
	        	return;
	        }
	        
	        if(selectedIndex < nameList.getModel().getSize() - 1) {
	            DefaultListModel listModel = (DefaultListModel)nameList.getModel();
	            Object selecteObj1 = listModel.get(selectedIndex + 1);
	            listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
	            listModel.set(selectedIndex, selecteObj1);
	            nameList.setSelectedIndex(selectedIndex + 1);
	            
	            checkButtonEnabled();
	        }
	    }
	};
	
	/**
	 * The prompt starts with the current name. The duplicate check skips the selected entry, so
	 * re-entering the same name is accepted. On a real clash, the handler restarts with a fresh
	 * prompt.
	 */
	ActionListener renameActionListener = new ActionListener() {

	    public void actionPerformed(ActionEvent evt) {
	        int selectedIndex = nameList.getSelectedIndex();
	        if(selectedIndex == -1) {
	            return;
	        }
	    	           
	        NameObject selectedNameObject = (NameObject)nameList.getSelectedValue();
	        
	        //name
	        String newName = null;
	        while(true) {
	            newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this),
	                    Inter.getLocText("Datasource-Rename_class_datasource") + ":", selectedNameObject.getName());
	            if(newName == null) {
	                return;
	            }
	            if(newName.trim().length() > 0) {
	                break;
	            }
	            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
	                    Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
	        }
	        
	        boolean isExsited = false;
	        DefaultListModel listModel = (DefaultListModel)nameList.getModel();
	        for(int i = 0; i < listModel.size(); i ++) {
	            NameObject tmpNameObject = (NameObject)listModel.get(i);
	            if(ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex != i) {
	            	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
							Inter.getLocText("Datasource-Text_datasource") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
	                isExsited = true;
	                break;
	            }
	        }
	        
	        if(isExsited) {
	            actionPerformed(evt);
	            return;
	        }
	        
	        // Saves the form before repopulating; otherwise populate would reload the entry's
	        // stored data and drop unsaved field edits.
	        nameObjectDefPane.update();
	        
	        selectedNameObject.setName(newName);
	        nameObjectDefPane.populate(selectedNameObject);
	        // Renaming changes the entry object but not the model, so the list has no event to
	        // redraw from and is repainted directly.
	        nameList.repaint();
	        
	        checkButtonEnabled();
	    }
	};
	
    /**
     * update() runs before populate so the form's current values go into the entry it was showing,
     * which is still held in the form's nameObject field. When the selection becomes empty, the
     * form keeps its last values but checkButtonEnabled disables it.
     */
    ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent evt) {
			nameObjectDefPane.update();

			Object selectValue = nameList.getSelectedValue();
			if(selectValue != null && selectValue instanceof NameObject) {
				nameObjectDefPane.populate((NameObject)selectValue);
			}
			
			checkButtonEnabled();
		}
	};
	
	/**
	 * Every row gets the same text icon, read on each render call, and shows the entry's name
	 * instead of the object's string form.
	 */
	ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		    
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/data/text.png"));
            
            if(value instanceof NameObject) {
            	setText(((NameObject)value).getName());
            }

            return this;
        }
    };
    
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private AbstractButton renameButton;
    
    private JList nameList;                     
    private NameObjectDefPane nameObjectDefPane;
}
