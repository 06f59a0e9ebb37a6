/*
 * Shows the remote catalog as a lazily loaded Swing tree: roots are fetched at construction or
 * refresh, and a folder's children only when it is expanded. A folder with children gets one
 * placeholder child holding Boolean.TRUE, which the expansion listener replaces through
 * loadChildTreeNodes. Real nodes carry a NameObject wrapping the CatalogElement, which
 * searchTreeNode matches by id. expandPathByPath sets isSycn so expansions load synchronously and
 * each following lookup sees the new children. A mouse listener keeps multi-selections intact
 * across press and release.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.AccountInfo;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.impl.Database;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Description: 获取指标树
 */
public class ResourceTree extends JTree {
    /**
     * Pairs an integer type code with a Database. The field default of 1 is always overwritten,
     * because the only constructor sets the type from its argument.
     */
    public class DSType {

        private int type = 1;
        private Database database;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Database getDatabase() {
            return this.database;
        }

        public void setDatabase(Database database) {
            this.database = database;
        }

        public DSType(int type, Database database) {
            setType(type);
            setDatabase(database);
        }
    }

  /**这四个构造函数决定着树节点从服务器端获取哪些节点! <p/>如果想要自己过滤的就传过滤条件过去 **/
    public List<DesignerCatalogElementType> nodesFilter = null;
    /**
     * Null filters select the defaults: the unfiltered getRoot for roots, and the fixed four types
     * in ResourceManager for children.
     */
    public List<DesignerCatalogElementType> rootFilter = null;

    /**
     * Multi-selection is on for this constructor, which also attaches drag-and-drop support with
     * move as the drag action. The owner is assigned after the delegated constructor has already
     * loaded the roots.
     */
    public ResourceTree(JComponent owner, List<DesignerCatalogElementType> rootFilters, List<DesignerCatalogElementType> childFilters) {
        this(rootFilters, childFilters, true);
        this.owner = owner;
        new ResourceTreeDragSource(this, DnDConstants.ACTION_MOVE);
        new ResourceTreeDropTarget(this);
    }

    public ResourceTree(JComponent owner, List<DesignerCatalogElementType> rootFilters, List<DesignerCatalogElementType> childFilters, boolean isMul) {
        this(rootFilters, childFilters, isMul);
        this.owner = owner;
    }

    /**
     * Neither filter is set, so roots come from the default root query. isAllChildren is assigned
     * after the roots load, which is still in time because only child loading reads it.
     */
    public ResourceTree(JComponent owner, boolean isMul, boolean isAllChildren) {
        this(null, null, isMul);
        this.owner = owner;
        this.isAllChildren = isAllChildren;
    }
    private boolean isAllChildren = false;

    public boolean isAllChildren() {
        return isAllChildren;
    }

    public void setAllChildren(boolean isAllChildren) {
        this.isAllChildren = isAllChildren;
    }

