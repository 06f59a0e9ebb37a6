/*
 * Shows the databases of a DatasourceManager as a Swing tree. A hidden root holds one node per
 * database, and each database node holds one node per DBTableData the manager lists for it.
 * populate builds these nodes and keeps the manager, which the renderer needs for its
 * default-database check, so it must run before the tree shows data. update walks the same nodes
 * back into a manager. Expansion events are copied into each ExpandMutableTreeNode's expanded
 * flag, and selectUserObject finds a node by a depth-first search over user objects.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeSelectionModel;

public class DBTree extends JTree implements TreeExpansionListener {
    /**
     * Set by populate and read by isDefaultDatabase, which the renderer calls for every database
     * node, so rendering those nodes relies on populate having run first.
     */
    private DatasourceManager datasourceManager;

    /**
     * Lets the default renderer set colours and selection look first, then replaces text and icon
     * by user object type. A Database shows its name, and the default one also gets the localized
     * Default text in parentheses, e.g. sales followed by that text. A NameObject shows its name
     * and takes the query icon only when it wraps TableData; otherwise it keeps the icon super
     * chose. The "Root" string node matches neither branch.
     */
    DefaultTreeCellRenderer datasourceTreeCellRenderer = new DefaultTreeCellRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value, boolean selected, boolean expanded, boolean leaf,
                                                      int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof Database) {
                Database database = (Database) userObj;
                StringBuffer databaseName = new StringBuffer(database.getName());
                if (isDefaultDatabase(database)) {
                    databaseName.append("(" + Inter.getLocText("Default") + ")");
                }
                setText(databaseName.toString());
                setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/jdbcTableData.png"));
            } else if (userObj instanceof NameObject) {
                NameObject nameObject = (NameObject) userObj;
                Object object = nameObject.getObject();
                setText(nameObject.getName());
                if (object instanceof TableData) {
                    setIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/jdbcDataquery.png"));
                }
            }
            return this;
        }
    };

    /**
     * Hiding the root while showing its handles makes each database node look like a top-level
     * entry; the tree listens to its own expansion events.
     */
    public DBTree() {
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        this.addTreeExpansionListener(this);
        this.setCellRenderer(datasourceTreeCellRenderer);
    }

    /**
     * 填充数据。
     *
     */
    public void populate(DatasourceManager datasourceManager) {
        // Stored before any node is built, because isDefaultDatabase reads it while the loop below
        // runs.
        this.datasourceManager = datasourceManager;
        // A fresh single-selection model is installed on each call, so at most one node can be
        // selected.
        DefaultTreeSelectionModel treeSelectionModel = new DefaultTreeSelectionModel();
        treeSelectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setSelectionModel(treeSelectionModel);
        DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
        // A new root on every call drops all nodes from any earlier populate.
        ExpandMutableTreeNode rootTreeNode = new ExpandMutableTreeNode("Root");
        rootTreeNode.removeAllChildren();
        ExpandMutableTreeNode defaultDatabaseTreeNode = null;
        // Stays 0 when no database is the default, so the first database row gets selected below.
        int dafaultDatabaseTreeNodeIndex = 0;
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database database = datasourceManager.getDatabase(i);
            ExpandMutableTreeNode nameDatabaseTreeNode = new ExpandMutableTreeNode(database);
            // The flag is set on every database node, but only the default node is expanded in the
            // view after reload.
            nameDatabaseTreeNode.setExpanded(true);
            if (isDefaultDatabase(database)) {
                defaultDatabaseTreeNode = nameDatabaseTreeNode;
                dafaultDatabaseTreeNodeIndex = i;
            }
            String[] dbTableDataNames = datasourceManager.getDBTableDataNames(database);
            // Only entries the manager returns as DBTableData become children. Each is wrapped in
            // a NameObject under its manager name, so update can store it back under the same
            // name.
            for (int j = 0; j < dbTableDataNames.length; j++) {
                TableData tableData = datasourceManager.getTableData(dbTableDataNames[j]);
                if (tableData instanceof DBTableData) {
                    NameObject nameObjectTableData = new NameObject(dbTableDataNames[j], tableData);
                    nameDatabaseTreeNode.add(new ExpandMutableTreeNode(nameObjectTableData));
                }
            }
            rootTreeNode.add(nameDatabaseTreeNode);
        }
        // setRoot installs the new nodes, and reload then makes the view rebuild from this root.
        treeModel.setRoot(rootTreeNode);
        treeModel.reload(rootTreeNode);
        if (defaultDatabaseTreeNode != null) {
            defaultDatabaseTreeNode.expandCurrentTreeNode(this);
        }
        if (rootTreeNode.getChildCount() > 0) {
            // With the root hidden, row 0 is the first database, and only the default node may be
            // expanded, with its children listed after it. So this row is the default database
            // node. E.g. databases a, b (default) and c give rows a=0 and b=1 followed by b's
            // tables, and row 1 selects b.
            this.setSelectionRow(dafaultDatabaseTreeNodeIndex);
        }
    }

    /**
     * Reads the current tree, not the stored manager. Each database node is added to the given
     * manager. Each DBTableData beneath it is bound to that database with setDatabase and stored
     * under its NameObject name, so a table always belongs to the database node it sits under.
     * User objects of other types are skipped.
     */
    public void update(DatasourceManager datasourceManager) {
        DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode rootTreeNode = (DefaultMutableTreeNode) treeModel.getRoot();
        for (int i = 0; i < rootTreeNode.getChildCount(); i++) {
            DefaultMutableTreeNode nameDatabaseTreeNode = (DefaultMutableTreeNode) rootTreeNode.getChildAt(i);
            Object databaseUserObject = nameDatabaseTreeNode.getUserObject();
            if (databaseUserObject instanceof Database) {
                Database database = (Database) databaseUserObject;
                datasourceManager.addDatabase(database);
                for (int j = 0; j < nameDatabaseTreeNode.getChildCount(); j++) {
                    DefaultMutableTreeNode nameDataTreeNode = (DefaultMutableTreeNode) nameDatabaseTreeNode.getChildAt(j);
                    Object userObject = nameDataTreeNode.getUserObject();
                    if (userObject instanceof NameObject) {
                        NameObject nameObject = (NameObject) userObject;
                        Object object = nameObject.getObject();
                        if (object instanceof DBTableData) {
                            DBTableData dbTableData = (DBTableData) object;
                            dbTableData.setDatabase(database);
                            datasourceManager.putTableData(nameObject.getName(), dbTableData);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null target asks for row -1, which matches no row. Otherwise the tree is searched from the
     * root, and a target that is not found leaves the selection as it was.
     */
    public void selectUserObject(Object userObject) {
        if (userObject == null) {
            this.setSelectionRow(-1);
        } else {
            DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) treeModel.getRoot();
            ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(rootTreeNode, userObject);
            if (searchedMutableTreeNode != null) {
                this.setSelectionPath(GUICoreUtils.getTreePath(searchedMutableTreeNode));
            }
        }
    }

    /**
     * Pre-order depth-first search that returns the first node whose user object equals the
     * target, calling equals on the node's object. The root's "Root" string is tested first, then
     * database 0 and its tables, then database 1, and so on. Children are cast to
     * ExpandMutableTreeNode, as populate builds them.
     */
    private ExpandMutableTreeNode searchMutableTreeNode(ExpandMutableTreeNode mutableTreeNode,
                                                        Object userObject) {
        if (mutableTreeNode.getUserObject().equals(userObject)) {
            return mutableTreeNode;
        }
        for (int i = 0; i < mutableTreeNode.getChildCount(); i++) {
            ExpandMutableTreeNode tmpMutableTreeNode = (ExpandMutableTreeNode) mutableTreeNode
                    .getChildAt(i);
            ExpandMutableTreeNode searchedMutableTreeNode = searchMutableTreeNode(
                    tmpMutableTreeNode, userObject);
            if (searchedMutableTreeNode != null) {
                return searchedMutableTreeNode;
            }
        }
        return null;
    }

    /**
     * Keeps the node's expanded flag in step with what the user opens in the view.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent evt) {
        ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) evt.getPath().getLastPathComponent();
        selectedNode.setExpanded(true);
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent evt) {
        ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) evt.getPath().getLastPathComponent();
        selectedNode.setExpanded(false);
    }

    /**
     * Matches by name, not identity, so any Database with the default's name counts as default.
     * When the manager has no default database, nothing is marked.
     */
    private boolean isDefaultDatabase(Database database) {
        Database defaultDatabase = this.datasourceManager.getDefaultDatabase();
        if (null == defaultDatabase) {
            return false;
        }
        return database.getName().equals(defaultDatabase.getName());
    }


}
