/*
 * Provides a Swing editor for the named Hibernate table data entries held by a DatasourceManager.
 * A list on the left holds NameObject entries, each pairing a name with a HibernateTableData, and
 * the toolbar adds, removes, renames and reorders them. The inner HibernateDefPane edits the HQL
 * of whichever entry is selected and can run a row-limited preview of it. populate copies the
 * manager's entries into the list model, and update writes the list back in list order. The list
 * model and the editor's bound NameObject are shared state, so the editor must flush its text into
 * the bound entry before it is rebound or written out.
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
import bof.complexreport.data.impl.HibernateTableData;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.dialog.ClassPathDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Outer pane made of the toolbar, the name list and the definition editor; the button listeners
 * and the selection listener below all work on the same DefaultListModel.
 */
public class HibernateTableDataPane extends BasePane {
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	/**
	 * Its model is always a DefaultListModel of NameObject values, which the casts throughout this
	 * class rely on.
	 */
	private JList                 hibernateNamedDatasourceList;
	/**
	 * Editor bound to the currently selected list entry; it is disabled when nothing is selected.
	 */
	private HibernateDefPane    hibernateDefPane;

	public HibernateTableDataPane() {
		initComponents();
	}
	
	/**
	 * The listener fields used here are instance initializers, so they are assigned before this
	 * constructor's body calls initComponents and are non-null when attached to the buttons and
	 * list.
	 */
	protected void initComponents() {
		super.initComponents();
		
		JPanel defaultPane = this.createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		JToolBar toolbar = new JToolBar();
		defaultPane.add(toolbar, BorderLayout.NORTH);
		Dimension preferDimension = new Dimension(24, 24);
		
		this.addButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/add.png"));
		this.addButton.addActionListener(this.addActionListener);
		this.addButton.setToolTipText(Inter.getLocText("Add"));
		this.addButton.setPreferredSize(preferDimension);
		
		this.removeButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		this.removeButton.addActionListener(this.removeActionListener);
		this.removeButton.setToolTipText(Inter.getLocText("Remove"));
		this.removeButton.setPreferredSize(preferDimension);
		
		this.moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/up.png"));
		this.moveUpButton.addActionListener(this.moveUpActionListener);
		this.moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		this.moveUpButton.setPreferredSize(preferDimension);
		
		this.moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/down.png"));
		this.moveDownButton.addActionListener(this.moveDownActionListener);
		this.moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		this.moveDownButton.setPreferredSize(preferDimension);
		
		this.renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		this.renameButton.addActionListener(this.renameActionListener);
		this.renameButton.setToolTipText(Inter.getLocText("Rename"));
		this.renameButton.setPreferredSize(preferDimension);
		
		toolbar.add(addButton);
		toolbar.add(removeButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);
		
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(4,0));
	
		this.hibernateNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane hibernateNamedDatasourceScrollPane = new JScrollPane(hibernateNamedDatasourceList);
		centerPane.add(hibernateNamedDatasourceScrollPane, BorderLayout.WEST);
		this.hibernateNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.hibernateNamedDatasourceList.setCellRenderer(this.hibernateNamedDatasourceCellRenderer);
		// Fixes the list column at 160 pixels wide and takes its height from the list's own
		// preferred height.
		hibernateNamedDatasourceScrollPane.setPreferredSize(new Dimension(160, this.hibernateNamedDatasourceList.getPreferredSize().height));
		this.hibernateNamedDatasourceList.addListSelectionListener(this.hibernateNamedDatasourceSelectionListener);
		
		
		this.hibernateDefPane = new HibernateDefPane();
		centerPane.add(this.hibernateDefPane,BorderLayout.CENTER);
		
