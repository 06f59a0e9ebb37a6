/*
 * Tree of dynamic-dimension sources, registered as a drag source with the copy action. refreshTree
 * fills a hidden root with one department folder holding two leaves, each wrapping a DynamicDim
 * preset to the department type with a down or a right direction. A custom renderer picks each
 * node's label and icon from its user object. An expansion listener records the expanded state on
 * ExpandMutableTreeNode nodes. A mouse listener keeps a multi-node selection intact when a plain
 * press lands on a node that is already selected.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.GaltaNorException;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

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
 * 动态维数据来源树
 *
 */
public class DynamicDimTree extends JTree {

    public DynamicDimTree(JComponent owner) {
        // Runs the full no-argument setup, including the first refreshTree, before owner is
        // assigned, so owner is still null during that first build.
        this();
        this.owner = owner;
    }

    public DynamicDimTree() {
        // The root is an ExpandMutableTreeNode that refreshTree later casts back from the model;
        // it is hidden, and showsRootHandles gives its top-level children expand handles.
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
        putClientProperty("JTree.lineStyle", "Angled");
        setShowsRootHandles(true);
        setRootVisible(false);

        setCellRenderer(dataTreeCellRenderer);
        addTreeExpansionListener(treeExpansionListener);
        // Discontiguous selection lets Ctrl-click pick any set of nodes, and the mouse listener
        // below preserves such a set.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Created with this tree and the copy action, and not kept in a field.
        new DynamicDimTreeDragSource(this, DnDConstants.ACTION_COPY);

        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    boolean isFind = false;
                    // oldPaths is the selection recorded on the last left-button release; a press
                    // on one of those paths is noted so the selection can be restored.
                    if (path != null && oldPaths != null) {
                        for (int i = 0; i < oldPaths.length; i++) {
                            if (path.equals(oldPaths[i])) {
                                isFind = true;
                                break;
                            }
                        }
                    }

                    // Without Shift or Ctrl, a press inside the previous selection restores all of
                    // it; otherwise the selection narrows to the pressed path. Example: with A and
                    // B selected, a plain press on B keeps both A and B selected.
                    if (!e.isShiftDown() && !e.isControlDown()) {
                        if (isFind) {
                            setSelectionPaths(oldPaths);
                        } else {
                            setSelectionPath(path);
                        }
                    }
                    // Snapshot taken after the press so that mouseReleased can reapply it.
                    newPaths = getSelectionPaths();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());
                    // A release off any node, or with Shift or Ctrl held, reapplies the press-time
                    // selection; a plain release on a node narrows to that node, so in the example
                    // above releasing on B leaves only B. Either way, oldPaths becomes the
                    // selection used by the next press.
                    if (path == null || e.isShiftDown() || e.isControlDown()) {
                        setSelectionPaths(newPaths);
                        oldPaths = getSelectionPaths();
                    } else {
                        setSelectionPath(path);
                        oldPaths = getSelectionPaths();
                    }
                }
            }
        });

        refreshTree();
    }
    
    /**
     * is sorted dataitem
     * 
     * @return true if dataitem is sorted
     */
    public boolean isSorted() {
        return isSorted;
    }

    /**
     * set sort
     * 
     * @param sorted
     *            if true then set sorted
     */
    public void setSorted(boolean sorted) {
        this.isSorted = sorted;
    }

    /**
     * is show column dataitem
     * 
     * @return true if the column dataitem is show
     */
    public boolean isShowColumn() {
        return isShowColumn;
    }

    /**
     * set show column
     * 
     * @param showColumn
     *            if true then show the column dataitem
     */
    public void setShowColumn(boolean showColumn) {
        this.isShowColumn = showColumn;
    }

    /**
     * refresh the tree to show the newest department dataitem
     */
    public void refreshTree() {
        try {
        	
        	// Reuses the existing root and clears it, so repeated calls rebuild the tree instead
        	// of appending to it.
        	DefaultTreeModel defaultTreeModel=(DefaultTreeModel)getModel();
        	rootTreeNode=(ExpandMutableTreeNode)defaultTreeModel.getRoot();
        	rootTreeNode.removeAllChildren();
        	
        	
            // The folder's NameObject carries a null object, so the renderer gives it the folder
            // icon and the expansion listener skips loading children for it.
            NameObject departmentFolderObject = new NameObject("department", "机构", null);
            ExpandMutableTreeNode departmentFolderTreeNode = new ExpandMutableTreeNode(departmentFolderObject);
            //向下扩展
            DynamicDim dynamicDim = new DynamicDim();
            dynamicDim.setType(MetricTreePane.ResourceType.DEPARTMENT);
            dynamicDim.setDirection(DynamicDim.DynamicDirectionType.DOWN);
            dynamicDim.setText("机构(向下扩展)");
            //向右扩展
            DynamicDim dynamicDimRight = new DynamicDim();
            dynamicDimRight.setType(MetricTreePane.ResourceType.DEPARTMENT);
            dynamicDimRight.setDirection(DynamicDim.DynamicDirectionType.RIGHT);
            dynamicDimRight.setText("机构(向右扩展)");
            NameObject nameObject = null;
            nameObject = new NameObject("department", "机构(向下扩展)", dynamicDim);
            DefaultMutableTreeNode tmpChildTreeNode = null;
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
            departmentFolderTreeNode.add(tmpChildTreeNode); 
            nameObject = new NameObject("department", "机构(向右扩展)", dynamicDimRight);
            tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
            departmentFolderTreeNode.add(tmpChildTreeNode);
            rootTreeNode.add(departmentFolderTreeNode);

            // Reload tells the model's listeners that everything under root changed; the expand
            // calls come afterwards so they act on the reloaded nodes.
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
            departmentFolderTreeNode.expandCurrentTreeNode(this);
        } catch (GaltaNorException fqe) {
            // A GaltaNorException raised while building is reported in a message dialog rather
            // than propagated.
            JOptionPane.showMessageDialog(this, fqe.getMessage());
        }
    }

    /**
     * load children for the dataitem expanded
     * 
     * @param selectedTreeNode
     *            the selected tree node is need loaded
     */
    public void loadChildTreeNodes(final ExpandMutableTreeNode selectedTreeNode) {
        return;
    }


    /**
     * is show serial number
     * 
     * @return true if show serial number
     */
    public boolean isShowSerialNumber() {
        return isShowSerialNumber;
    }

    /**
     * set show serial number
     * 
     * @param isShowSerialNumber
     *            if true then set show serial number
     */
    public void setShowSerialNumber(boolean isShowSerialNumber) {
        this.isShowSerialNumber = isShowSerialNumber;
    }

    /**
     * get component owner
     * 
     * @return the component owner
     */
    public JComponent getOwner() {
        return owner;
    }

    /**
     * fieldIcon marks NameDisplayName nodes; folderIcon marks NameObject nodes whose object is not
     * a DynamicDim.
     */
    private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");

    private static final Icon folderIcon = BaseUtils.readIcon("/fenet/tree/FOLDER.gif");

    private boolean isSorted = true;

    private boolean isShowColumn = true;

    private String datasourceFilePath = null;

    private long lastModifiedTime = 0L;

    /**
     * Selection as of the last left-button release, compared against the pressed path in
     * mousePressed.
     */
    private TreePath[] oldPaths;

    /**
     * Selection as of the last left-button press, reapplied when the release carries a modifier or
     * lands off any node.
     */
    private TreePath[] newPaths;

    public MetricTreePopupMenu popupMenu;

    private boolean isShowSerialNumber = false;

    private JComponent owner;

    private ExpandMutableTreeNode rootTreeNode;

    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
        public void treeExpanded(final TreeExpansionEvent event) {
            // Deferred to the event queue so the work runs after the expansion event has finished
            // dispatching.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TreePath selectedTreePath = event.getPath();
                    if (selectedTreePath == null) {
                        return;
                    }
                    // Assumes every expanded node is an ExpandMutableTreeNode holding a
                    // NameObject; the department folder built by refreshTree meets both
                    // conditions.
                    ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                    NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
                    // Only nodes whose NameObject carries data are passed to loadChildTreeNodes;
                    // the node is marked expanded in every case.
                    if (userObj.getObject() != null) {
                        loadChildTreeNodes(selectedTreeNode);
                    }
                    selectedTreeNode.setExpanded(true);
                }
            });
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            TreePath selectedTreePath = event.getPath();
            if (selectedTreePath == null) {
                return;
            }
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
            // Unlike expansion, collapse is handled immediately and only clears the node's
            // expanded flag.
            selectedTreeNode.setExpanded(false);
        }

    };

    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
        Icon dynamicDimIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/dynamic.gif");

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // The default renderer first sets the text from the node's string form, plus colours
            // and a default icon; the branches below override the icon and text according to the
            // user object's type.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof NameDisplayName) {
            	setIcon(fieldIcon);
            } else if (userObj instanceof NameObject) {
                NameObject nameObject = (NameObject) userObj;
                // The display name takes precedence when present; otherwise the plain name is
                // shown.
                if (nameObject.getDisplayName() != null) {
                    setText(nameObject.getDisplayName());
                } else {
                    setText(nameObject.getName());
                }
                
                Object nameData = nameObject.getObject();
                if(nameData instanceof DynamicDim){
                    setIcon(dynamicDimIcon);
                }else{
                    setIcon(folderIcon);
                }
            } else if (userObj instanceof Boolean) {
                setIcon(null);
                setText(Inter.getLocText("Loading") + "...");
            }
            return this;
        }

    };
}