   /**
    * @description 构造函数
    * @param rootFilters
    * @param childFilters
    * @param isMul
    */
    public ResourceTree(List<DesignerCatalogElementType> rootFilters, List<DesignerCatalogElementType> childFilters, boolean isMul) {

        // The root holds an empty string and stays hidden. The renderer, the expansion listener
        // and other fields initialized at their declaration are already set here, since Java runs
        // field initializers before the constructor body.
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
        this.nodesFilter = childFilters;
        this.rootFilter = rootFilters;

        this.datasourceFilePath = null;
        this.lastModifiedTime = 0;
        this.isShowSerialNumber = false;

        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setShowsRootHandles(true);
        this.setRootVisible(false);
        this.setCellRenderer(dataTreeCellRenderer);

        this.addTreeExpansionListener(treeExpansionListener);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // Copied into a final local so the anonymous listener can read it. When it is false, both
        // handlers do nothing and the tree's default selection handling alone applies.
        final boolean flag = isMul;
        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = ResourceTree.this.getPathForLocation(e.getX(), e.getY());
                    if (flag) {
                        // Checks whether the pressed row was part of the selection recorded at the
                        // last release.
                        boolean isFind = false;
                        if ((path != null) && (oldPaths != null)) {
                            for (int i = 0; i < oldPaths.length; i++) {
                                if (path.equals(oldPaths[i])) {
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        // Without modifiers, pressing inside the recorded multi-selection keeps
                        // all of it, while pressing elsewhere selects only that row, or nothing
                        // over empty space. With Shift or Ctrl held, the default handling's result
                        // stands.
                        if (!e.isShiftDown() && !e.isControlDown()) {
                            if (isFind) {
                                ResourceTree.this.setSelectionPaths(oldPaths);
                            } else {
                                ResourceTree.this.setSelectionPath(path);
                            }
                        }
                        // The selection as it stands after the press is kept for the release
                        // handler.
                        newPaths = ResourceTree.this.getSelectionPaths();
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    if (flag) {
                        TreePath path = ResourceTree.this.getPathForLocation(e.getX(), e.getY());
                        // A release over empty space or with a modifier restores the selection
                        // recorded at press, and a plain release over a row narrows the selection
                        // to that row. Either way the result becomes oldPaths for the next press.
                        if (path == null || e.isShiftDown() || e.isControlDown()) {
                            ResourceTree.this.setSelectionPaths(newPaths);
                            oldPaths = ResourceTree.this.getSelectionPaths();
                        } else {
                            ResourceTree.this.setSelectionPath(path);
                            oldPaths = ResourceTree.this.getSelectionPaths();
                        }
                    }
                }
            }
        });

        refreshResource();
    }

    /**
     *
     * @return ExpandMutableTreeNode
     *         树的根节点
     */
    public ExpandMutableTreeNode getRoot() {
        return (ExpandMutableTreeNode) ((DefaultTreeModel) this.getModel()).getRoot();
    }

    private String datasourceFilePath;
    private long lastModifiedTime;
    private TreePath[] oldPaths;
    private TreePath[] newPaths;
    private boolean isShowSerialNumber;
    private JComponent owner;

