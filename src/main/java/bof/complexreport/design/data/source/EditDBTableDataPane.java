/*
 * Swing panel for editing a report's data connections. A tree on the left holds databases under an
 * invisible root, with named queries (NameObject wrappers) beneath each database. A toolbar adds,
 * deletes, renames, reorders and marks the default database, and the right side shows an editor
 * for the selected node. Selecting a node runs doSelection, which first writes the previous
 * editor's result back into the previously selected node (updateCurrentUpPane) and then swaps in
 * the new editor. populate must run before the set-default and delete actions, which read
 * datasourceManager; update(...) flushes the open editor and then writes the tree back into a
 * manager.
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
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.data.impl.DBMap;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.TableDataMap;
import bof.complexreport.design.core.gui.MultiOptionsInputDialog;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 编辑数据库
 */
public class EditDBTableDataPane extends JPanel {
	/**
	 * Right-hand host whose single child is replaced by doSelection and by the delete action when
	 * nothing stays selected.
	 */
	private JPanel contentPane;
	private JButton addDatasourceButton;
	private JButton deleteButton;
	private JButton renameButton;
	private JButton moveUpButton;
	private JButton moveDownButton;
	/**
	 * checkButtonEnabled never touches this button, so it stays enabled even with no selection;
	 * its listener then returns without doing anything.
	 */
	private JButton setDefaultDatabase;
	
	private DBTree dbTree;
	/**
	 * Assigned only by populate and null until then; read when changing the default database and
	 * when deleting the default one.
	 */
	private DatasourceManager datasourceManager;
	/**
	 * Editor now on screen; its update() result is written into lastSelectedTreeNode before the
	 * selection moves or the tree is saved.
	 */
	private UpdatePane currentUpdatePane = null;
	private DefaultUpdatePane defaultUpdatePane;
	private DatabasePane databasePane;
	private DBTableDataPane dbTableDataPane;
	/**
	 * Always the node whose data the current editor shows; doSelection reassigns it only after
	 * flushing the editor into the old node.
	 */
	private DefaultMutableTreeNode lastSelectedTreeNode; // 上一个被选择的节点
	
	/**
	 * Placeholder shown when no node is selected. Its update() returns null, so
	 * updateCurrentUpPane writes nothing back while it is shown.
	 */
	class DefaultUpdatePane extends UpdatePane {
		public Object update() {
			return null;
		};

		public DefaultUpdatePane() {
			setLayout(LayoutFactory.createBorderLayout());
			
			JLabel desLabel = new JLabel();
			desLabel.setHorizontalAlignment(SwingUtilities.CENTER);
			desLabel.setVerticalAlignment(SwingUtilities.CENTER);
			desLabel.setFont(new Font("Dialog", Font.BOLD,18));
			desLabel.setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/newDatabase.png"));
			desLabel.setText(Inter.getLocText("Utils-Click_the_database_button_to_add_database")+".");
			add(desLabel, BorderLayout.CENTER);
		}

	}
	
	/**
	 * Constructor.
	 */
	public EditDBTableDataPane() {
		initComponents();
	}

	/**
	 * Builds a toolbar and tree on the west and contentPane in the center. Listener fields are
	 * assigned before any constructor body runs, so they are non-null when attached here.
	 */
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(LayoutFactory.createBorderLayout());
		JPanel defaultPane = new JPanel();
		this.add(defaultPane, BorderLayout.CENTER);
		defaultPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		centerPane.setLayout(new java.awt.BorderLayout(4, 0));

		JPanel westPane = new JPanel();
		centerPane.add(westPane, BorderLayout.WEST);
		westPane.setLayout(LayoutFactory.createBorderLayout());

		// toolbar
		JToolBar toolbar = new JToolBar();
		westPane.add(toolbar, BorderLayout.NORTH);
		toolbar.setFloatable(true);
		toolbar.setRollover(true);
		toolbar.setOpaque(true);
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		

