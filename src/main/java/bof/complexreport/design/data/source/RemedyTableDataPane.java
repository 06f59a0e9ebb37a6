/*
 * A Swing panel for editing a list of named Remedy table data sources. A toolbar adds, removes,
 * renames and reorders NameObject entries in a single-selection list, and an inner RemedyDefPane
 * edits the selected entry's server, user, password and schema and can preview its data.
 * populate(DatasourceManager, ...) loads the manager's RemedyTableData entries into the list, and
 * update(DatasourceManager) writes them back in list order. The list model and the editor's
 * current NameObject are shared state: each selection change first flushes the editor into the
 * entry it was editing, then loads the newly selected one. After each list change,
 * checkButtonEnabled recomputes which buttons and fields are usable.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.RemedyDatabase;
import bof.complexreport.data.impl.RemedyTableData;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui2.core.DesignUtils;

import com.remedy.arsys.api.ARException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Outer panel. The listeners below are field initializers, so they exist before the constructor
 * runs initComponents and can be attached there without null checks.
 */
public class RemedyTableDataPane extends JPanel {
	/**
	 * The enabled state of these five buttons is set only by checkButtonEnabled.
	 */
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	
	/**
	 * Its model is the DefaultListModel created in initComponents, holding NameObject entries;
	 * every listener casts the model to DefaultListModel.
	 */
	private JList remedyNamedDatasourceList;
	/**
	 * Holds a reference to the NameObject it is editing, so edits follow the object rather than
	 * its list position.
	 */
	private RemedyDefPane remedyDefPane; 
	
