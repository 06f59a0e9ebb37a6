/*
 * Shows catalog resources and data sources in a Swing tree whose children are loaded only on
 * demand. A node that may have children first gets one placeholder child holding Boolean.TRUE. The
 * renderer shows that placeholder as a loading label, and loadChildTreeNodes replaces it with real
 * children on expansion or during a search. What a node is and how it is drawn depend only on its
 * user object: a NameObject wraps a DSType, TableData, CatalogElement or report field, and a
 * NameDisplayName is a column leaf. The selection helpers walk from the selected node up through
 * its parents to build data-source and column names.
 */
package bof.complexreport.design;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.NameObjectComparator;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.data.impl.HibernateTableData;
import bof.complexreport.data.impl.LogTableData;
import bof.complexreport.data.impl.RemedyTableData;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.DataTableDialog;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.catalog.CatalogElement;
import bof.sdk.catalog.CatalogService;
import bof.sdk.simplereport.Report;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.GaltaNorReportField;
import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.freereport.FreeReportHelper;
import com.galtanor.managereport.resourcetree.ResourceManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The root node is hidden, so the first visible level is exactly what refreshPublicDatasource adds
 * under it.
 */
public class DatasourceTree extends JTree {
	
	/**
	 * These are the values of DSTypeUserObject.type; its toString uses the public label only for
	 * PUBLIC and the private label for every other value.
	 */
	public static final int PRIVATE = 2;
	public static final int PUBLIC = 1;

	/**
	 * These are the type codes stored in DSType; loadChildTreeNodes and the cell renderer both
	 * branch on them, and loadChildTreeNodes also checks a code 7 that has no constant and no icon
	 * branch here.
	 */
	public static final int DS_TYPE_DB = 1;
	public static final int DS_TYPE_CLASS = 2;
	public static final int DS_TYPE_HIBERNATE = 3;
	public static final int DS_TYPE_DATATABLE = 4;
	public static final int DS_TYPE_TEXT = 5;
	public static final int DS_TYPE_REMEDY = 6;
	
	/**
	 * Pairs a type code with a Database; only the DS_TYPE_DB branch of loadChildTreeNodes reads
	 * the database.
	 */
	public class DSType{
		/**
		 * The default 1 equals DS_TYPE_DB, but the only constructor overwrites it.
		 */
		private int type = 1;
		private Database database;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public Database getDatabase() {
			return database;
		}
		public void setDatabase(Database database) {
			this.database = database;
		}
		
		public DSType(int type, Database database){
			setType(type);
			setDatabase(database);
		}
	}
	
	/**
	 * User object for a grouping node: its label is a localized public or private prefix plus
	 * optional text, and setSelectedTableDataName treats PRIVATE groups differently from the rest.
	 */
	public class DSTypeUserObject {
		private int type = 1;
		private String text;
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		/**
		 * With type PUBLIC and text " (3)" this yields the public label followed by " (3)"; with
		 * null text only the label is returned.
		 */
		public String toString(){
			String toStr = null;
			if (type == PUBLIC){
				 toStr = Inter.getLocText("DS-PublicDatasource");
			}else{
				toStr = Inter.getLocText("DS-PrivateDatasource");
			}
			if (text == null){
				return toStr;
			}else{
				return toStr + text;
			}
		}

		/**
		 * Leaves type at 1, which is PUBLIC, and text null.
		 */
		DSTypeUserObject() {}
	}
	
	/**
	 * The owner is only stored here and handed back by getOwner.
	 */
	public DatasourceTree(JComponent owner){
		this();
		this.owner = owner;
	}
	