		// With the list still empty this leaves only Add enabled and disables the editor.
		this.checkButtonEnabled();
	}
	
	/**
	 * Rebuilds the list from the manager and selects tabledataName if present, otherwise the first
	 * entry; for names [a, b, c] and tabledataName "b" index 1 is selected, and for an unknown or
	 * null name index 0.
	 */
	public void populate(DatasourceManager datasourceManager,String tabledataName) {
		String[] tableDataNames = datasourceManager.getTableDataNames(HibernateTableData.class);
		// When the manager has no Hibernate entries the method returns before touching the list,
		// so whatever the list held stays as it was.
		if (tableDataNames == null || tableDataNames.length == 0) {
			return;
		}
		DefaultListModel listModel = (DefaultListModel)this.hibernateNamedDatasourceList.getModel();
		listModel.removeAllElements();
		int selectedIndex = 0;
		for (int i = 0; i < tableDataNames.length; i++) {
			if (tabledataName != null) {
				if (tabledataName.equals(tableDataNames[i])) {
					selectedIndex = i;
				}
			}
			NameObject nameObject = new NameObject(tableDataNames[i], datasourceManager.getTableData(tableDataNames[i]));
			listModel.addElement(nameObject);
		}
		if (listModel.size() > 0) {
			// Setting the selection fires the selection listener, which binds the editor to this
			// entry and loads its HQL.
			this.hibernateNamedDatasourceList.setSelectedIndex(selectedIndex);
		}
		this.checkButtonEnabled();
		
	}
	
	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager,null);
	}
	
	/**
	 * Flushes the editor into the selected entry first, so HQL typed but not yet stored is not
	 * lost, then replaces every Hibernate entry in the manager with the list contents in list
	 * order; removed entries disappear and renamed ones are stored under their new names.
	 */
	public void update(DatasourceManager datasourceManager) {
		this.hibernateDefPane.update();
		datasourceManager.clearAllTableData(HibernateTableData.class);
		DefaultListModel listModel = (DefaultListModel)this.hibernateNamedDatasourceList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
		    NameObject nameObject = (NameObject)listModel.get(i);
		    datasourceManager.putTableData(nameObject.getName(),(HibernateTableData)nameObject.getObject());
		}
	}
	
	/**
	 * Enables everything, then turns off what the selection rules out; with three entries, index 0
	 * disables Move Up, index 2 disables Move Down, and a single entry disables both.
	 */
	private void checkButtonEnabled() {
		this.addButton.setEnabled(true);
		this.removeButton.setEnabled(true);
		this.moveUpButton.setEnabled(true);
		this.moveDownButton.setEnabled(true);
		this.renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(this.hibernateDefPane, true);
		int selectedIndex = this.hibernateNamedDatasourceList.getSelectedIndex();
		if (selectedIndex == -1) {
			this.removeButton.setEnabled(false);
			this.moveUpButton.setEnabled(false);
			this.moveDownButton.setEnabled(false);
			this.renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(this.hibernateDefPane, false);
			return;
		} else if (selectedIndex == 0) {
			this.moveUpButton.setEnabled(false);	
		}
		if (selectedIndex == this.hibernateNamedDatasourceList.getModel().getSize() - 1) {
			this.moveDownButton.setEnabled(false);
		}
		
	}
	
	/**
	 * Prompts until the user cancels or gives a name that is not blank and not already in the
	 * list; the comparison is exact, so names differing only in case or surrounding spaces count
	 * as different, and the name is stored untrimmed.
	 */
	ActionListener addActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			String newName = null;
			while (true) {
				newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this), Inter.getLocText("Datasource-New_hibernate_datasource_name") + ":");
				// A null answer means the dialog was cancelled, so nothing is added.
				if (newName == null) {
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this),Inter.getLocText("Datasource-Hibernate_datasource_name_cannot_be_null") + ".");
					continue;
				}
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject nameObject = (NameObject)listModel.get(i);
					if (ComparatorUtils.equals(nameObject.getName(), newName)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this),Inter.getLocText("Datasource-Hibernate_datasource") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
						isExsited = true;
						break;
					}
				}
				if (!isExsited) {
					break;
				}
			}
			DefaultListModel listModel = (DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel();
			// The new entry starts with an empty HibernateTableData; selecting it fires the
			// selection listener, which flushes the previous entry and loads the blank HQL.
			listModel.addElement(new NameObject(newName, new HibernateTableData()));
			HibernateTableDataPane.this.hibernateNamedDatasourceList.setSelectedIndex(listModel.size() -1 );
			HibernateTableDataPane.this.checkButtonEnabled();	
		}
	};
	
	/**
	 * Removes the selected entry after confirmation, then keeps the same index selected if it is
	 * still valid, or else the new last entry.
	 */
	ActionListener removeActionListener = new ActionListener() {
		
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}
			int returnVal = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this), Inter.getLocText("Datasource-Are_you_sure_to_delete_the_selected_hibernate_datasource") + "?",
					Inter.getLocText("Remove"),JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			if ( returnVal == JOptionPane.OK_OPTION) {
				((DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel()).remove(selectedIndex);
				if (HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel().getSize() > 0) {
					// Example: removing index 2 from three entries leaves two, so index 1 is
					// selected instead; removing the only entry leaves no selection and the editor
					// disabled.
					if (selectedIndex < HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel().getSize()) {
						HibernateTableDataPane.this.hibernateNamedDatasourceList.setSelectedIndex(selectedIndex);
					} else {
						HibernateTableDataPane.this.hibernateNamedDatasourceList.setSelectedIndex(HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel().getSize() -1);
					}
				}
				HibernateTableDataPane.this.checkButtonEnabled();
			}
			
		}
	};
	
	/**
	 * Swaps the selected entry with the one above it, then moves the selection so it follows the
	 * moved entry; index 0 or no selection is ignored.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedIndex();
			if (selectedIndex <= 0) {
				return;
			}
			DefaultListModel listModel = (DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel();
			Object selecteObj1 = listModel.get(selectedIndex - 1);
			listModel.set(selectedIndex -1,listModel.get(selectedIndex));
			listModel.set(selectedIndex,selecteObj1);
			// The selection listener fires here while the editor is still bound to the moved
			// NameObject, so its text is flushed into the right entry before it is reloaded.
			HibernateTableDataPane.this.hibernateNamedDatasourceList.setSelectedIndex(selectedIndex - 1);
			HibernateTableDataPane.this.checkButtonEnabled();
		}
	};
	
	/**
	 * Mirror of Move Up; the last entry cannot move down, and in that case the selection and
	 * button states are left alone.
	 */
	ActionListener moveDownActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}
			if (selectedIndex < HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel().getSize() - 1) {
				DefaultListModel listModel = (DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel();
				Object selecteObj1 = listModel.get(selectedIndex + 1);
				listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, selecteObj1);
			    HibernateTableDataPane.this.hibernateNamedDatasourceList.setSelectedIndex(selectedIndex + 1);
			    HibernateTableDataPane.this.checkButtonEnabled();
			}
		}
	};
	
	/**
	 * Renames the selected entry in place, prompting with its current name until the user cancels
	 * or gives a non-blank name unused by any other entry.
	 */
	ActionListener renameActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}
			NameObject selectedNameObject = (NameObject)HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedValue();
			String newName = null;
			while (true) {
				newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this), Inter.getLocText("Datasource-Rename_hibernate_datasource") + ":",selectedNameObject.getName());
				if (newName == null) {
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this),Inter.getLocText("Datasource-Hibernate_datasource_name_cannot_be_null") + ".");
					continue;
				}
				boolean isExsited = false;
				DefaultListModel listModel = (DefaultListModel)HibernateTableDataPane.this.hibernateNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject tmpNameObject = (NameObject)listModel.get(i);
					if (ComparatorUtils.equals(tmpNameObject.getName(), newName)) {
						// The selected entry itself is skipped, so confirming the unchanged name
						// is accepted.
						if (selectedIndex != i) {
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(HibernateTableDataPane.this),Inter.getLocText("Datasource-Hibernate_datasource") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
							isExsited = true;
							break;
						}
					}
				}
				if (!isExsited) {
					break;
				}
			}
			// Flushes the editor into the entry before renaming, then reloads it; the editor is
			// already bound to this same NameObject.
			HibernateTableDataPane.this.hibernateDefPane.update();
			selectedNameObject.setName(newName);
			HibernateTableDataPane.this.hibernateDefPane.populate(selectedNameObject);	
			// The name is changed on the object itself with no model event, so the list is
			// repainted to show it.
			HibernateTableDataPane.this.hibernateNamedDatasourceList.repaint();
			HibernateTableDataPane.this.checkButtonEnabled();	
		}
	};
	
	/**
	 * On every selection change, stores the editor text into the previously bound entry before
	 * binding the editor to the new one; without this order, edits would be lost when switching
	 * entries.
	 */
	ListSelectionListener hibernateNamedDatasourceSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent evt) {
			HibernateTableDataPane.this.hibernateDefPane.update();
			Object selectValue = HibernateTableDataPane.this.hibernateNamedDatasourceList.getSelectedValue();
			// The selection can be empty, for example after the last entry is removed, and then
			// the editor keeps its old binding.
			if (selectValue != null && (selectValue instanceof NameObject)) {
				HibernateTableDataPane.this.hibernateDefPane.populate((NameObject)selectValue);
			}
			HibernateTableDataPane.this.checkButtonEnabled();
		}
	};
	
	/**
	 * Shows each entry with the Hibernate icon and its name; values that are not NameObject keep
	 * the text set by the default renderer.
	 */
	ListCellRenderer hibernateNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		@Override
		public Component getListCellRendererComponent(JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
			super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			this.setIcon(BaseUtils.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png"));
			if (value instanceof NameObject) {
				this.setText(((NameObject)value).getName());
			}
			return this;
		
		}
	};
	
	/**
	 * Editor for a single entry: populate binds a NameObject and shows its HQL, and update writes
	 * the text area back into that binding.
	 */
	class HibernateDefPane extends BasePane {
		/**
		 * Null until the first populate; update does nothing while it is null.
		 */
		private NameObject nameObject;
		private JTextArea hqlTextArea;
		private JNumberField maxPreviewNumberField;
		private PreviewTablePane previewTablePane;
		
		public HibernateDefPane() {
			initComponents();
		}
		
		
		@Override
		protected void initComponents()  {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2,0,0,0));
			
			JPanel northPane = new JPanel();
			northPane.setLayout(new BorderLayout(0, 0));
			this.add(northPane,BorderLayout.NORTH);
			
			JPanel classPathPane = new JPanel();
			classPathPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Classpath")));
			classPathPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			northPane.add(classPathPane, BorderLayout.NORTH);
			JButton classPathButton = new JButton(Inter.getLocText("Datasource-Set_Classpath"));
			classPathButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					// Loads the designer's saved class path list into the dialog; the return value
					// is read once setVisible returns, and only OK stores the edited list and
					// saves the designer settings file.
					ClassPathDialog classPathDialog = ClassPathDialog.showWindow(SwingUtilities.getWindowAncestor(HibernateDefPane.this));
					DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
					List classPathList = designerEnvManager.getClassPathList();
					if (classPathList != null) {
					    classPathDialog.populate(classPathList);
					}
					classPathDialog.setVisible(true);
					int returnValue = classPathDialog.getReturnValue();
					if (returnValue == JOptionPane.OK_OPTION) {
						List newClassPathList = classPathDialog.update();
						designerEnvManager.setClassPathList(newClassPathList);
						designerEnvManager.saveXMLFile();
					}
				}
				
			});
			classPathPane.add(classPathButton);
			
			classPathPane.add(new JLabel(Inter.getLocText("Datasource-Add_Directory_of_hibernate.cfg.xml_to_Classpath")));
			
			JPanel hqlPane = new JPanel();
			hqlPane.setBorder(BorderFactory.createTitledBorder("Hql"));
			northPane.add(hqlPane, BorderLayout.CENTER);
			hqlPane.setLayout(new BorderLayout(0, 1));
			
			JPanel westPane = new JPanel(new BorderLayout(0, 1));
			hqlPane.add(westPane,BorderLayout.WEST);
			
			westPane.add(new JLabel(Inter.getLocText("Datasource-Input_HQL") + ":"),BorderLayout.NORTH);
			this.hqlTextArea  = new JTextArea(6,36);
			hqlPane.add(new JScrollPane(this.hqlTextArea),BorderLayout.CENTER);
			
			hqlPane.add(new JPanel(),BorderLayout.EAST);
			
			JPanel previewPane = this.createCenterPane();
			previewPane.setLayout(new BorderLayout(0, 2));
			previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
			this.previewTablePane = new PreviewTablePane();
			previewPane.add(this.previewTablePane,BorderLayout.CENTER);
			
			JPanel previewControlPane = new JPanel();
			previewPane.add(previewControlPane, BorderLayout.NORTH);
			previewControlPane.setLayout(LayoutFactory.createBorderLayout());
			previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
			
			JPanel previewParameterPane = new JPanel();
			previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
			previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			
			previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
			this.maxPreviewNumberField = new JNumberField();
			this.maxPreviewNumberField.setColumns(4);
			this.maxPreviewNumberField.setInteger(true);
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// Starts from the preview row limit stored in the designer settings.
			this.maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
			// Fires on the field's action event, such as Enter, and writes the value back to the
			// settings, truncated to an int.
			this.maxPreviewNumberField.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent evt) {
					DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
					designerEnvManager.setMaxNumberOrPreviewRow((int)((JNumberField)evt.getSource()).getValue());
				}
				
			});
			previewParameterPane.add(this.maxPreviewNumberField);
			JButton previewButton = new JButton(Inter.getLocText("Preview"));
			previewButton.setMnemonic('P');
			previewButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt) {
					HibernateDefPane.this.previewHQL();	
				}
			});
			previewControlPane.add(previewButton,BorderLayout.EAST);	
		}
		
		/**
		 * Stores the current text first so the preview runs the HQL as typed, then builds a model
		 * limited to the row count in the field.
		 */
		private void previewHQL() {
			this.update();
			// Any exception while building or setting the model, including when no entry is bound,
			// is only logged, and the previous preview stays on screen.
			try {
				TableData tableData = (TableData)this.nameObject.getObject();
				PreviewTableModel previewTableModel = new PreviewTableModel(tableData,(int)this.maxPreviewNumberField.getValue());
				this.previewTablePane.setModel(previewTableModel);
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
		}

		/**
		 * A null or non-Hibernate object in the entry is replaced by a new HibernateTableData
		 * stored back into the NameObject, so later casts to HibernateTableData in the outer pane
		 * succeed.
		 */
		public void populate(NameObject nameObject) {
			this.nameObject = nameObject;
			TableData tableData = (TableData)nameObject.getObject();
			if (tableData == null || !(tableData instanceof HibernateTableData)) {
				tableData = new HibernateTableData();
				this.nameObject.setObject(tableData);
			}
			HibernateTableData hibernateTableData = (HibernateTableData)tableData;
			this.hqlTextArea.setText(hibernateTableData.getHql());
		}
		
		/**
		 * Builds a fresh HibernateTableData holding only the current text and puts it into the
		 * bound entry, replacing the object that was there.
		 */
		public void update() {
			if (this.nameObject == null) {
				return;
			}
			HibernateTableData hibernateTableData = new HibernateTableData();
			this.nameObject.setObject(hibernateTableData);
			hibernateTableData.setHql(this.hqlTextArea.getText());
		}
		
	}
}