		JButton addDatabaseButton = new JButton(BaseUtils.readIcon("bof/complexreport/design/data/images/source/newDatabase.png"));
		addDatabaseButton.addActionListener(this.addDatabaseActionListener);
		addDatabaseButton.setToolTipText(Inter.getLocText("Datasource-Add_Database"));
		addDatasourceButton = new JButton(BaseUtils.readIcon("bof/complexreport/design/data/images/source/newDatasource.png"));
		addDatasourceButton.addActionListener(this.addQueryActionListener);
		addDatasourceButton.setToolTipText(Inter.getLocText("Datasource-Add_Datasource"));
		deleteButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/remove.png"));
		deleteButton.addActionListener(this.deleteActionListener);
		deleteButton.setToolTipText(Inter.getLocText("Remove"));
		renameButton = new JButton(BaseUtils.readIcon("/bof/complexreport/cell/images/control/rename.png"));
		renameButton.addActionListener(this.renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		moveUpButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveUp.png"));
		moveUpButton.addActionListener(this.moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveDownButton = new JButton(BaseUtils.readIcon("/bof/complexreport/design/images/control/moveDown.png"));
		moveDownButton.addActionListener(this.moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		
		setDefaultDatabase=new JButton(BaseUtils.readIcon("bof/complexreport/design/data/images/source/setdefault.png"));
		setDefaultDatabase.addActionListener(this.setDefalutDatabaseActionListener);
		setDefaultDatabase.setToolTipText(Inter.getLocText("Utils-Set_Default_Database"));

		toolbar.add(addDatabaseButton);
		toolbar.add(addDatasourceButton);
		toolbar.add(deleteButton);
		toolbar.add(renameButton);
		toolbar.add(moveUpButton);
		toolbar.add(moveDownButton);
		toolbar.add(setDefaultDatabase);

		dbTree = new DBTree();
		JScrollPane treeScrollPane = new JScrollPane(dbTree);
		westPane.add(treeScrollPane, BorderLayout.CENTER);
		// Fixes the tree column width at 164 pixels and keeps the scroll pane's own preferred
		// height.
		treeScrollPane.setPreferredSize(new Dimension(164, treeScrollPane.getPreferredSize().height));
		dbTree.addTreeSelectionListener(this.datasourceTreeSelectionListener);

		contentPane = new JPanel();
		centerPane.add(contentPane, BorderLayout.CENTER);
		contentPane.setLayout(LayoutFactory.createBorderLayout());
		// The placeholder stays until the first tree selection replaces it.
		contentPane.add(getDefaultUpdatePane(), BorderLayout.CENTER);
		
		// With no selection yet, this leaves only the add-database and set-default buttons
		// enabled.
		checkButtonEnabled();
	}

	/**
	 * 检查按钮是否为可用状态
	 */
	private void checkButtonEnabled() {
		// Everything is disabled first and then re-enabled only for what the current selection
		// allows.
		addDatasourceButton.setEnabled(false);
		deleteButton.setEnabled(false);
		renameButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		TreePath selectedTreePath = dbTree.getSelectionPath();
		if (selectedTreePath!=null) {
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
			addDatasourceButton.setEnabled(true);
			deleteButton.setEnabled(true);
			renameButton.setEnabled(true);
			// A database node's parent is the root, so the move buttons reorder siblings at either
			// level. Example: the middle of three siblings enables both buttons; the first enables
			// only move-down.
			DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) selectedTreeNode.getParent();
			if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
				moveUpButton.setEnabled(true);
			}
			if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
				moveDownButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * 将DatasourceManager中的内容填充到树中去, 并选中名为daTableDataName的数据项(不为null时)。
	 */
	public void populate(DatasourceManager datasourceManager, String daTableDataName) {
		// Kept so that later default-database lookups search this manager.
		this.datasourceManager = datasourceManager;
		dbTree.populate(datasourceManager);
		if(daTableDataName != null){
			// The name is paired with the manager's table data for that name before the tree is
			// searched, so the tree is filled first.
			dbTree.selectUserObject(new NameObject(daTableDataName,
					datasourceManager.getTableData(daTableDataName)));
		}
	}
	
	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}
	
	/**
	 * 将界面内容更新入项目
	 */
	public void update(DatasourceManager datasourceManager) {
		// The editor is flushed first so edits to the selected node are in the tree before the
		// tree is written into the manager.
		updateCurrentUpPane();
		dbTree.update(datasourceManager);
	}
	
	/**
	 * Writes the open editor's result into lastSelectedTreeNode. A null result, as the placeholder
	 * always returns, changes nothing.
	 */
	private void updateCurrentUpPane() {
		Object currentObject = null;
		if (currentUpdatePane != null) {
			currentObject = currentUpdatePane.update();
		}
		if (currentObject != null && lastSelectedTreeNode != null) {
			Object selectedUserObject = lastSelectedTreeNode.getUserObject();
			if (selectedUserObject instanceof Database) {
				// The database node gets the editor's new Database object, but keeps the name from
				// the old object, since renaming is done only through the rename action.
				lastSelectedTreeNode.setUserObject(currentObject);
				Database newDatabase=(Database)currentObject;
				newDatabase.setName(((Database) selectedUserObject).getName());
				//将已存在的DBTableData所对应的Database换成最新的Database对象
				for(int i = 0, dataCount = lastSelectedTreeNode.getChildCount(); i < dataCount; i++) {
					DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)lastSelectedTreeNode.getChildAt(i);
					Object userObject = childTreeNode.getUserObject();
					if(userObject instanceof NameObject){
						NameObject nameObject=(NameObject)userObject;
						Object object=nameObject.getObject();
						if(object instanceof DBTableData){
							DBTableData dbTableData = (DBTableData) nameObject
									.getObject();
							dbTableData.setDatabase(newDatabase);
						}else if(object instanceof DBMap){
							DBMap dbMap = (DBMap) nameObject.getObject();
							dbMap.setDatabase(newDatabase);
						}else if(object instanceof CustomMap){
							CustomMap customMap = (CustomMap) nameObject.getObject();
						}else if(object instanceof TableDataMap){
							TableDataMap tableDataMap = (TableDataMap) nameObject.getObject();
						}
						
					}
				}
			} else if (selectedUserObject instanceof NameObject) {
				NameObject nameObjectDatabase = (NameObject)selectedUserObject;
				// For a query node, the wrapped object is replaced and the NameObject's name is
				// kept.
				nameObjectDatabase.setObject(currentObject);
			}
		}
	}
	