    /**
     * Replaces the hidden root's children with the current remote roots, each labelled by its
     * alias or, when the alias is null or empty, by its name. On a remote or application failure a
     * message dialog appears and the tree stays as it was, because the fetch completes before any
     * child is removed.
     */
    public void refreshResource() {
        try {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();

            List<CatalogElement> rsList = null;
            if (null == rootFilter) {
                rsList = ResourceManager.getInstance().getRoot();
            } else {
                rsList = ResourceManager.getInstance().getRoot(rootFilter);
            }
            rootTreeNode.removeAllChildren();
            for (CatalogElement resource : rsList) {
                String alias = StringUtil.isNullOrEmpty(resource.getAlias()) ? resource.getName() : resource.getAlias();
                NameObject nameObject = new NameObject(resource.getName(), alias, resource);
                ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);

                // The placeholder makes the node expandable, and its first expansion replaces it
                // with the real children.
                if (resource.isHasChild()) {
                    tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
                }

                rootTreeNode.add(tmpChildTreeNode);
            }
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
        } catch (GaltaNorException fqe) {
            JOptionPane.showMessageDialog(this, fqe.getMessage());
        } catch (RemoteException re) {
            JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
        }
    }

    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
        this.loadChildTreeNodes(selectedTreeNode, false);
    }

    /**
     * Loads when isRefresh is set or when the only child is the placeholder. Otherwise the node
     * keeps its loaded children, so a call without refresh makes no remote request.
     */
    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode, boolean isRefresh) {
        Object userObj = selectedTreeNode.getUserObject();
        if (!(userObj instanceof NameObject)) {
            return;
        }
        if (isRefresh || (selectedTreeNode.getChildCount() == 1 && Boolean.TRUE.equals(((ExpandMutableTreeNode)
                selectedTreeNode.getChildAt(0)).getUserObject()))) {
            // Children are removed before the payload check, so a NameObject with no object leaves
            // the node empty.
            selectedTreeNode.removeAllChildren();
            NameObject nameObject = (NameObject) userObj;
            Object object = nameObject.getObject();
            if (null == object) {
                return;
            }
            if (object instanceof CatalogElement) {
                String pNodeId = ((CatalogElement) object).getId();
                List<CatalogElement> children = new ArrayList<CatalogElement>();
                // isAllChildren bypasses nodesFilter entirely; a null nodesFilter means the
                // default four types in ResourceManager.
                if (isAllChildren) {
                    children = ResourceManager.getInstance().getChildElements(pNodeId);
                } else {
                    children = ResourceManager.getInstance().getChildElements(pNodeId, nodesFilter);
                }
                for (CatalogElement child : children) {
                    // A child is skipped if the designer frame does not allow creating its report
                    // type, if its type is Dashboard in any letter case, or if the account lacks
                    // the MetricReport or ComplexReport license its report type needs. A folder
                    // passes all of these, since its type matches none of those names.
                    if(child.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name()) && !DesignerContext.getDesignerFrame().isCreateMetricReport() ||
                            child.getType().equals(DesignerCatalogElementType.FREE_REPORT.name()) && !DesignerContext.getDesignerFrame().isCreateFreeReport()){
                        continue;
                    }

                    //判断是否有文件的访问权限,或是目录下是否有该类型文件
                    AccountInfo info = DesignerContext.getDesignerFrame().getMyAccountInfo();
                    if(child.getType().equalsIgnoreCase("Dashboard")){
                        continue;
                    }
                    if(child.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name()) && !info.getLicenses().contains(
                            "MetricReport")){
                        continue;
                    }
                    if(child.getType().equals(DesignerCatalogElementType.FREE_REPORT.name()) && !info.getLicenses().contains(
                            "ComplexReport")){
                        continue;
                    }
                    String alias = StringUtil.isNullOrEmpty(child.getAlias()) ? child.getName() : child.getAlias();
                    NameObject childNameObject = new NameObject(child.getName(), alias, child);
                    ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);

                    if (child.isHasChild()) {
                        tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
                    }

                    selectedTreeNode.add(tmpChildTreeNode);
                }
            }
            // Scrolls to the node and reloads it in the model, so the tree shows the new children.
            if (null != selectedTreeNode) {
                this.scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
            }
            ((DefaultTreeModel) this.getModel()).reload(selectedTreeNode);
        }
    }

    /**
     * 当树中的某一节点名称发生变化时，通过该方法对该节点的名称进行更新
     * @param selectedTreeNode
     */
    public void refreshTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
        // Fetches the node's element again by id and replaces its user object, so a rename shows
        // the new alias. An expanded node also has its children reloaded from the service.
        CatalogElement cte = ResourceManager.getInstance().getElementById(
                ((CatalogElement) ((NameObject) selectedTreeNode.getUserObject()).getObject()).getId());
        String alias = StringUtil.isNullOrEmpty(cte.getAlias()) ? cte.getName() : cte.getAlias();
        NameObject nameObject = new NameObject(cte.getName(), alias, cte);
        selectedTreeNode.setUserObject(nameObject);
        if (selectedTreeNode.isExpanded()) {
            this.loadChildTreeNodes(selectedTreeNode, true);
        }
    }

    public boolean isShowSerialNumber() {
        return this.isShowSerialNumber;
    }

    public void setShowSerialNumber(boolean isShowSerialNumber) {
        this.isShowSerialNumber = isShowSerialNumber;
    }

    public JComponent getOwner() {
        return this.owner;
    }
    /**
     * While true, expansions load children on the spot instead of later on the event queue;
     * expandPathByPath sets it around its loop.
     */
    private boolean isSycn = false;
    public TreePopupMenu popupMenu;
    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {

        public void treeExpanded(final TreeExpansionEvent event) {
            // Normally loading is deferred with invokeLater, so the expansion event finishes
            // before the remote fetch and model reload run.
            if (!isSycn) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        TreePath selectedTreePath = event.getPath();
                        if (selectedTreePath == null) {
                            return;
                        }
                        ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                        // The node's own flag is false on a first expansion and again after a
                        // collapse, so either case reloads children from the service.
                        // setExpanded(true) then records the new state.
                        boolean refresh = !selectedTreeNode.isExpanded();
                        loadChildTreeNodes(selectedTreeNode, refresh);
                        selectedTreeNode.setExpanded(true);
                    }
                });
                return;

            }
            // The synchronous path does the same work immediately, so the caller's next search
            // already sees the loaded children.
            TreePath selectedTreePath = event.getPath();
            if (selectedTreePath == null) {
                return;
            }
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
            boolean refresh = !selectedTreeNode.isExpanded();
            loadChildTreeNodes(selectedTreeNode, refresh);
            selectedTreeNode.setExpanded(true);
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            TreePath selectedTreePath = event.getPath();
            if (selectedTreePath == null) {
                return;
            }
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
            // Clearing the flag makes the next expansion of this node fetch its children again.
            selectedTreeNode.setExpanded(false);
        }
    };
    public DefaultTreeCellRenderer dataTreeCellRenderer = new ResourceTreeCellRenderer();

    public List<DesignerCatalogElementType> getRootFilter() {
        return rootFilter;
    }

    public void setRootFilter(List<DesignerCatalogElementType> rootFilter) {
        this.rootFilter = rootFilter;
    }


    /**
     * @description 搜索节点
     * @param catalog
     *            CatalogElement
     * @param root
     *            ExpandMutableTreeNode
     * @return ExpandMutableTreeNode
     */
    public ExpandMutableTreeNode searchTreeNode(CatalogElement catalog, ExpandMutableTreeNode root) {
        // Searches depth-first through loaded nodes only and returns the first whose element id
        // equals the given element's id. Placeholder children are skipped, so unloaded folders are
        // never searched and null means no loaded node matched.
        ExpandMutableTreeNode temp = null;
        if (root.getChildCount() > 0) {
            for (ExpandMutableTreeNode node = (ExpandMutableTreeNode) root.getFirstChild(); node != null; node = (ExpandMutableTreeNode)
                    node.getNextSibling()) {
                Object user = node.getUserObject();
                if (user instanceof Boolean) {
                    continue;
                } else {
                    NameObject nobj = (NameObject) node.getUserObject();
                    Object obj = nobj.getObject();
                    if (obj instanceof CatalogElement) {
                        CatalogElement ce = (CatalogElement) obj;
                        if (ce.getId().equals(catalog.getId())) {
                            return node;
                        }
                    }
                    // Each subtree is searched before the next sibling, so matches are found in
                    // pre-order.
                    temp = searchTreeNode(catalog, node);
                }
                if (temp != null) {
                    return temp;
                }
            }
        }
        return temp;
    }

    public void autoscroll(Point cursorLocation) {
        // Scrolls when the cursor enters a 20-pixel margin at any edge of the visible area. For a
        // visible rect at 0,0 of 300 by 200, the inner rect is 20,20 of 260 by 160. A cursor at
        // 10,50 lies outside it, so the 40 by 40 square at -10,30 is scrolled into view.
        Insets insets = new Insets(20, 20, 20, 20);
        Rectangle outer = getVisibleRect();
        Rectangle inner = new Rectangle(outer.x + insets.left, outer.y + insets.top, outer.width - (insets.left + insets.right),
                outer.height - (insets.top + insets.bottom));
        if (!inner.contains(cursorLocation)) {
            Rectangle scrollRect = new Rectangle(cursorLocation.x - insets.left,
                	cursorLocation.y - insets.top,
            	insets.left + insets.right,
            	insets.top + insets.bottom);
            scrollRectToVisible(scrollRect);
        }
    }

    /**
     * 按目录元素列表逐级展开并选中对应节点
     * @param catalogList
     */
    public void expandPathByPath(List<CatalogElement> catalogList) {
        // Expects elements ordered from the top level down, because each one is looked up beneath
        // the node found for the previous one, starting at the root.
        if (catalogList == null) {
            return;
        }
        // Makes the expansion listener load synchronously, so the following search finds the
        // children that expandPath has just loaded.
        isSycn = true;
        ExpandMutableTreeNode rood = getRoot();
        for (CatalogElement catalog : catalogList) {

            ExpandMutableTreeNode node = searchTreeNode(catalog, rood);
            // The first element not found ends the walk and leaves the last found node selected.
            if (node == null) {
                break;
            }
            TreePath path = new TreePath(node.getPath());
            this.setSelectionPath(path);
            this.setExpandsSelectedPaths(true);
            this.scrollPathToVisible(path);
            // Expanding fires the listener, which loads this node's children for the next
            // iteration's search.
            this.expandPath(path);

            rood = node;
        }
        isSycn = false;
    }
}