	public DatasourceTree() {
		// The root's user object is an empty string, not a NameObject, so loadChildTreeNodes
		// ignores it and its children come only from refreshPublicDatasource.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		isSorted = true;
		isShowColumn = true;
		isShowSerialNumber = false;
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRootVisible(false);
		// All field initializers run before this body, so dataTreeCellRenderer and
		// treeExpansionListener are already set even though they are declared further down.
		setCellRenderer(dataTreeCellRenderer);
		addTreeExpansionListener(treeExpansionListener);
		// Discontiguous mode lets Ctrl and Shift clicks build the multi-selection that the mouse
		// listener below preserves.
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// Only constructed; no reference is kept, so whatever it does to this tree happens in its
		// constructor.
		new DatasourceTreeDragSource(this, DnDConstants.ACTION_COPY);

		// Pressing on a node that is already part of the last committed selection (oldPaths)
		// restores that whole selection instead of narrowing it to one node. A drag started from
		// any selected node therefore still carries all of them. newPaths captures the selection
		// on press, and release reapplies it and commits it to oldPaths.
		this.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				if (SwingUtilities.isLeftMouseButton(e)){
					TreePath path = DatasourceTree.this.getPathForLocation(e.getX(), e.getY());
					boolean isFind = false;
					// A press on empty space gives a null path, so isFind stays false and
					// setSelectionPath(null) clears the selection.
					if (path != null && oldPaths != null && oldPaths.length > 0){
						for (int i = 0; i < oldPaths.length; i++){
							if (path.equals(oldPaths[i])){
								isFind = true;
								break;
							}
						}
					}
					// With Shift or Ctrl held, JTree's own selection handling is left untouched
					// and only the result is recorded.
					if (!e.isShiftDown() && !e.isControlDown()){
						if (isFind){
							DatasourceTree.this.setSelectionPaths(oldPaths);
						}else{	
							DatasourceTree.this.setSelectionPath(path);
						}
					}
					newPaths = DatasourceTree.this.getSelectionPaths();
				}
			}
			public void mouseReleased(MouseEvent e){
				if (SwingUtilities.isLeftMouseButton(e)){
					DatasourceTree.this.setSelectionPaths(newPaths);
					oldPaths = DatasourceTree.this.getSelectionPaths();
				}else if (SwingUtilities.isRightMouseButton(e)){
					TreePath path = DatasourceTree.this.getPathForLocation(e.getX(), e.getY());				
					DatasourceTree.this.setSelectionPath(path);
				}
			}
		});
		
		// Populates the top level immediately, so a new tree is never empty.
		this.refreshPublicDatasource();
	}
	
	public boolean isSorted() {
		return isSorted;
	}
	
	public void setSorted(boolean isSorted) {
		this.isSorted = isSorted;
	}
	
	public boolean isShowColumn() {
		return isShowColumn;
	}
	
	public void setShowColumn(boolean isShowColumn) {
		this.isShowColumn = isShowColumn;
	}
	
	/**
	 * Rebuilds the top level from the resource manager's root elements. Each element's label is
	 * its alias, falling back to its name when the alias is null or empty. Deeper levels are
	 * discarded and reload lazily through their placeholder children.
	 */
	public void refreshPublicDatasource(){
		DefaultTreeModel defaultTreeModel = (DefaultTreeModel)getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
		ExpandMutableTreeNode outerTreeNode = rootTreeNode;
		FRContext frContext = FRContext.getFRContext();
		frContext.getDatasourceManager();
		
		outerTreeNode.removeAllChildren();

		List<CatalogElement> rsList = ResourceManager.getInstance().getRoot();
		for(CatalogElement resource : rsList){
			String alias = StringUtil.isNullOrEmpty(resource.getAlias()) ? resource.getName() : resource.getAlias();
			NameObject nameObject = new NameObject(resource.getName(), alias, resource);
			ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
			// Only elements that report children get a placeholder, so the others show as leaves
			// and are never loaded.
			if (resource.isHasChild()){
				tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
			}
			outerTreeNode.add(tmpChildTreeNode);
		}
		// The reload has to follow the edits so the model's listeners see the new children before
		// expansion is applied.
		defaultTreeModel.reload(outerTreeNode);
		outerTreeNode.expandCurrentTreeNode(this);	
	}
	
	/**
	 * Selects a column given a table-data name of the form "FreeReport:<id>" or
	 * "FreeReport:MEM.<id>". The resource manager maps the report id to a backslash-separated node
	 * path, and the column name is appended as the last step. The method then walks down from the
	 * root, loading each level and matching children by display name. Every matched node is
	 * selected and scrolled to in turn, so the deepest match reached stays selected.
	 */
	public void setSelectedTableDataAndColumnName(String tableDataName, String columnName) throws Exception{
		if (tableDataName == null || columnName == null){
			return;
		}
		
		String reportId;
		// For example, "FreeReport:MEM.42" and "FreeReport:42" both give "42". Any other name
		// simply loses its first eleven characters, and a shorter one throws
		// StringIndexOutOfBoundsException.
		if (tableDataName.startsWith("FreeReport:MEM.")){
			reportId = tableDataName.substring("FreeReport:MEM.".length());
		}else{
			reportId = tableDataName.substring("FreeReport:".length());
		}
		
		String path = ResourceManager.getInstance().getNodePath(reportId);
		// The Java literal is a single backslash character.
		List<String> paths = StringUtil.split(path, "\\");
		paths.add(columnName);
		
		DefaultTreeModel rootTreeModel = (DefaultTreeModel)getModel();
		ExpandMutableTreeNode tmpDSTypeTreeNode = (ExpandMutableTreeNode)rootTreeModel.getRoot();
			
		// A level fails only when its last child is checked without a match; the method then
		// returns, leaving the previous match selected.
		boolean isFound = true;
		for (String tablePath : paths){
			// Loading must run before the scan so the placeholder child has been replaced with
			// real children when they are compared.
			tmpDSTypeTreeNode.expandCurrentTreeNode(this);
			loadChildTreeNodes(tmpDSTypeTreeNode);
			int childCount = tmpDSTypeTreeNode.getChildCount();
			for (int i = 0; i < childCount; i++){
				ExpandMutableTreeNode innerDataColumnNameMutableTreeNode = (ExpandMutableTreeNode)tmpDSTypeTreeNode.getChildAt(i);
				Object innerDataColumnNameObject = innerDataColumnNameMutableTreeNode.getUserObject();
				if (!(innerDataColumnNameObject instanceof NameObject)){
					if (i == childCount - 1){
						isFound = false;
					}
					continue;
				}
				if (!StringUtil.equals(tablePath, ((NameObject)innerDataColumnNameObject).getDisplayName())){
					if (i == childCount - 1){
						isFound = false;
					}
					continue;
				}
				TreePath selectedTreePath = GUICoreUtils.getTreePath(innerDataColumnNameMutableTreeNode);
				this.setSelectionPath(selectedTreePath);
				this.scrollPathToVisible(selectedTreePath);
				// The matched node becomes the parent searched for the next path segment.
				tmpDSTypeTreeNode = innerDataColumnNameMutableTreeNode;
				break;
			}
			if (!isFound){
				return;
			}
		}
	}
	
	/**
	 * Looks only at the lead selection path, and returns null unless its last node wraps a
	 * TableData in a NameObject.
	 */
	public TableData getSelectedTableData(){
		TreePath treePath = this.getSelectionPath();
		
		if (treePath == null){
			return null;
		}

		Object selectedObj = treePath.getLastPathComponent();
		if (selectedObj instanceof ExpandMutableTreeNode){
			Object userObj = ((ExpandMutableTreeNode)selectedObj).getUserObject();
			if (userObj instanceof NameObject && ((NameObject)userObj).getObject() instanceof TableData){
				return (TableData)((NameObject)userObj).getObject();
			}
		}
		return null;
	}
	
	/**
	 * Uses the same test as getSelectedTableData but returns the NameObject's name, which is the
	 * key used elsewhere to match table data.
	 */
	public String getSelectedTableDataName(){
		TreePath treePath = this.getSelectionPath();
		
		if (treePath == null){
			return null;
		}

		Object selectedObj = treePath.getLastPathComponent();
		if (selectedObj instanceof ExpandMutableTreeNode){
			Object userObj = ((ExpandMutableTreeNode)selectedObj).getUserObject();
			if (userObj instanceof NameObject && ((NameObject)userObj).getObject() instanceof TableData){
				return ((NameObject)userObj).getName();
			}
		}
		return null;
	}
    
    /**
     * Looks for a node named tableDataName under root children that hold a DSTypeUserObject; other
     * root children are skipped. In PRIVATE groups the direct children are matched, and they must
     * wrap TableData. In other groups each NameObject child is loaded and its children are matched
     * by name alone. The first match is selected and made visible.
     */
    public void setSelectedTableDataName(String tableDataName){
    	if (tableDataName == null){
    		return;
    	}
    	DefaultTreeModel rootTreeModel = (DefaultTreeModel)getModel();
		ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)rootTreeModel.getRoot();
		int rowChildCount = rootTreeNode.getChildCount();
		for (int i = 0; i < rowChildCount; i++){
			ExpandMutableTreeNode dsTypeTreeNode = (ExpandMutableTreeNode)rootTreeNode.getChildAt(i);
			Object userObject = dsTypeTreeNode.getUserObject();
			if (userObject instanceof DSTypeUserObject){
				DSTypeUserObject dsTypeUserObject = (DSTypeUserObject)userObject;
				int dsType = dsTypeUserObject.getType();
				
				if (dsType == PRIVATE){
					for (int j = 0; j < dsTypeTreeNode.getChildCount(); j++){
						ExpandMutableTreeNode tmpTableDataNode = (ExpandMutableTreeNode)dsTypeTreeNode.getChildAt(j);
							Object nameTableDataUserObject = tmpTableDataNode.getUserObject();
							if (nameTableDataUserObject instanceof NameObject){
								NameObject nameTableDataNameObject = (NameObject)nameTableDataUserObject;
								if (nameTableDataNameObject.getObject() instanceof TableData
										&& ComparatorUtils.equals(tableDataName, nameTableDataNameObject.getName())){
									TreePath selectedTreePath = GUICoreUtils.getTreePath(tmpTableDataNode);
									this.setSelectionPath(selectedTreePath);
			    					this.makeVisible(selectedTreePath);
			    					return;
								}
							}
					}
					continue;
				}
				
				for (int j = 0; j < dsTypeTreeNode.getChildCount(); j++){
					ExpandMutableTreeNode tmpDSTypeTreeNode = (ExpandMutableTreeNode)dsTypeTreeNode.getChildAt(j);
					Object nameDSTTTUserObject = tmpDSTypeTreeNode.getUserObject();
	    			if (nameDSTTTUserObject instanceof NameObject){
	    				// Loading on demand can run a DB_TYPE connection test and show its failure
	    				// dialog while searching.
	    				loadChildTreeNodes(tmpDSTypeTreeNode);
	    				for (int h = 0; h < tmpDSTypeTreeNode.getChildCount(); h++){
		    				ExpandMutableTreeNode nameTableDataMutableTreeNode = (ExpandMutableTreeNode)tmpDSTypeTreeNode.getChildAt(h);
		    				Object nameTableDataUserObject = nameTableDataMutableTreeNode.getUserObject();
		    				if (nameTableDataUserObject instanceof NameObject){
		    					if (ComparatorUtils.equals(tableDataName, 
		    							((NameObject)nameTableDataUserObject).getName())){
		    						TreePath selectedTreePath = GUICoreUtils.getTreePath(nameTableDataMutableTreeNode);
		    						this.setSelectionPath(selectedTreePath);
			    					this.makeVisible(selectedTreePath);
			    					return;
		    					}
		    				}
	    				}
	    			}
				}
			}
		}    	
    }
	
	/**
	 * Expects the selection to be a report-field node; any other selected node makes the casts
	 * throw ClassCastException. The result is {"FreeReport:" + report id, report alias or name,
	 * field alias, field alias}. A report id of "MEM.7" gives "FreeReport:MEM.7", which is the
	 * form setSelectedTableDataAndColumnName parses.
	 */
	public String[] getUpdatePaneSelectedDSColumnName(){
		String[] dsColumnNames = null;
		TreePath selectedTreePath = this.getSelectionPath();
		if (selectedTreePath == null){
			return null;
		}
		ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
		Object userObj = segmentMutableTreeNode.getUserObject();
		NameObject nameObject = (NameObject) userObj;
		GaltaNorReportField field = (GaltaNorReportField) nameObject.getObject();
		List<String> dsColumnNameList = new ArrayList<String>();
		dsColumnNameList.add("FreeReport:" + field.getReportId());
		dsColumnNameList.add(StringUtil.isNullOrEmpty(field.getReportAlias()) ? field.getReportName() : field.getReportAlias());
		dsColumnNameList.add(field.getFieldAlias());
		dsColumnNameList.add(field.getFieldAlias());
		dsColumnNames = new String[dsColumnNameList.size()];
		dsColumnNameList.toArray(dsColumnNames);
		return dsColumnNames;
	}
	
	/**
	 * Works only on a selected column leaf: the table node above it supplies the data-source name,
	 * and the node above that can add a prefix.
	 */
	public String[] getSelectedDSColumnName(){
		// returns {dsName, dsDisplayName, columnName, columnDisplayName}
		String[] dsColumnNames = null;
		TreePath selectedTreePath = this.getSelectionPath();
		if (selectedTreePath == null){
			return null;
		}
		ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
		Object userObj = segmentMutableTreeNode.getUserObject();
		if (userObj instanceof NameDisplayName){
			List<String> dsColumnNameList = new ArrayList<String>();
			NameDisplayName nameDisplayName = (NameDisplayName)userObj; 
			dsColumnNameList.add(nameDisplayName.getName());
			dsColumnNameList.add(nameDisplayName.getDisplayName());
			
			StringBuffer dsNameBuf = new StringBuffer();
			StringBuffer dsDisplayNameBuf = new StringBuffer();
			
			ExpandMutableTreeNode datasheetExpandMutableTreeNode = (ExpandMutableTreeNode)segmentMutableTreeNode.getParent();
			Object parentUserObj = datasheetExpandMutableTreeNode.getUserObject();
			
			ExpandMutableTreeNode databaseExpandMutableTreeNode = (ExpandMutableTreeNode)datasheetExpandMutableTreeNode.getParent();
			Object databaseUserObj = databaseExpandMutableTreeNode.getUserObject();
			if (databaseUserObj instanceof NameObject){
				NameObject nameObject = (NameObject)databaseUserObj;
				
				String name = nameObject.getName();
				// The grandparent's name is cut at the localized " - <Table label>" suffix, and
				// the part before it plus ":" is prepended. For example, "sales - <label>" over
				// table "orders" gives "sales:orders". Without that suffix, nothing is prepended.
				String TableTypeSource = " - " + Inter.getLocText("Table");
				int endIndex = name.indexOf(TableTypeSource);
				if (endIndex != -1){
					name = name.substring(0, endIndex);
					dsNameBuf.append(name);
					dsNameBuf.append(":");
					dsDisplayNameBuf.append(name);
					dsDisplayNameBuf.append(":");
				}
			}
			if (parentUserObj instanceof NameObject){
				NameObject nameObject = (NameObject)parentUserObj;
				dsNameBuf.append(nameObject.getName());
				// The display part falls back to the table's name when it has no display name.
				if (nameObject.getDisplayName() != null){
					dsDisplayNameBuf.append(nameObject.getDisplayName());
				}else{
					dsDisplayNameBuf.append(nameObject.getName());
				}
			}
			if (dsNameBuf.toString() != null){
				// Both are inserted at index 0, display name first, so the final order is name,
				// display name, column name, column display name.
				dsColumnNameList.add(0, dsDisplayNameBuf.toString());
				dsColumnNameList.add(0, dsNameBuf.toString());
				dsColumnNames = new String[dsColumnNameList.size()];
				dsColumnNameList.toArray(dsColumnNames);
				return dsColumnNames;				
			}
			
		}
		return null;
	}
	
	/**
	 * If a column is selected, its table node is used instead. The method returns every column
	 * leaf of that table node, or null for a data-source group wrapping a DSType. A table that has
	 * not been expanded yet still holds only its Boolean placeholder, so it yields an empty array.
	 */
	public NameDisplayName[] getSelectedColumnNameDisplayNames() {
		TreePath selectedTreePath = this.getSelectionPath();
		if (selectedTreePath == null){
			return null;
		}
		ExpandMutableTreeNode expandMutableTreeNode = (ExpandMutableTreeNode)selectedTreePath.getLastPathComponent();
		Object userObj = expandMutableTreeNode.getUserObject();
		if (userObj instanceof NameDisplayName){
			expandMutableTreeNode = (ExpandMutableTreeNode)expandMutableTreeNode.getParent();
			userObj = expandMutableTreeNode.getUserObject();
		}
		if (!(userObj instanceof NameObject)){
			return null;
		}
		if (((NameObject)userObj).getObject() instanceof DSType){
			return null;
		}
		List<NameDisplayName> nameDisplayNameList = new ArrayList<NameDisplayName>();
		int childCount = expandMutableTreeNode.getChildCount();
		for (int i = 0; i < childCount; i++){
			ExpandMutableTreeNode tmpExpandMutableTreeNode = (ExpandMutableTreeNode)expandMutableTreeNode.getChildAt(i);
			Object tmpUserObject = tmpExpandMutableTreeNode.getUserObject();
			if (tmpUserObject instanceof NameDisplayName){
				NameDisplayName nameDisplayName = (NameDisplayName)tmpUserObject;
				nameDisplayNameList.add(nameDisplayName);
			}
		}
		
		NameDisplayName[] nameDisplayNames = new NameDisplayName[nameDisplayNameList.size()];
		nameDisplayNameList.toArray(nameDisplayNames);
		return nameDisplayNames;
	}
	
	/**
	 * The dialog is parented to the window that contains this tree.
	 */
	public void addInnterTableData() {
		DataTableDialog dataTableDialog = DataTableDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		dataTableDialog.setVisible(true);
	}
	
	/**
	 * Expansion loads children through invokeLater, so the model is reloaded only after JTree has
	 * finished processing the current expansion event. Collapse only records the state on the
	 * node.
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TreePath selectedTreePath = event.getPath();
					if (selectedTreePath == null) {
						return;
					}
					ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent();
					loadChildTreeNodes(selectedTreeNode);
					// Marks the node expanded after its children exist, keeping the node's own
					// flag in step with the view.
					selectedTreeNode.setExpanded(true);
				}
			});
		}
		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null) {
				return;
			}
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};
	
	/**
	 * Acts only on a NameObject node whose sole child is the Boolean placeholder, so a later call
	 * on a loaded node does nothing. The placeholder is removed before loading begins. A load that
	 * returns early, such as after a failed connection test, leaves the node with no children, and
	 * later expansions do not retry it.
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode){
		Object userObj = selectedTreeNode.getUserObject();
		if (!(userObj instanceof NameObject)) {
			return;
		}

		if (selectedTreeNode.getChildCount() == 1
				&& Boolean.TRUE.equals(((ExpandMutableTreeNode) selectedTreeNode
						.getChildAt(0)).getUserObject())) {
			selectedTreeNode.removeAllChildren();

			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();
			if (object == null) {
				return;
			} else if (object instanceof DSType) {
				// Every DSType branch fills this list; it is then sorted if isSorted, and each
				// entry gets a placeholder child when isShowColumn is set.
				List<NameObject> nameObjectList = new ArrayList<NameObject>();
				Comparator nameObjectComparator = new NameObjectComparator();
				DSType dsType = (DSType) object;
				if (dsType.getType() == DS_TYPE_DB){
					Database database = dsType.getDatabase();
					try {
						// The connection is tested before anything is listed. On failure the
						// method logs, shows a dialog and returns before the model reload.
						database.testConnection();
					} catch (Exception exp) {
						FRCoreContext.log("the connnection to database named"
								+ database.getName() + "is failed");
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(DatasourceTree.this),
								Inter.getLocText("Database")+Inter.getLocText("Datasource-Connection_failed")
								+"!", Inter.getLocText("Failed"),
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// An optional map from physical table name to display name, used for the
					// TableNameObject labels below.
					Map tableNameMap = null;
					if (database != null && database.getTableNameMap() != null) {
						tableNameMap = database.getTableNameMap();
					}
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					// Named table data defined for this database are listed first, followed by one
					// TableNameObject per physical table. Each of those wraps a new DBTableData
					// whose SQL is generated from the table name.
					String[] tableDataNames = datasourceManager.getDBTableDataNames(database);
					for (int i = 0; i < tableDataNames.length; i++) {
						String tableDataName = tableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName, datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
					try {
						DesignerContext designerContext = DesignerContext.getDesignerContext();
						SQLTable[] sqlTableArray = designerContext.getSQLTableArray(database);
						if (sqlTableArray != null) {
							for (int i = 0; i < sqlTableArray.length; i++) {
								String name = sqlTableArray[i].getName();
								DBTableData dbTableData = new DBTableData(database, DataConstants.SQL,
										DataUtils.createSelectSQLFromTableName(name));
								String displayName = null;
								if (tableNameMap != null) {	
									displayName = (String) tableNameMap.get(name);
								}
								NameObject tdNameObject = new TableNameObject(name, displayName, dbTableData);
								nameObjectList.add(tdNameObject);
							}
						}
					} catch (Exception exp) {
						frContext.getLogger().log(Level.WARNING,
								database + " failed to create connection.", exp);
						System.out.println(database + " failed to create connection.\n" + exp.getMessage());
					}
					
					// Database groups switch to the table comparator, which puts named table data
					// before physical tables and orders each group by label.
					nameObjectComparator = nameObjectTableComparator;
				} else if (dsType.getType() == DS_TYPE_CLASS) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					String[] classTableDataNames = datasourceManager
							.getTableDataNames(ClassTableData.class);
					for (int i = 0; i < classTableDataNames.length; i++) {
						String tableDataName = classTableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName,
								datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
				} else if (dsType.getType() == DS_TYPE_HIBERNATE) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					String[] hibernateTableDataNames = datasourceManager
							.getTableDataNames(HibernateTableData.class);
					for (int i = 0; i < hibernateTableDataNames.length; i++) {
						String tableDataName = hibernateTableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName,
								datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
				} else if (dsType.getType() == DS_TYPE_DATATABLE) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					String[] dataTableDataNames = datasourceManager
							.getTableDataNames(EmbeddedTableData.class);
					for (int i = 0; i < dataTableDataNames.length; i++) {
						String tableDataName = dataTableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName,
								datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
				} else if (dsType.getType() == DS_TYPE_TEXT) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					String[] dataTableDataNames = datasourceManager
							.getTableDataNames(LogTableData.class);
					for (int i = 0; i < dataTableDataNames.length; i++) {
						String tableDataName = dataTableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName,
								datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
				} else if (dsType.getType() == DS_TYPE_REMEDY) {
					FRContext frContext = FRContext.getFRContext();
					DatasourceManager datasourceManager = frContext.getDatasourceManager();
					String[] remedyTableDataNames = datasourceManager
							.getTableDataNames(RemedyTableData.class);
					for (int i = 0; i < remedyTableDataNames.length; i++) {
						String tableDataName = remedyTableDataNames[i];
						NameObject tdNameObject = new NameObject(tableDataName,
								datasourceManager.getTableData(tableDataName));
						nameObjectList.add(tdNameObject);
					}
				} else if (dsType.getType() == 7) {
					CatalogService catalogService = new CatalogService(FreeReportConnector.getInstance().getConn());
					List<CatalogElement> nodes = catalogService.getChildElements("");
					this.setSorted(false);
					for (CatalogElement child:nodes){
						if(FreeReportHelper.FreeReportAcceptTypes.contains(child.getType())){
							NameObject tdNameObject = new NameObject(child.getName(), child.getAlias(), child);
							nameObjectList.add(tdNameObject);
						}
					}
				}
				if (isSorted()){
					Collections.sort(nameObjectList, nameObjectComparator);
				}
				for (int i = 0; i < nameObjectList.size(); i++) {
					NameObject tmpNameObject = nameObjectList.get(i);
					ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(tmpNameObject);
					if (isShowColumn()) {
						tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					}
					selectedTreeNode.add(tmpChildTreeNode);
				}
			} else if (object instanceof TableData) {
				TableData tableData = (TableData) object;
				Map columnNameMap = null;
				if (tableData instanceof DBTableData) {
					Database database = ((DBTableData) tableData).getDatabase();
					if (database.getColumnNameMap() != null) {
						columnNameMap = database.getColumnNameMap();
					}
				}
				try {
					int columnCount = tableData.getColumnCount();
					for (int i = 0; i < columnCount; i++) {
						String name = tableData.getColumnName(i);
						if (isShowSerialNumber) {
							name = "#" + (i + 1);
						}
						NameDisplayName nameDisplayName = new NameDisplayName(name);
						if (columnNameMap != null) {
							nameDisplayName.setDisplayName((String) columnNameMap.get(name));
						}
						ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
								nameDisplayName);
						selectedTreeNode.add(tmpChildTreeNode);
					}
				} catch (Exception exp) {
					FRContext frContext = FRContext.getFRContext();
					frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
					JOptionPane
							.showMessageDialog(
									SwingUtilities.getWindowAncestor(DatasourceTree.this),
									exp.getMessage(), Inter.getLocText("Error"),
									JOptionPane.ERROR_MESSAGE);
				}
			} else if (object instanceof CatalogElement) {
				List<NameObject> nameObjectList = new ArrayList<NameObject>();
				CatalogElement node = (CatalogElement)object;
				// Folder-type nodes list their accepted child elements, using the alias as the
				// label when it is not null or empty; any other type is treated as a report.
				if (node.getType().equals("DEFAULT_TREENODE")
						|| node.getType().equals("SELF_TREENODE")) {
					CatalogService catalogService = new CatalogService(FreeReportConnector.getInstance().getConn());
					List<CatalogElement> nodes = catalogService.getChildElements(node.getId());
					for (CatalogElement child:nodes){
						if(FreeReportHelper.FreeReportAcceptTypes.contains(child.getType())){
							NameObject tdNameObject = new NameObject(child.getName(), 
									StringUtil.isNullOrEmpty(child.getAlias()) ? child.getName() : child.getAlias(), child);
							nameObjectList.add(tdNameObject);
						}
					}
				} else {
					// Report fields are read remotely as the catalog children of the report node.
					// Each field's report id carries the "MEM." prefix except for simple reports,
					// and field and parameter nodes get no placeholder, so they stay leaves.
					new Report(FreeReportConnector.getInstance().getConn());
					String reportId;
					if (node.getType().equals("SIMPLE_REPORT")){
						reportId = node.getId();
					}else{
						reportId = "MEM." + node.getId();
					}
					FreeReportConnector conn = FreeReportConnector.getInstance();
					// The child list is fetched remotely by service and method name. Each element
					// becomes a field keyed by its id and labelled by its alias.
					List<CatalogElement> catalogElementList = conn.remoteInvokeReturnList("CatalogService", "getChildElements", new String[]{node.getId()}, CatalogElement.class);
					for (CatalogElement element:catalogElementList){
						GaltaNorReportField reportField = new GaltaNorReportField();
						reportField.setReportId(reportId);
						reportField.setReportName(node.getName());
						reportField.setReportAlias(node.getAlias());
						reportField.setFieldId(element.getId());
						reportField.setFieldAlias(element.getAlias());
						NameObject tdNameObject = new NameObject(element.getId(), element.getAlias(), reportField);
						nameObjectList.add(tdNameObject);
					}
				}

				for (int i = 0; i < nameObjectList.size(); i++) {
					NameObject tmpNameObject = nameObjectList.get(i);
					ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
							tmpNameObject);
					if (isShowColumn() && !(tmpNameObject.getObject() instanceof GaltaNorReportField) && !(tmpNameObject.getObject() instanceof GaltaNorReportParameter)) {
						tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					}
					selectedTreeNode.add(tmpChildTreeNode);
				}
			}
			// Scrolling and reloading happen only after every branch has finished adding children,
			// so the view refreshes once per load.
			if (selectedTreeNode != null) {
				this.scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
			}
			DefaultTreeModel model = (DefaultTreeModel)getModel();
			// The reload tells the model's listeners that the structure under this node has
			// changed.
			model.reload(selectedTreeNode);
		}
	}	
	
	/**
	 * Icons are read once per class and shared by all trees.
	 */
	private static final Icon fieldIcon = BaseUtils.readIcon("fenet/tree/BUSINESS_VIEW_FIELD.gif");
	private static final Icon parameterIcon = BaseUtils.readIcon("fenet/tree/PARAM.gif");
	private static final Icon datasourceIcon = BaseUtils.readIcon("/bof/complexreport/design/server/images/datasource.png");
	private static final Icon classTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/classTableData.png");
	private static final Icon hibernateTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png");
	private static final Icon dataTableIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/dataTable.png");
	private static final Icon textIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/text.png");
	private static final Icon remedyIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png");	
	private static final Icon table2Icon = BaseUtils.readIcon("bof/complexreport/design/images/data/table2.png");	
	private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");
	private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");
	/**
	 * Caches icons per catalog type for this tree. A type without an image falls back to
	 * tableIcon, and that fallback is cached too, so the file is not looked up again.
	 */
	private Map<String, Icon> allIcon = new HashMap<String, Icon>();
	
	/**
	 * The super call first sets text from the user object's toString and the default leaf or
	 * folder icon. Each branch then overrides them, and user objects matching no branch keep those
	 * defaults.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		public Component getTreeCellRendererComponent(JTree tree, 
				Object value, boolean selected, boolean expanded, 
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, 
					expanded, leaf, row, hasFocus);
			
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName){
				this.setIcon(fieldIcon);
			}else if (userObj instanceof DSTypeUserObject){
				this.setIcon(datasourceIcon);
			}else if (userObj instanceof NameObject){
				NameObject nameObject = (NameObject)userObj;
				// The label prefers the display name and falls back to the name, the same rule the
				// table comparator uses for ordering.
				if (nameObject.getDisplayName() != null){
					this.setText(nameObject.getDisplayName());
				}else{
					this.setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				if (nameData instanceof DSType){
					DSType dsType = (DSType)nameData;
					if (dsType.getType() == DS_TYPE_DB){
						this.setIcon(datasourceIcon);
					}else if (dsType.getType() == DS_TYPE_CLASS){
						this.setIcon(classTableDataIcon);
					}else if (dsType.getType() == DS_TYPE_HIBERNATE){
						this.setIcon(hibernateTableDataIcon);
					}else if (dsType.getType() == DS_TYPE_DATATABLE){
						this.setIcon(dataTableIcon);
					}else if (dsType.getType() == DS_TYPE_TEXT){
						this.setIcon(textIcon);
					}else if (dsType.getType() == DS_TYPE_REMEDY){
						this.setIcon(remedyIcon);
					}
				}else if (nameData instanceof TableData){
					if (nameObject instanceof TableNameObject){
						this.setIcon(table2Icon);
					}else{
						this.setIcon(tableIcon);
					}
				}else if(nameData instanceof CatalogElement){
					CatalogElement node = (CatalogElement)nameData;
					if(node.getType() != null){
						// icons are looked up by catalog type and cached
						Icon icon = allIcon.get(node.getType());
						if(icon == null){
							icon = BaseUtils.readIcon("/fenet/tree/" +node.getType() + ".gif");
							if(icon == null){
								icon = tableIcon;
							}
							allIcon.put(node.getType(), icon);
						}
						this.setIcon(icon);
					}
				}else if(nameData instanceof GaltaNorReportField){
					this.setIcon(fieldIcon);
				}else if(nameData instanceof GaltaNorReportParameter){
					this.setIcon(parameterIcon);
				}
			}else if (userObj instanceof Boolean){
				this.setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");
			}
			return this;
		}
	};

	/**
	 * Null sorts first, and non-NameObjects compare by toString. A plain NameObject sorts before
	 * any TableNameObject, and otherwise display-or-name labels are compared. For example,
	 * NameObject "zeta" against TableNameObject "alpha" returns -1, so "zeta" comes first despite
	 * the alphabet.
	 */
	Comparator nameObjectTableComparator = new AbstractComparator(){
		protected int innerCompare(Object obj1, Object obj2){
			if (obj1 == null || obj2 == null){
				return obj1 == null && obj2 == null ? 0 : (obj1 != null ? 1 : -1);
			}
			
			if (!(obj1 instanceof NameObject) || !(obj2 instanceof NameObject)){
				return obj1.toString().compareTo(obj2.toString());
			}
			if (obj1 instanceof TableNameObject){
				if (!(obj2 instanceof TableNameObject)){
					return 1;
				}
			}else{
				if (obj2 instanceof TableNameObject){
					if (!(obj1 instanceof TableNameObject)){
						return -1;
					}
				}
			}
			NameObject nameObject1 = (NameObject)obj1;
			NameObject nameObject2 = (NameObject)obj2;
			String cText1 = nameObject1.getName();
			if (nameObject1.getDisplayName() != null){
				cText1 = nameObject1.getDisplayName();
			}
			String cText2 = nameObject2.getName();
			if (nameObject2.getDisplayName() != null){
				cText2 = nameObject2.getDisplayName();
			}
			
			return ComparatorUtils.compare(cText1, cText2);
		}
	};

	/**
	 * The constructor sets these to sorted, showing columns, and no serial numbers.
	 */
	private boolean isSorted;
	private boolean isShowColumn;

	/**
	 * oldPaths holds the selection committed on the last left release; newPaths holds the
	 * selection captured on the last left press and reapplied on release.
	 */
	private TreePath[] oldPaths;
	private TreePath[] newPaths;
	private boolean isShowSerialNumber;
	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	/**
	 * Rebuilds the top level, dropping every loaded column leaf, so columns are recreated under
	 * the new naming when their tables are expanded again.
	 */
	public void setShowSerialNumber(boolean isShowSerialNumber) {
		this.isShowSerialNumber = isShowSerialNumber;
		refreshPublicDatasource();
	}

	/**
	 * Set only by the one-argument constructor; it stays null when the no-argument constructor is
	 * used.
	 */
	private JComponent owner;
	public JComponent getOwner() {
		return owner;
	}
	
}