	private void doSelection(DefaultMutableTreeNode selectedTreeNode) {
		if (lastSelectedTreeNode != null) {
			// Must run before lastSelectedTreeNode is reassigned, or the old editor's data would
			// be written into the newly selected node.
			updateCurrentUpPane();
		}
		lastSelectedTreeNode = selectedTreeNode;
		UpdatePane newCurrentUpdatePane = null;
		if (selectedTreeNode == null) {
			newCurrentUpdatePane = getDefaultUpdatePane();
		} else {
			// A NameObject that wraps anything other than DBTableData leaves newCurrentUpdatePane
			// null. The previous editor then stays visible, but with currentUpdatePane null its
			// contents are no longer written back.
			Object userObject = selectedTreeNode.getUserObject();
			if (userObject instanceof Database) {
				// One DatabasePane instance is reused for every database, so populate must refill
				// it each time.
				DatabasePane databasePane = getDatabasePane();
				newCurrentUpdatePane = databasePane;
				databasePane.populate((Database) userObject);
			} else if (userObject instanceof NameObject) { // DBTableData 即数据取值
				NameObject nameObject = (NameObject) userObject;
				Object object = nameObject.getObject();
				if (object instanceof DBTableData) {
					DBTableDataPane dbTableDataPane = getDbTableDataPane();
					newCurrentUpdatePane = dbTableDataPane;
					dbTableDataPane.populate((DBTableData) object);
				}
			}
		}
		checkButtonEnabled();
		// contentPane is rebuilt only when there is a new editor to show.
		currentUpdatePane = newCurrentUpdatePane;
		if (currentUpdatePane != null) {
			contentPane.removeAll();
			contentPane.add(currentUpdatePane);
			contentPane.revalidate();
			contentPane.repaint();
		}
	}
	
