/*
 * Shows a lazily loaded Swing tree of extended metrics, extended attributes and user-defined
 * members for the metric report open in the designer. The constructor builds a hidden root with
 * one user-defined folder, which holds a metric folder and an attribute folder. Each of those two
 * folders is seeded with a placeholder child whose user object is Boolean.TRUE, so it shows an
 * expand handle. Expanding a node swaps that placeholder for children fetched from the
 * ManageReportService remote service, using the report's client id and the node object's id.
 * Loaded metric and attribute children get their own placeholder, so loading goes one level per
 * expansion. Mouse listeners keep a multi-selection intact while it is dragged through the copy
 * drag source.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.model.MetricReport;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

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
 * @description : 指标树
 */
public class ExtendTree extends JTree {

    private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");

    private String datasourceFilePath;

    private long lastModifiedTime;

    /**
     * Selection as it stood after the last left-button release; a plain press on any of these
     * paths restores the whole set, so a drag started on one selected row carries all of them.
     */
    private TreePath[] oldPaths;

    /**
     * Selection captured at the end of each left-button press, put back on release when the
     * release had Shift or Ctrl down or missed every row.
     */
    private TreePath[] newPaths;

    private boolean isShowSerialNumber;

    private JComponent owner;

    /**
     * Report taken from the designer frame once, at construction; an empty id stops every remote
     * load, and its client id is sent with every remote fetch.
     */
    private MetricReport metricReport;

    /**
     * Popup menu set from outside after construction, as ExtendTreePane does; it stays null until
     * then.
     */
    public ExtendBasePopupMenu popupMenu;

    public ExtendTree(JComponent owner) {
        // Delegates to the no-arg constructor first, so the initial tree is built while owner is
        // still null.
        this();
        this.owner = owner;
    }