	/**
	 * Prompts until the user cancels or enters a name that is not blank and not already in the
	 * list. For example, with "a" present, entering "a" shows a message and asks again, and "  "
	 * is rejected as blank. The name is stored and compared untrimmed, so "a " counts as different
	 * from "a".
	 */
	ActionListener addActionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent evt) {
			String newName;
			DefaultListModel listModel;
			
	        while (true) {
	            newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
	                    Inter.getLocText("Datasource-New_remedy_datasource_name") + ":");
	            
	            if (newName == null) {
	                //取消了.
	                return;
	            }
	            
	            if (newName.trim().length() <= 0) {
	                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
	                        Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null") + ".");
	                continue;
	            }

	            boolean isExsited = false;
	            // Assigned on every pass; the loop only exits toward the addElement call after
	            // this line has run, which keeps listModel definitely assigned.
	            listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
	            for (int i = 0; i < listModel.size(); i++) {
	                NameObject nameObject = (NameObject)listModel.get(i);
	                if (ComparatorUtils.equals(nameObject.getName(), newName)) {
		                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
		                        Inter.getLocText("Datasource-Remedy_datasource") + " \"" + newName + "\" "+ Inter.getLocText("Utils-has_been_existed") + ".");
	                	isExsited = true;
	                	break;
	                } 
	            }
	            
	            if (!isExsited){
	            	break;
	            }
	        }
	        
	        // The new entry starts with an empty RemedyTableData. Selecting it fires the selection
	        // listener, which flushes the editor into the previous entry before loading this one.
	        listModel.addElement(new NameObject(newName, new RemedyTableData()));
	        remedyNamedDatasourceList.setSelectedIndex(listModel.size()-1);
	        
	        // The selection listener has already run checkButtonEnabled; calling it again just
	        // recomputes the same states.
	        checkButtonEnabled();		
		}		
	};

	/**
	 * Removes the selected entry after confirmation and keeps the selection at the same index, or
	 * moves it to the new last item. For example, removing index 2 of 3 leaves size 2, and since 2
	 * is not below 2, index 1 is selected. Removing index 0 of 3 selects the former item 1, now at
	 * index 0.
	 */
	ActionListener removeActionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1){
				return ;
			}

			//确认一下，是不是真的要删除.
			int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (returnVal == JOptionPane.OK_OPTION) {
				((DefaultListModel)remedyNamedDatasourceList.getModel()).remove(selectedIndex);
				// When the list becomes empty nothing is selected, so checkButtonEnabled leaves
				// only the add button enabled.
				if (remedyNamedDatasourceList.getModel().getSize() > 0){
					if (selectedIndex < remedyNamedDatasourceList.getModel().getSize()){
						//被删除以后的位置. 总之选中取如下位置的值
						remedyNamedDatasourceList.setSelectedIndex(selectedIndex);
					}else {
						//最后一个
						remedyNamedDatasourceList.setSelectedIndex(remedyNamedDatasourceList.getModel().getSize()-1);
					}
				}
				//播完保住上移下移按钮的可用性!
				checkButtonEnabled();
			}
		}		
	};

	/**
	 * Swaps the selected entry with the one above it and moves the selection with it. For example,
	 * selecting index 2 swaps items 1 and 2 and then selects index 1.
	 */
	ActionListener moveUpActionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			
			//value为0 不能上移
			//value为-1 证明选中状态为空
			if (selectedIndex > 0){
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex-1);
				// The editor tracks its NameObject by reference, so swapping positions keeps
				// pending edits attached to the moved entry. The selection listener fired below
				// writes them into it and reloads it.
				listModel.set(selectedIndex-1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex-1);
				
				//播完保住上移下移按钮的可用性!
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Mirror of move up. For example, selecting index 0 of 3 swaps items 0 and 1 and then selects
	 * index 1. The size check below leaves the last item where it is.
	 */
	ActionListener moveDownActionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1){
				return ;
			}
			
			if (selectedIndex < remedyNamedDatasourceList.getModel().getSize()-1){
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex+1);
				listModel.set(selectedIndex+1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex+1);
				
				//播完保住上移下移按钮的可用性!
				checkButtonEnabled();
			}
		}
	};
	
	/**
	 * Uses the same validation as add, but the duplicate check skips the entry's own index.
	 * Confirming the current name unchanged is therefore accepted instead of reported as existing.
	 */
	ActionListener renameActionListener = new ActionListener(){
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1){
				return ;
			}
			
			NameObject selectedNameObject = (NameObject)remedyNamedDatasourceList.getSelectedValue();
			String newName;
			while (true) {
				newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
						Inter.getLocText("Datasource-Rename_remedy_datasource") + ":", selectedNameObject.getName());
				
				if (newName == null) {
					//取消了.
					return;
				}
				
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
							Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null") + ".");
					continue;
				}
				
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject tmpNameObject = (NameObject)listModel.get(i);
					if (ComparatorUtils.equals(tmpNameObject.getName(), newName) && selectedIndex!=i) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource") + " \"" + newName + "\" "+ Inter.getLocText("Utils-has_been_existed") + ".");
						isExsited = true;
						break;
					} 
				}
				
				if (!isExsited){
					break;
				}
			}
			
			//名字改了,先更新之前的数据.
			remedyDefPane.update();
			selectedNameObject.setName(newName);
			remedyDefPane.populate(selectedNameObject);
			
			//更新一下名字.
			remedyNamedDatasourceList.repaint();
			
			//播完保住上移下移按钮的可用性.
			checkButtonEnabled();
		}
	};
	
	/**
	 * Order matters here. If populate ran first, the editor would switch to the new entry, and the
	 * old entry's unsaved field values would be lost or written into the wrong entry. This
	 * listener also fires for selections made by add, remove and the move buttons.
	 */
	ListSelectionListener remedyNamedDatasourceSelectionListener = new ListSelectionListener(){
        @Override
		public void valueChanged(ListSelectionEvent  evt) {
            //切换选中项前,先将defPane的修改写回当前的数据源,
            //之后再populate新选中的项.
            remedyDefPane.update();
            
            Object selectValue = remedyNamedDatasourceList.getSelectedValue();
            // The selected value is null once the selection is cleared; the editor then keeps its
            // previous nameObject.
            if (selectValue != null && selectValue instanceof NameObject) {
                remedyDefPane.populate((NameObject)selectValue);
            }

            //播完保住上移下移按钮的可用性.
            checkButtonEnabled();
		}
	};	
	
	//左边显示名字的list的renderer.
	ListCellRenderer remedyNamedDatasourceCellRenderer = new DefaultListCellRenderer(){
        // super sets the colors and default text. The text is then replaced by the entry's name,
        // and the same icon is set on every cell.
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
        		boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The icon is read on every render call, not cached.
            setIcon(BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png"));
            if (value instanceof NameObject) {
            	setText(((NameObject)value).getName());
            }
            return this;
        }	
	};
	
	/**
	 * Editor for a single NameObject. populate copies its RemedyTableData into the fields, and
	 * update rebuilds a new RemedyTableData from the fields. The schema value is held in
	 * schemaLabel; the combo box only offers choices after a connection test.
	 */
	class RemedyDefPane extends JPanel{
		/**
		 * Null until the first populate; update does nothing while it is null.
		 */
		private NameObject nameObject;	//当前编辑的数据源.
		private JTextField serverTextField;
		private JTextField userTextField;
		private JPasswordField passwordTextField;
		private JComboBox schemaComboBox;
		private JLabel schemaLabel;
		private JNumberField maxPreviewNumberField;
		private PreviewTablePane previewTablePane;
		
		public RemedyDefPane(){
			this.initComponents();
		}
		
		protected void initComponents(){
			//Top out pane.
			JPanel mainPane = this;
			mainPane.setLayout(LayoutFactory.createBorderLayout());
			mainPane.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			
			JPanel northPane = new JPanel();
			northPane.setLayout(new SpringLayout());
			mainPane.add(northPane, BorderLayout.NORTH);
			
			// Width in columns shared by the three text fields.
			int fieldColumn = 24;
			// The ten children are added in the order the 5-by-2 grid below expects: label and
			// server, label and user, label and password, connect button and schema combo, label
			// and schema label.
			northPane.add(new JLabel(Inter.getLocText("Server") + ":", SwingConstants.RIGHT));
			serverTextField = new JTextField(fieldColumn);
			northPane.add(serverTextField);
			northPane.add(new JLabel(Inter.getLocText("User") + ":", SwingConstants.RIGHT));
			userTextField = new JTextField(fieldColumn);
			northPane.add(userTextField);
			northPane.add(new JLabel(Inter.getLocText("Password") + ":", SwingConstants.RIGHT));
			passwordTextField = new JPasswordField(fieldColumn);
			northPane.add(passwordTextField);
			
			//点击执行按钮后作出下面判定.
			JButton connectButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));
			northPane.add(connectButton);
			// Tests the connection by asking for schema names with the three field values. This
			// runs only on click, by which time schemaComboBox has been assigned below.
			connectButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                	String server = serverTextField.getText();
                	String name = userTextField.getText();
                	// getPassword returns a char array, which is turned into a String for the
                	// call.
                	String password = new String(passwordTextField.getPassword());
                    try {
                    	String schemaNames[] = RemedyTableData.getSchemaNames(server, name, password);
						// 判断连接成功.
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
								Inter.getLocText("Datasource-Connection_successfully") + "!",
								Inter.getLocText("Successfully"), JOptionPane.INFORMATION_MESSAGE);
						if (schemaNames != null) {
							// Index 0 holds a placeholder, so real names start at 1. For example,
							// names [A, B] become the model ["-----------", "A", "B"], and picking
							// the placeholder leaves the label unchanged.
							String[] modelArray = new String[schemaNames.length + 1];
							modelArray[0] = "-----------";
							System.arraycopy(schemaNames, 0, modelArray, 1, schemaNames.length);
							schemaComboBox.setModel(new DefaultComboBoxModel<String>(modelArray));
						}
                    } catch (ARException e) {
						// 判断连接失败
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
								Inter.getLocText("Datasource-Connection_failed") + "!",
								Inter.getLocText("Failed"), JOptionPane.INFORMATION_MESSAGE);
						// After a failure the combo is emptied, but schemaLabel keeps its old
						// text, so the stored schema is unchanged.
						schemaComboBox.removeAllItems();
			        	e.printStackTrace();
					}
                }                
			});
			
			//schema列表
			schemaComboBox = new JComboBox();
			northPane.add(schemaComboBox);
			// Copies the choice into schemaLabel only for indexes above 0, so the placeholder (0)
			// and no selection (-1) never overwrite the saved schema.
			schemaComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                	if (schemaComboBox.getSelectedIndex() > 0){
        		    	schemaLabel.setText(schemaComboBox.getSelectedItem().toString());
                	}
    		    }	
			});
			
			northPane.add(new JLabel(Inter.getLocText("Schema") + ":", SwingConstants.RIGHT));
			schemaLabel = new JLabel();
			northPane.add(schemaLabel);
			
			// Lays out the ten north-pane children as 5 rows and 2 columns, with a 6-pixel initial
			// offset and 2-pixel padding.
			DesignUtils.makeCompactGrid(northPane, 
					5, 2, //rows, cols
					6, 6,        //initX, initY
					2, 2);       //xPad, yPad	
			
			//Preview.
			JPanel previewPane = new JPanel();
			mainPane.add(previewPane, BorderLayout.CENTER);
			
			previewPane.setLayout(new BorderLayout(0, 2));
			previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
			previewTablePane = new PreviewTablePane();
			previewPane.add(previewTablePane, BorderLayout.CENTER);
			
			JPanel previewControlPane = new JPanel();
			previewPane.add(previewControlPane, BorderLayout.NORTH);
			previewControlPane.setLayout(LayoutFactory.createBorderLayout());
			previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
			
			JPanel previewParameterPane = new JPanel();
			previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
			previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
			maxPreviewNumberField = new JNumberField();
			maxPreviewNumberField.setColumns(4);
			maxPreviewNumberField.setInteger(true);
	        //设置为环境相关的最大行数.
	        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
	        // Starts from the environment's stored row limit, and the listener below writes
	        // changes back to it.
	        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
	        
	        maxPreviewNumberField.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent evt) {
	        		 DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
	        		 // The value is cast to int, so any fraction is dropped before it is stored.
	        		 designerEnvManager.setMaxNumberOrPreviewRow((int)((JNumberField)evt.getSource()).getValue());
				}	        	
	        });	        
			previewParameterPane.add(maxPreviewNumberField);
	        
			// Alt+P triggers the preview.
			JButton previewButton = new JButton(Inter.getLocText("Preview"));
			previewButton.setMnemonic('P');
			previewButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent evt) {
					preview();
				}
			});
			previewControlPane.add(previewButton, BorderLayout.EAST);
		}	
		
		//预览当前数据源的数据.
    	private void preview() {
    		update();
    		try {
    			TableData tableData = (TableData)nameObject.getObject();
    			previewTablePane.setModel(new PreviewTableModel(tableData, (int)maxPreviewNumberField.getValue()));	
    		} catch (Exception exp) {
    			FRCoreContext.log(exp);
    		}
    	}
		
		/**
		 * Makes the given entry the one being edited. A null or non-Remedy object is replaced by
		 * an empty RemedyTableData stored back into the entry. The schema combo box keeps whatever
		 * list it last held.
		 */
		public void populate(NameObject nameObject){
			this.nameObject = nameObject;
			TableData tableData = (TableData)nameObject.getObject();
			if (tableData == null || !(tableData instanceof RemedyTableData)){
				tableData = new RemedyTableData();
				this.nameObject.setObject(tableData);
			}
			
			RemedyTableData remedyTableData = (RemedyTableData)tableData;
			// Without a database, all three fields are cleared so values from the previous entry
			// do not carry over.
			if (remedyTableData.getRemedyDatabase() != null){
				serverTextField.setText(remedyTableData.getRemedyDatabase().getServer());
				userTextField.setText(remedyTableData.getRemedyDatabase().getUser());
				passwordTextField.setText(remedyTableData.getRemedyDatabase().getPassword());
			} else {
				serverTextField.setText("");
				userTextField.setText("");
				passwordTextField.setText("");
			}
			schemaLabel.setText(remedyTableData.getSchema());
			
		}
		
		/**
		 * Replaces the entry's object with a new RemedyTableData built only from the fields, so
		 * any other properties of the previous object are not carried over.
		 */
		public void update(){
			if (this.nameObject == null){
				return ;
			}
			
			RemedyTableData remedyTableData = new RemedyTableData();
			nameObject.setObject(remedyTableData);
			remedyTableData.setSchema(schemaLabel.getText());
			
			RemedyDatabase database = new RemedyDatabase(serverTextField.getText(), userTextField.getText(), new String(passwordTextField.getPassword()), 0, null);
			remedyTableData.setRemedyDatabase(database);	
		}		
	}	
	
	/**
	 * Builds the toolbar, the list and the editor pane.
	 */
	public RemedyTableDataPane(){
		this.initComponents();
	}
	
    /**
     * 初始化.
     */
	protected void initComponents(){		
		// Outer 4-pixel margin around the whole panel.
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel contentPane = this;
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		
		JToolBar toolbar = new JToolBar();
		contentPane.add(toolbar, BorderLayout.NORTH);
		
		//按钮大小.
		Dimension preferDimension = new Dimension(24, 24);
		
		// Each toolbar button gets a 24x24 preferred size.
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
		
		// Toolbar order differs from creation order: rename sits between remove and the move
		// buttons.
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);		
		
		//列表和定义面板.
		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);		
		centerPane.setLayout(new BorderLayout(4, 0));				
		
		// Must be a DefaultListModel, because every listener and populate/update cast to it.
		remedyNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane remedyNamedDatasourceScrollPane = new JScrollPane(remedyNamedDatasourceList);
		centerPane.add(remedyNamedDatasourceScrollPane, BorderLayout.WEST);
		
		remedyNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		remedyNamedDatasourceList.setCellRenderer(remedyNamedDatasourceCellRenderer);
		// The list has a fixed width of 160; the height is taken from the list's preferred height
		// at this point, while it is still empty.
		remedyNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, remedyNamedDatasourceList.getPreferredSize().height));
		remedyNamedDatasourceList.addListSelectionListener(remedyNamedDatasourceSelectionListener);

		// Must be created before checkButtonEnabled below, which enables or disables this pane.
		remedyDefPane = new RemedyDefPane();
		centerPane.add(remedyDefPane, BorderLayout.CENTER);
		
		//修正按钮可用性
		checkButtonEnabled();
	}
	
	/**
	 * 根据model和选中值的name更新对应的显示.
	 * @param datasourceManager 模型
	 * @param tabledataName 选中name
	 */
	public void populate(DatasourceManager datasourceManager, String tabledataName){
		// A null or empty name array returns before anything is cleared, so the list keeps
		// whatever it held before.
		String[] tableDataNames = datasourceManager.getTableDataNames(RemedyTableData.class);
		if (tableDataNames == null || tableDataNames.length <= 0){
			return ;
		}
		
		DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
		//先清除原先的.
		listModel.removeAllElements();
		// Defaults to the first entry when tabledataName is null or not found. If the name
		// appeared more than once, the last match would win. For example, names [x, y, z] with "y"
		// give index 1.
		int selectedIndex = 0;
		for (int i = 0; i < tableDataNames.length; i++){
			if (tabledataName != null && tabledataName.equals(tableDataNames[i])){
				selectedIndex = i;
			}
			
			// The entry wraps the manager's table data object. Editing it later replaces that
			// object inside the NameObject rather than changing the manager's copy.
			NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
			listModel.addElement(nameObject);
		}
		
		//回来时默认选择selectedIndex处.
		if (listModel.size() > 0){
			// Selecting fires the selection listener, which loads this entry into the editor.
			remedyNamedDatasourceList.setSelectedIndex(selectedIndex);	
		}
		
		//修正按钮可用性
		checkButtonEnabled();
	}

    /**
     * 刷新.
     */
	public void populate(DatasourceManager datasourceManager){
		// Reloads with the first entry selected.
		populate(datasourceManager, null);
	}
	
    /**
     * 用于点击确认按钮时保存设定结果。
     */
	public void update(DatasourceManager datasourceManager){
        //不调这个update就导致list的selectedObject不更新. 有可能出现保存的数据不对应的现象.
		remedyDefPane.update();
		// The manager's Remedy entries are cleared and re-added from the list in list order, so
		// removed or renamed entries do not linger. Entries never shown in the editor keep the
		// object loaded from the manager.
		datasourceManager.clearAllTableData(RemedyTableData.class);
		DefaultListModel listModel = (DefaultListModel)remedyNamedDatasourceList.getModel();
		for (int i = 0; i < listModel.size(); i++){
			NameObject nameObject = (NameObject)listModel.get(i);
			datasourceManager.putTableData(nameObject.getName(), (RemedyTableData)nameObject.getObject());
		}
	}

    /**
     * 当点击添加、保存、删除的时候，需要判定当前能不能点，前一个，后一个能不能点。
     */	
	private void checkButtonEnabled(){
		//先全部 true
		addButton.setEnabled(true);
		// Everything starts enabled; the checks below then switch off what the current selection
		// does not allow.
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(remedyDefPane, true);
		
		//判断, 如果没有对象,删除、重命名、上移、下移都false.
		int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
		// With nothing selected, only add stays usable, and the editor pane is passed false so its
		// fields are disabled too.
		if (selectedIndex == -1){
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(remedyDefPane, false);
		}else {
			// With a single item at index 0, both this check and the next one apply, so both move
			// buttons are disabled.
			if (selectedIndex == 0){
				//第一个不上移
				moveUpButton.setEnabled(false);
			}
			if (selectedIndex == (remedyNamedDatasourceList.getModel().getSize()-1)){
				//最后一个不下移
				moveDownButton.setEnabled(false);
			}			
		}
	}
	
}