	/**
	 * Each of the three editors is created lazily on first use and then shared across all
	 * selections.
	 */
	private DefaultUpdatePane getDefaultUpdatePane() {
		if (defaultUpdatePane == null) {
			defaultUpdatePane = new DefaultUpdatePane();
		}
		return defaultUpdatePane;
	}
	
	private DatabasePane getDatabasePane() {
		if (databasePane == null) {
			databasePane = new DatabasePane();
		}
		return databasePane;
	}
	
	private DBTableDataPane getDbTableDataPane() {
		if (dbTableDataPane == null) {
			dbTableDataPane = new DBTableDataPane();
		}
		return dbTableDataPane;
	}
	
	TreeSelectionListener datasourceTreeSelectionListener = new TreeSelectionListener() {
		public void valueChanged(TreeSelectionEvent evt) {
			TreePath selectedTreePath = evt.getPath();
			// A null path shows the placeholder, after the previous editor has been flushed.
			if (selectedTreePath == null) {
				EditDBTableDataPane.this.doSelection(null);
			} else {
				EditDBTableDataPane.this.doSelection((DefaultMutableTreeNode)selectedTreePath.getLastPathComponent());
			}
		};
	};
	
	ActionListener addDatabaseActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// Flushed before the tree changes, so pending edits are not lost when the new node is
			// selected.
			EditDBTableDataPane.this.updateCurrentUpPane(); // 当前面板数据更新
			DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)treeModel.getRoot();

			String newName = null;
			// Prompts until the user cancels or enters a usable name. A blank name shows a message
			// and re-prompts. A name equal (case-sensitively) to an existing database name, for
			// example a second "db1", also re-prompts.
			while (true) {
				newName = JOptionPane.showInputDialog(EditDBTableDataPane.this, Inter.getLocText("Utils-Please_Input_a_New_Name")+":");
				if (newName == null) { // 代表取消
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this, Inter.getLocText("Utils-New_name_cannot_be_null")+".");
					continue;
				}
				boolean isExsited = false;
				for (int i=0; i<rootTreeNode.getChildCount(); i++) {
					ExpandMutableTreeNode dataSourceTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
					// Every child of the root is expected to hold a Database.
					Database tmpDatabase = (Database)dataSourceTreeNode.getUserObject();
					if (tmpDatabase.getName().equals(newName)) {
						JOptionPane.showMessageDialog(EditDBTableDataPane.this, " \"" + newName + "\" "+Inter.getLocText("Utils-has_been_existed")+".");
						isExsited = true;
						break;
					}
				}
				if (!isExsited) {
					break;
				}
			}

			// The new JDBCDatabase has only its name set and exists only in the tree until
			// update(...) copies the tree into the manager.
			Database database = new JDBCDatabase();
			database.setName(newName);
			ExpandMutableTreeNode newDataSourceTreeNode = new ExpandMutableTreeNode(database);
			rootTreeNode.add(newDataSourceTreeNode);
			treeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(dbTree);
			// Selecting the new node fires the selection listener, which opens it in the
			// DatabasePane.
			dbTree.setSelectionPath(GUICoreUtils.getTreePath(newDataSourceTreeNode));
			checkButtonEnabled();
		};
	};
	
	ActionListener setDefalutDatabaseActionListener=new ActionListener(){

		public void actionPerformed(ActionEvent arg0) {
			// Pending editor data is flushed before the selection is read, so the edited database
			// object is the one examined below.
			EditDBTableDataPane.this.updateCurrentUpPane(); // 当前面板数据更新
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath==null){
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
			Object userObj = selectedTreeNode.getUserObject();
			// Only a selected database changes the default; a selected query only causes the
			// reload below.
			if (userObj instanceof Database){
				refreshDBTreeAfterSetDefaultDatabase((Database)userObj);
			}
			DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
			treeModel.reload(parentTreeNode);
			parentTreeNode.expandCurrentTreeNode(dbTree);
			// The root is never selected, since it is not a real entry.
			if (!ComparatorUtils.equals(selectedTreeNode, treeModel.getRoot())) {
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
			}
			checkButtonEnabled();
		}
		
	};
	
	/**
	 * Looks the database up in the manager by name, not in the tree. A database added in the tree
	 * but not yet written through update() is not found, and the default then becomes null. When
	 * the manager has no default database, the lookup still runs.
	 */
	private void refreshDBTreeAfterSetDefaultDatabase(Database database) {
		// If the chosen database already is the default by name, nothing changes and no repaint
		// happens.
		if(datasourceManager.getDefaultDatabase() != null
				&& database.getName().equals(datasourceManager.getDefaultDatabase().getName())){
			return;
		}
		
		Database defaultDatabase=null;
		// The first manager database with an equal name wins.
		for(int i=0;i<datasourceManager.getDatabaseCount();i++){
			if (ComparatorUtils.equals(datasourceManager.getDatabase(i).getName(), database.getName())) {
				defaultDatabase = datasourceManager.getDatabase(i);
				break;
			}
		}
		
		if (defaultDatabase!=null){
			datasourceManager.setDefaultDatabase(defaultDatabase);
		}else{
			datasourceManager.setDefaultDatabase(null);
		}
		// Only the tree view is redrawn; the tree structure is not reloaded.
		dbTree.repaint();
	}
	

	ActionListener addQueryActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			// The selection is checked before flushing, so with nothing selected the editor is not
			// flushed.
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			EditDBTableDataPane.this.updateCurrentUpPane(); // 当前面板数据更新
			DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
			Object userObj = selectedTreeNode.getUserObject();
			ExpandMutableTreeNode parentTreeNode = null;
			// The new query's parent is the selected database, or the database above a selected
			// query that wraps TableData; any other node cancels the action.
			if (userObj instanceof Database) {
				parentTreeNode = selectedTreeNode;
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				Object object = nameObject.getObject();
				if (!(object instanceof TableData )) {
					return;
				}
				parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
			} else {
				return;
			}
			JRadioButton sqlRadioButton=new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
			JRadioButton procedureRadioButton=new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
			JRadioButton[] rb ={sqlRadioButton, procedureRadioButton};
			
			// The two radio buttons choose the query type, with the first (SQL) preselected.
			MultiOptionsInputDialog multiOptionsDialog = MultiOptionsInputDialog.showWindow(
							SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
							Inter.getLocText("Utils-Please_Input_a_New_Name")+":", 
							Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
							rb, 0);
			multiOptionsDialog.setVisible(true);
			int returnVal=multiOptionsDialog.getReturnValue();
			if(returnVal==JOptionPane.OK_OPTION){
				String newName = multiOptionsDialog.getInputString();
				// Unlike adding a database, a blank name ends the action instead of prompting
				// again.
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(EditDBTableDataPane.this, Inter.getLocText("Utils-New_name_cannot_be_null")+".");
					return;
				}
				boolean isExsited = false;
				// Names must be unique across the queries of every database, not just the chosen
				// one. Each child of a database is expected to hold a NameObject.
				ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)parentTreeNode.getParent();
				for (int i=0, rootTreeNodeCount=rootTreeNode.getChildCount(); i<rootTreeNodeCount; i++) {
					ExpandMutableTreeNode tmpDatabaseTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
					for (int j=0, parentNodeCount=tmpDatabaseTreeNode.getChildCount(); j<parentNodeCount; j++) {
						ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode)tmpDatabaseTreeNode.getChildAt(j);
						NameObject tmpNameObject = (NameObject)dataQueryTreeNode.getUserObject();
						if (ComparatorUtils.equals(tmpNameObject.getName(), newName)) {
							JOptionPane.showMessageDialog(EditDBTableDataPane.this, "\"" + newName + "\" "+Inter.getLocText("Utils-has_been_existed")+".");
							isExsited = true;
							break;
						}
					}
				}
				if (!isExsited) {
					Database database = (Database)parentTreeNode.getUserObject();
					DBTableData dbTableData = new DBTableData();
					dbTableData.setDatabase(database);
					NameObject newNameObject = new NameObject(newName, dbTableData);
					// Type 1 is stored for a stored procedure and 0 for an SQL query.
					if(procedureRadioButton.isSelected()){
						dbTableData.setType(1); // 保存时类型
					}else{
						dbTableData.setType(0); // 保存时类型
					}
					
					ExpandMutableTreeNode newNameDataQueryTreeNode = new ExpandMutableTreeNode(newNameObject);
					// As with databases, the query exists only in the tree until update(...)
					// writes it to the manager.
					parentTreeNode.add(newNameDataQueryTreeNode);
					treeModel.reload(parentTreeNode);
					parentTreeNode.expandCurrentTreeNode(dbTree);
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(newNameDataQueryTreeNode));
					checkButtonEnabled();
				}
			}
		};
	};
	
	ActionListener deleteActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) selectedTreePath.getLastPathComponent();
			int returnVal = JOptionPane.showConfirmDialog(EditDBTableDataPane.this,
							Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?", 
							Inter.getLocText("Remove"),
							JOptionPane.OK_CANCEL_OPTION);
			if (returnVal == JOptionPane.OK_OPTION) {
				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
				Object treeNodeObject = selectedTreeNode.getUserObject();
				ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
				ExpandMutableTreeNode nextSelectTreeNode = null; // 删除后选中的数据项
				// Chooses the node to select after removal: the following sibling, else the
				// preceding one, else the parent. Example: deleting the last of three queries
				// selects the middle one.
				if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAfter(selectedTreeNode);
				} else if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
					nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildBefore(selectedTreeNode);
				} else {
					nextSelectTreeNode = parentTreeNode;
				}
				
				if (treeNodeObject instanceof Database) {
					// When the default database is deleted, the default moves to the database that
					// will be selected next, looked up by name in the manager. If the deleted
					// database was the only one, the next node is the root and the default is not
					// touched.
					if(datasourceManager.getDefaultDatabase() != null
							&& ((Database)treeNodeObject).getName().equals(
							datasourceManager.getDefaultDatabase().getName())
							&&nextSelectTreeNode.getUserObject() instanceof Database){
						refreshDBTreeAfterSetDefaultDatabase((Database)nextSelectTreeNode.getUserObject());
					}
				} 
				// The node is removed from the tree only; the manager is not changed until
				// update(...).
				parentTreeNode.remove(selectedTreeNode);
				// The root is skipped because it is never offered as a selection.
				if (!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot())) {
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
				}
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				if (!ComparatorUtils.equals(nextSelectTreeNode, treeModel.getRoot())) {
					dbTree.setSelectionPath(GUICoreUtils.getTreePath(nextSelectTreeNode));
				}
				checkButtonEnabled();
			}

			// 当删除后突然发现没有任何选中值时对其更新
			selectedTreePath = dbTree.getSelectionPath();
			// Also runs when the user cancels, but then the selection has not changed. When
			// nothing remains selected, such as after deleting the last database, the placeholder
			// is shown directly and becomes the current editor, so nothing is written back later.
			if (selectedTreePath == null) {
				currentUpdatePane = getDefaultUpdatePane();
				if (currentUpdatePane != null) {
					contentPane.removeAll();
					contentPane.add(currentUpdatePane);
					contentPane.revalidate();
					contentPane.repaint();
				}
			}
		};
	};
	
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			String messageText=Inter.getLocText("Rename")+":";
			String oldName = null;
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
			Object userObj = selectedTreeNode.getUserObject();
			
			// The old name is offered as the prompt's initial text.
			if (userObj instanceof NameObject) {
				NameObject nameObject=(NameObject)userObj;
				oldName = nameObject.getName();
			} else if (userObj instanceof Database) {
				oldName = ((Database)userObj).getName();
			} 
			String newName = null;
			while (true) {
				newName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this),
													messageText,
													oldName);
				if (newName == null) { // 代表取消
					return;
				}
				if (newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this), Inter.getLocText("Utils-New_name_cannot_be_null")+".");
					continue;
				}
				boolean isExisted = false;
				// Uniqueness is checked among siblings only, and the node itself is skipped, so
				// keeping the same name, for example renaming "q1" to "q1", is accepted. Siblings
				// holding other kinds of objects are ignored.
				for (int i=0, parentTreeNodeCount=parentTreeNode.getChildCount(); i<parentTreeNodeCount; i++) {
					ExpandMutableTreeNode dataQueryTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAt(i);
					Object tmpUserObject = dataQueryTreeNode.getUserObject();
					String tmpName = null;
					if (tmpUserObject instanceof Database) {
						tmpName = ((Database)tmpUserObject).getName();
					} else if (tmpUserObject instanceof NameObject) {
						tmpName = ((NameObject) tmpUserObject).getName();
					} else {
						continue;
					}
					
					if (tmpName.equals(newName) && !dataQueryTreeNode.equals(selectedTreeNode)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EditDBTableDataPane.this), Inter.getLocText("Utils-Please_Input_a_New_Name")+" \"" + newName + "\" "+Inter.getLocText("Utils-has_been_existed")+".");
						isExisted = true;
						break;
					}
				}
				if (!isExisted) {
					break;
				}
			}
			
			// The name is changed on the existing object, so every reference to it sees the new
			// name.
			if (userObj instanceof Database) {
				((Database) userObj).setName(newName);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject=(NameObject)userObj;
				nameObject.setName(newName);
			}
			
			DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
			// Only the renamed node is reloaded, which redraws its label.
			treeModel.reload(selectedTreeNode);
			parentTreeNode.expandCurrentTreeNode(dbTree);
			dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
			checkButtonEnabled();
		};
	};
	
	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			// Swaps the selected node with its previous sibling. Example: for children [A,B,C]
			// with B selected, A sits at index 0; removing A and B leaves [C]. Inserting A and
			// then B at index 0 gives [B,A,C].
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode nextSelectTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
			
			if (parentTreeNode.getChildBefore(selectedTreeNode) != null) {
				nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildBefore(selectedTreeNode);
			} 
			
			// 当前节点和相邻节点获取完毕后再进行操作
			if (nextSelectTreeNode != null ) {
				int nextIndex = parentTreeNode.getIndex(nextSelectTreeNode);
				parentTreeNode.remove(nextSelectTreeNode);
				parentTreeNode.remove(selectedTreeNode);
				parentTreeNode.insert(nextSelectTreeNode, nextIndex);
				parentTreeNode.insert(selectedTreeNode, nextIndex);

				// update tree
				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				// Reselecting the moved node fires the selection listener, which flushes and
				// reopens its editor.
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
				checkButtonEnabled();
			}
		};
	};
	
	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			TreePath selectedTreePath = dbTree.getSelectionPath();
			if (selectedTreePath == null) {
				return;
			}
			
			// Swaps the selected node with its next sibling. Example: for children [A,B,C] with B
			// selected, B sits at index 1; removing C and B leaves [A]. Inserting B and then C at
			// index 1 gives [A,C,B].
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
			ExpandMutableTreeNode nextSelectTreeNode = null;
			ExpandMutableTreeNode parentTreeNode = (ExpandMutableTreeNode)selectedTreeNode.getParent();
			
			if (parentTreeNode.getChildAfter(selectedTreeNode) != null) {
				nextSelectTreeNode = (ExpandMutableTreeNode)parentTreeNode.getChildAfter(selectedTreeNode);
			} 
			
			// 当前节点和相邻节点获取完毕后再进行操作
			if (nextSelectTreeNode != null ) {
				int nextIndex = parentTreeNode.getIndex(selectedTreeNode);
				parentTreeNode.remove(nextSelectTreeNode);
				parentTreeNode.remove(selectedTreeNode);
				parentTreeNode.insert(selectedTreeNode, nextIndex);
				parentTreeNode.insert(nextSelectTreeNode, nextIndex);

				// update tree
				DefaultTreeModel treeModel = (DefaultTreeModel)dbTree.getModel();
				treeModel.reload(parentTreeNode);
				parentTreeNode.expandCurrentTreeNode(dbTree);
				// The moved node is selected again so the buttons reflect its new position.
				dbTree.setSelectionPath(GUICoreUtils.getTreePath(selectedTreeNode));
				checkButtonEnabled();
			}
		};
	};

}