    public ExtendTree() {
        // The root is an empty-string node that is never shown (setRootVisible(false));
        // refreshExtendMetric hangs the visible folders under it.
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));

        metricReport = DesignerContext.getDesignerFrame().getMetricReportPane().getMetricReport();

        datasourceFilePath = null;

        lastModifiedTime = 0;

        isShowSerialNumber = false;

        putClientProperty("JTree.lineStyle", "Angled");
        setShowsRootHandles(true);
        setRootVisible(false);

        // The renderer and expansion listener are instance fields, initialized after super(...)
        // returns and before this body runs, so they are already non-null here.
        setCellRenderer(dataTreeCellRenderer);
        addTreeExpansionListener(treeExpansionListener);

        // Discontiguous selection lets Ctrl-click build the multi-row selections that the mouse
        // listener below preserves.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        new ExtendTreeDragSource(this, DnDConstants.ACTION_COPY);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if(SwingUtilities.isLeftMouseButton(e)){
                    TreePath path = getPathForLocation(e.getX(),e.getY());
                    boolean isFind = false;
                    // isFind becomes true only when the pressed row belongs to the selection
                    // recorded at the last release.
                    if(path!=null && oldPaths!=null){
                        for(int i=0;i<oldPaths.length;i++){
                            if(path.equals(oldPaths[i])){
                                isFind = true;
                                break;
                            }
                        }
                    }

                    // A plain press on a selected row restores the old group instead of narrowing
                    // to one row: with oldPaths {A, B}, pressing on B keeps {A, B}, so a drag
                    // moves both. Presses with Shift or Ctrl are not changed here.
                    if(!e.isShiftDown() && !e.isControlDown()){
                        if(isFind){
                            setSelectionPaths(oldPaths);
                        }else{
                            setSelectionPath(path);
                        }
                    }

                    newPaths = getSelectionPaths();
                }
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if(SwingUtilities.isLeftMouseButton(e)){
                    TreePath path = getPathForLocation(e.getX(),e.getY());
                    // A plain release on a row narrows the selection to that row, so clicking B in
                    // {A, B} without dragging ends with {B}. A modified release, or one over empty
                    // space, puts back the press-time selection. In both cases oldPaths is updated
                    // for the next press.
                    if(path!=null && !e.isShiftDown() && !e.isControlDown()){
                        setSelectionPath(path);
                        oldPaths = getSelectionPaths();
                    }else{
                        setSelectionPaths(newPaths);
                        oldPaths = getSelectionPaths();
                    }
                }
            }

        });

        // Runs last, once the renderer, the expansion listener and the mouse handling are in
        // place.
        refreshExtendMetric();
    }

    /**
     * Builds the folder skeleton below the hidden root, then reloads the model and expands from
     * the root so the folders show.
     */
    private void refreshExtendMetric() {
        try {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
            // 自定义
            NameObject rootObj = new NameObject("UserDefined", "自定义成员",null);
            // Its NameObject carries no object, so loadChildTreeNodes never fetches children for
            // this folder; its two subfolders are added directly.
            ExpandMutableTreeNode rootNode = new ExpandMutableTreeNode(rootObj);
            rootTreeNode.add(rootNode);
            
            // 指标扩展
            NameObject metricFolderObject = new NameObject("ExtendMetric", "指标",new ExtendMetric());
            // A new ExtendMetric as the folder's object makes the first expansion call
            // getReportExtMetric with that object's id as the parent id.
            ExpandMutableTreeNode metricFolderTreeNode = new ExpandMutableTreeNode(metricFolderObject);
            // Boolean.TRUE placeholder: gives the folder an expand handle and marks it as not yet
            // loaded.
            metricFolderTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
            rootNode.add(metricFolderTreeNode);
            
            // 属性扩展
            NameObject attributeFolderObject = new NameObject("ExtendAttribute", "属性",new ExtendAttribute());
            // Same pattern as the metric folder, routed to getReportExtAttribute on first
            // expansion.
            ExpandMutableTreeNode attributeFolderTreeNode = new ExpandMutableTreeNode(attributeFolderObject);
            attributeFolderTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
            rootNode.add(attributeFolderTreeNode);
            
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
        } catch (GaltaNorException fqe) {
        } catch (RemoteException re) {
            // A remote failure is reported to the user. A GaltaNorException is swallowed and
            // leaves whatever nodes were already added.
            JOptionPane.showMessageDialog(ExtendTree.this, "调用远程方法获取指标库失败");
        }
    }

    /**
     * Expansion loads children lazily. Collapse only clears the node's expanded flag and keeps the
     * loaded children, so expanding again finds no lone placeholder and does not fetch.
     */
    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
        public void treeExpanded(TreeExpansionEvent event) {//展开事件
            // Loading is deferred to a later event-queue turn, so the node's children are replaced
            // after JTree has finished handling the expansion.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TreePath selectedTreePath = event.getPath();
                    if (selectedTreePath == null) {
                        return;
                    }
                    ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                    loadChildTreeNodes(selectedTreeNode);
                    // This flag is what refreshTreeNode checks before loading.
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
            selectedTreeNode.setExpanded(false);
        }
    };

    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
        loadChildTreeNodes(selectedTreeNode, false);
    }

    /**
     * Fills a node from the remote service when isRefresh is true or when its only child is the
     * Boolean.TRUE placeholder. Otherwise nothing is fetched, and the node is just scrolled into
     * view and reloaded. The type of the object inside the node's NameObject picks the service
     * call. A node whose user object is not a NameObject is ignored.
     */
    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode, boolean isRefresh) {
        Object userObj = selectedTreeNode.getUserObject();
        if (!(userObj instanceof NameObject)) {
            return;
        }
        NameObject nameObject = (NameObject) userObj;
        Object object = nameObject.getObject();
        ExpandMutableTreeNode tmpChildTreeNode;
        // Precedence reads as isRefresh || (exactly one child && that child is the placeholder).
        // Clearing happens before the null-object and report-id checks, so a node with no object,
        // or a report with an empty id, ends up with no children.
        if (isRefresh || selectedTreeNode.getChildCount() == 1 && Boolean.TRUE.equals(((ExpandMutableTreeNode) selectedTreeNode.getChildAt(0)).getUserObject())) {
            selectedTreeNode.removeAllChildren();
            if (object == null) {
                return;
            }
	        if(!StringUtil.isNullOrEmpty(metricReport.getId())){
	            if (object instanceof ExtendMetric) {
	                
	                // The node's own metric id is the parent id, so each expansion fetches only
	                // the level directly below it.
	                String pNodeId = ((ExtendMetric)object).getId();
	                List<ExtendMetric> extMetrics = FreeReportConnector.getInstance() .remoteInvokeReturnList("ManageReportService", "getReportExtMetric", new String[] { metricReport.getClientId(), pNodeId }, ExtendMetric.class);
	                if(null!=extMetrics){
	                    for (ExtendMetric childMetric : extMetrics){
	                        // Display text falls back to the name when the alias is null or empty;
	                        // for example, name M01 with an empty alias shows M01.
	                        String alias = StringUtil.isNullOrEmpty(childMetric.getAlias())? childMetric.getName():childMetric.getAlias();
	                        NameObject childNameObject = new NameObject(childMetric.getName(),alias,childMetric);
	                        tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);
	                        // Each loaded child gets its own placeholder so it can be expanded to
	                        // the next level.
	                        tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	                        selectedTreeNode.add(tmpChildTreeNode);
	                    }
	                }
	            } else if (object instanceof ExtendAttribute) {
	                
	                String pNodeId = ((ExtendAttribute)object).getId();
	                List<ExtendAttribute> extAttrs = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getReportExtAttribute", new String[]{metricReport.getClientId(), pNodeId}, ExtendAttribute.class);
	                if(null!=extAttrs){
	                    for (ExtendAttribute childMetric : extAttrs){
	                        String alias = StringUtil.isNullOrEmpty(childMetric.getAlias())? childMetric.getName() : childMetric.getAlias();
	                        NameObject childNameObject = new NameObject(childMetric.getName(),alias,childMetric);
	                        tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);
	                        tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
	                        selectedTreeNode.add(tmpChildTreeNode);
	                    }
	                }
	            } else if (object instanceof ClientUserDefinedDepartment) {
	                // Departments and times are fetched by client id alone and added without
	                // placeholders, so they appear as leaves.
	                List<ClientUserDefinedDepartment> departs = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getReportUserDefinedDepartments",  //$NON-NLS-1$ //$NON-NLS-2$
	                        new String[] { metricReport.getClientId() }, ClientUserDefinedDepartment.class);
	                if (departs != null) {
	                    for (ClientUserDefinedDepartment depart : departs) {
	                        String alias = StringUtil.isNullOrEmpty(depart.getAlias()) ? depart.getName() : depart.getAlias();
	                        NameObject departNameObj = new NameObject(depart.getName(), alias, depart);
	                        ExpandMutableTreeNode treeNode = new ExpandMutableTreeNode(departNameObj);
	                        selectedTreeNode.add(treeNode);
	                    }
	                }
	            } else if (object instanceof ClientUserDefinedTime) {
	                List<ClientUserDefinedTime> times = FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", "getReportUserDefinedTime",  //$NON-NLS-1$ //$NON-NLS-2$
	                        new String[] { metricReport.getClientId() }, ClientUserDefinedTime.class);
	                if (times != null) {
	                    for (ClientUserDefinedTime time : times) {
	                        String alias = StringUtil.isNullOrEmpty(time.getAlias()) ? time.getName() : time.getAlias();
	                        NameObject departNameObj = new NameObject(time.getName(), alias, time);
	                        ExpandMutableTreeNode treeNode = new ExpandMutableTreeNode(departNameObj);
	                        selectedTreeNode.add(treeNode);
	                    }
	                }
	            }
	        }
        }
        // Drops a leading placeholder left beside real children, such as after addChildren
        // appended to a folder that was never loaded. It runs only when the report id is null or
        // blank, turning children [placeholder, X] into [X]. With a non-blank id such a node keeps
        // the placeholder, because the load branch above needs exactly one child.
        if(selectedTreeNode.getChildCount() > 1 && (metricReport.getId() == null || metricReport.getId().trim().equals("")) && Boolean.TRUE.equals(((ExpandMutableTreeNode) selectedTreeNode.getChildAt(0)).getUserObject())){
        	selectedTreeNode.remove(0);
        }
        if (selectedTreeNode != null) {
            // Scrolls the node into view, and the reload below repaints it with its added or
            // removed children.
            scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
        }
        ((DefaultTreeModel) getModel()).reload(selectedTreeNode);
    }
    
    // 动态添加子节点
    public void addChildren(ExpandMutableTreeNode selectedNode,ExtendBase ext){
    	// Appends one child for ext under selectedNode, using the alias or else the name as
    	// display text, without any remote fetch.
    	String alias = StringUtil.isNullOrEmpty(ext.getAlias())? ext.getName() : ext.getAlias();
        NameObject childNameObject = new NameObject(ext.getName(),alias,ext);
        ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);
        // The placeholder lets the new child expand and load its own children later.
        tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
        selectedNode.add(tmpChildTreeNode);
        
        if (selectedNode != null) {
            scrollPathToVisible(GUICoreUtils.getTreePath(selectedNode));
        }
        ((DefaultTreeModel) getModel()).reload(selectedNode);
    }

    /**
     * Renders each node by the kind of its user object. A NameObject shows its display name, or
     * its name when that is null. It gets the metric or attribute icon only when its ExtendMetric
     * or ExtendAttribute has a non-empty id; everything else gets the folder icon.
     */
    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
    	
    	Icon metricIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/metric.png");
    	Icon attrIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/attribute.png");
    	
    	@Override
    	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    		// The superclass call sets the default text, colours and icon first; the branches
    		// below override text and icon.
    		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    		
    		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            if(userObj instanceof NameDisplayName){
            	setIcon(folderIcon);
            }else if(userObj instanceof NameObject){
            	NameObject nameObject = (NameObject) userObj;
            	if(nameObject.getDisplayName() != null){
            		setText(nameObject.getDisplayName());
            	}else{
            		setText(nameObject.getName());
            	}
            	Object nameData = nameObject.getObject();
            	if(nameData instanceof ExtendMetric){
            		ExtendMetric metric = (ExtendMetric) nameData;
            		if(!StringUtil.isNullOrEmpty(metric.getId()))
            			setIcon(metricIcon);
            		else
            			setIcon(folderIcon);
            	}else if(nameData instanceof ExtendAttribute){
            		ExtendAttribute attr = (ExtendAttribute) nameData;
            		if(!StringUtil.isNullOrEmpty(attr.getId()))
            			setIcon(attrIcon);
            		else
            			setIcon(folderIcon);
            	}else{
            		setIcon(folderIcon);
            	}
            }else if(userObj instanceof Boolean){
            	// The placeholder row shows no icon; its text stays as the superclass produced it
            	// from Boolean.TRUE.
            	setIcon(null);
            }else{
            	setIcon(folderIcon);
            }

            return this;
    	}
    };

    private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
    /**
     * Static fields are initialized when the class loads, before any instance exists, so the
     * renderer above can use folderIcon despite this later position.
     */
    private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");

    /**
     * Loads a node and flags it as expanded unless it is already flagged. A node that was loaded
     * and then collapsed passes this check, but without isRefresh the load fetches nothing unless
     * only the placeholder remains.
     */
    public void refreshTreeNode(ExpandMutableTreeNode selectedNode) {//刷新结点
        if (selectedNode != null && !selectedNode.isExpanded()) {
            loadChildTreeNodes(selectedNode);
            selectedNode.setExpanded(true);
        }
    }

    public boolean isShowSerialNumber() {
        return isShowSerialNumber;
    }

    public void setShowSerialNumber(boolean isShowSerialNumber) {
        this.isShowSerialNumber = isShowSerialNumber;
    }

    /**
     * The component given to the one-argument constructor, or null when the no-argument
     * constructor was used.
     */
    public JComponent getOwner() {
        return owner;
    }
}
