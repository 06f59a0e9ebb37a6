/*
 * Shows a lazily loaded tree of metrics from the metric library and lets the user select and drag
 * several of them at once. refreshMetric() fills the hidden root with root metrics. Each metric
 * node gets one Boolean.TRUE placeholder child. Expanding a node makes the expansion listener call
 * loadChildTreeNodes, which swaps the placeholder for that metric's children, each with its own
 * placeholder. The isSycn flag decides whether that load runs at once or later on the event queue,
 * and the show*SelectionNode methods set it so nodes they expand are loaded before their next
 * search.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;

import com.galtanor.GaltaNorException;
import com.galtanor.managereport.reportparam.ParamNameObject;
import com.galtanor.managereport.reportparam.ReportBindingList;
import com.galtanor.managereport.reportparam.ReportBindingListManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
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
 * 指标树：展示指标库中的指标，并在展开节点时按需加载子指标
 */
public class MetricTree extends JTree {
    public static final int PUBLIC = 1;//业务类型常量:单用户
    public static final int PRIVATE = 2;//业务类型常量:多用户
    public static final int DS_TYPE_DB = 1;      //业务类型常量:数据库表或视图
    public static final int DS_TYPE_CLASS = 2;  //业务类型常量:简单java类
    public static final int DS_TYPE_HIBERNATE = 3;//业务类型常量:支持hibernate的类
    public static final int DS_TYPE_DATATABLE = 4;//业务类型常量:数据地图
    public static final int DS_TYPE_TEXT = 5;  //业务类型常量：文本
    public static final int DS_TYPE_REMEDY = 6;//业务类型常量:Remedy数据库

    private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
    private static final Icon datasourceIcon = BaseUtils.readIcon("/bof/complexreport/design/server/images/datasource.png");
    private static final Icon classTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/classTableData.png");
    private static final Icon hibernateTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png");
    private static final Icon dataTableIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/dataTable.png");
	private static final Icon textIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/text.png");
	private static final Icon remedyIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png");
    private static final Icon table2Icon = BaseUtils.readIcon("bof/complexreport/design/images/data/table2.png");
    private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");

    private boolean isSorted;
    private boolean isShowColumn;
    private String datasourceFilePath;                   //数据源配置文件路径
    private long lastModifiedTime;                       //数据源配置文件的最后修改时间
    /**
     * Selection as it stood after the last left-button release; a press on any of these paths
     * keeps the whole set selected so a multi-node drag is not reduced to one node.
     */
    private TreePath[] oldPaths;                         //鼠标事件采用
    /**
     * Selection recorded at the end of the last left-button press; restored on a release over
     * empty space or with Shift/Ctrl held.
     */
    private TreePath[] newPaths;
    public MetricTreePopupMenu popupMenu;              //业务创建、编辑、删除的右键菜单
    // 是否显示序号
    private boolean isShowSerialNumber;

    /**
     * Set only by the two-argument constructor; stays null when the single-argument constructor is
     * used.
     */
    private JComponent owner;
    private String datasourceId;

    /**
     * When true, expansion loads children synchronously inside the expansion event instead of
     * deferring with invokeLater, so a later breadth-first search can already see them.
     */
    private boolean isSycn = false;

    /**
     * Delegates all setup, including the first load of root metrics, to the single-argument
     * constructor and only then records the owner.
     */
    public MetricTree(JComponent owner, String datasourceId) {
        this(datasourceId);
        this.owner = owner;
    }

    /**
     * 构造函数，主要是初始化设计界面内容,
     * 同时增加了树形结构的鼠标事件
     */
    public MetricTree(String datasourceId) {
        // The root holds an empty string, is hidden by setRootVisible(false), and only serves as
        // parent of the top-level metric nodes.
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
        isSorted = true;
        isShowColumn = true;
        datasourceFilePath = null;
        lastModifiedTime = 0;
        isShowSerialNumber = false;

        this.datasourceId = datasourceId;

        this.putClientProperty("JTree.lineStyle", "Angled");
        setShowsRootHandles(true);      //设置根目录前是否显示图标
        this.setRootVisible(false);     //设置根目录是否显示

        // The renderer and expansion listener are instance field initializers, which Java runs
        // right after super(...) returns, so both are already built here.
        this.setCellRenderer(dataTreeCellRenderer);

        this.addTreeExpansionListener(treeExpansionListener);

        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);//设置多选自定义拖拽
        // Dragging copies the current selection; the discontiguous selection mode set above is
        // what lets several nodes be dragged together.
        new MetricTreeDragSource(this, DnDConstants.ACTION_COPY);
        // Example: Ctrl-select A and B, so oldPaths is [A, B]; a plain press on A keeps [A, B]
        // selected for a drag, and a plain release on A then narrows the selection to [A].
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = MetricTree.this.getPathForLocation(e.getX(), e.getY());
                    boolean isFind = false;
                    // Checks whether the pressed row is part of the previously kept selection; a
                    // press outside any row gives a null path and never matches.
                    if ((path != null) && (MetricTree.this.oldPaths != null)) {
                        for (int i = 0; i < MetricTree.this.oldPaths.length; i++) {
                            TreePath oldPath = MetricTree.this.oldPaths[i];
                            if (path.equals(oldPath)) {
                                isFind = true;
                                break;
                            }
                        }
                    }
                    // With Shift or Ctrl held, JTree's own handling of the modifier selection is
                    // left untouched.
                    if (!(e.isShiftDown() || e.isControlDown())) {
                        if (isFind) {
                            MetricTree.this.setSelectionPaths(MetricTree.this.oldPaths);
                        } else {
                            // A plain press outside every row passes null here, which clears the
                            // selection.
                            MetricTree.this.setSelectionPath(path);
                        }
                    }
                    // Records the selection produced by this press so mouseReleased can restore
                    // it.
                    MetricTree.this.newPaths = MetricTree.this.getSelectionPaths();
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = MetricTree.this.getPathForLocation(e.getX(), e.getY());
                    // A plain release on a row collapses any multi-selection to that row, which is
                    // what a normal click does once no drag happened.
                    if (!((path == null) || e.isShiftDown() || e.isControlDown())) {
                        MetricTree.this.setSelectionPath(path);
                        MetricTree.this.oldPaths = MetricTree.this.getSelectionPaths();
                    } else {
                        // Release on empty space or with a modifier restores what the press set,
                        // undoing changes JTree may have made in between.
                        MetricTree.this.setSelectionPaths(MetricTree.this.newPaths);
                        MetricTree.this.oldPaths = MetricTree.this.getSelectionPaths();
                    }
                }
            }
        });
        // Runs last so the model, renderer and listener are already in place when the root metrics
        // are loaded.
        refreshMetric();
    }

    public boolean isSorted() {
        return isSorted;
    }

    public void setSorted(boolean sorted) {
        isSorted = sorted;
    }

    public boolean isShowColumn() {
        return isShowColumn;
    }

    public void setShowColumn(boolean showColumn) {
        isShowColumn = showColumn;
    }

    /**
     * 构建数据树形结构
     */
    private void refreshMetric() {
        // Rebuilds the first level from MetricManager's root metrics; deeper levels are not
        // fetched until a node is expanded.
        try {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
            // Drops the whole previous tree, including any children already loaded, so a refresh
            // always starts collapsed at the first level.
            rootTreeNode.removeAllChildren();
            ExpandMutableTreeNode tmpChildTreeNode;
            List<Metric> metricList = MetricManager.getInstance().getRootMetrics();
            for(Metric metric:metricList){
                // Label text joins id and name with a space, e.g. id "M01" and name "Sales" give
                // "M01 Sales"; the Metric itself is kept as the node's object for later lookups.
                NameObject nameObject = new NameObject(metric.getName(), metric.getId() + " " + metric.getName(),metric);
                tmpChildTreeNode = null;
                tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
                // The Boolean.TRUE placeholder makes the node expandable before its children are
                // known; loadChildTreeNodes looks for exactly this marker.
                tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
                rootTreeNode.add(tmpChildTreeNode);
            }
            // Reload must follow the structural changes, since removeAllChildren and add on the
            // node do not notify the model themselves.
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
        }catch(GaltaNorException fqe){
        	// Library errors show their own message; remote-call failures show a fixed message,
        	// and in both cases the tree keeps whatever was built before the failure.
        	JOptionPane.showMessageDialog(this, fqe.getMessage());
        }catch(RemoteException re){
        	JOptionPane.showMessageDialog(this,"调用远程方法获取指标库失败");
        }
    }

    /**
     * 为指定节点加载子节点
     * @param selectedTreeNode
     */
    public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode){
        // Nodes whose object is not a NameObject, such as placeholders or the root, are never
        // loaded.
        Object userObj=selectedTreeNode.getUserObject();
        if (!(userObj instanceof NameObject)) {
            return;
        }
        //尚未加载子节点，只有"加载中"占位节点
        if(selectedTreeNode.getChildCount()==1&&Boolean.TRUE.equals(((ExpandMutableTreeNode)selectedTreeNode.getChildAt(0)).getUserObject())) {
            //移除占位节点
            selectedTreeNode.removeAllChildren();
            // The placeholder is already removed at this point, so a node whose object is null or
            // not a Metric ends up with no children and stays loaded as a leaf.
            NameObject nameObject = (NameObject)userObj;
            Object object = nameObject.getObject();
            if (object == null) {
                return;
            }
            if(object instanceof Metric){
                Metric metric = (Metric)object;
                // Each child is given its own placeholder, so a metric with no children in the
                // library still shows a handle until it is expanded once and found empty.
                List<Metric> metricList = MetricManager.getInstance().getChildrenByMetric(metric);
                for(Metric childMetric:metricList){
                    ExpandMutableTreeNode tmpChildTreeNode = null;
                    NameObject childNameObject = new NameObject(childMetric.getName(),childMetric.getId() + " " + childMetric.getName(),childMetric);
                    tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);
                    tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
                    selectedTreeNode.add(tmpChildTreeNode);
                }
            }

            //自动滚动至选中的TreePath
            if(selectedTreeNode != null){
                // Scrolls the expanded node into view, then reloads only that subtree so the new
                // children are shown; because the placeholder test fails afterwards, later
                // expansions reuse these children.
                scrollPathToVisible(GUICoreUtils.getTreePath(selectedTreeNode));
            }
            ((DefaultTreeModel)getModel()).reload(selectedTreeNode);
        }
    }


    public boolean isShowSerialNumber() {
        return isShowSerialNumber;
    }

    public void setShowSerialNumber(boolean isShowSerialNumber) {
        this.isShowSerialNumber = isShowSerialNumber;
    }

    /**
     * 树形列表展开、收缩事件
     */
    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
            // The node's user object is cast to NameObject, so only metric or attribute nodes are
            // expected to be expanded.
            @Override
            public void treeExpanded(final TreeExpansionEvent event) {
                // Normal user expansion defers loading to the event queue so JTree finishes its
                // own expansion first; the loaded children then appear through the reload in
                // loadChildTreeNodes.
                if( !isSycn){
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            TreePath selectedTreePath = event.getPath();
                            if (selectedTreePath == null) {
                                return;
                            }
                            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                            NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
                            if (userObj.getObject() != null) {
                                loadChildTreeNodes(selectedTreeNode);
                            }
                            selectedTreeNode.setExpanded(true);
                        }
                    });
                    return;
                }
                // Synchronous branch used while isSycn is true, so children exist as soon as
                // expandPath returns.
                TreePath selectedTreePath = event.getPath();
                if (selectedTreePath == null) {
                    return;
                }
                ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
                if (userObj.getObject() != null) {
                    loadChildTreeNodes(selectedTreeNode);
                }
                // Records on the node that it is expanded; treeCollapsed clears the same flag.
                selectedTreeNode.setExpanded(true);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                TreePath selectedTreePath = event.getPath();
                if (selectedTreePath == null) {
                    return;
                }
                ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                // Only the node's own flag changes; its loaded children are kept and are not
                // fetched again on the next expansion.
                selectedTreeNode.setExpanded(false);
            }
        };

    /**
     * 树节点的显示渲染
     */
    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
        // Icons are read once per renderer instance and reused for every cell.
        Icon metricIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/metric.png");
        Icon attrIcon = BaseUtils.readIcon( "/fenet/tree/ATTRIBUTE.png");
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value, boolean selected, boolean expanded,
                                                      boolean leaf, int row, boolean hasFocus) {
            // The superclass sets colors, default icons and toString() text; the branches below
            // only override text and icon for known node kinds.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
            Object userObj = treeNode.getUserObject();
            if (userObj instanceof NameDisplayName) {
                setIcon(fieldIcon);
            }else if (userObj instanceof NameObject) {
                NameObject nameObject = (NameObject) userObj;
                // A non-null display name wins over the plain name for the label.
                if (nameObject.getDisplayName() != null) {
                    setText(nameObject.getDisplayName());
                } else {
                    setText(nameObject.getName());
                }
                Object nameData = nameObject.getObject();
                if (nameData instanceof Metric) {
                    setIcon(metricIcon);
                } else if (nameData instanceof Attribute) {
                	setIcon(attrIcon);
                }
            } else if (userObj instanceof Boolean) {
                // Placeholder children render as a localized "Loading..." label with no icon until
                // loadChildTreeNodes replaces them.
                setIcon(null);
                setText(Inter.getLocText("Loading")+"...");
            }
            //如果数据源配置文件datasource.xml已更新，刷新指标树
            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            // Runs on every cell paint; nothing is checked unless a WEB-INF location is
            // configured.
            if (designerEnvManager.getWebinfLocation() != null) {
                File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() + File.separator + "resources"
                        + File.separator + "datasource.xml");
                // A rebuild is scheduled only once a configuration path has been recorded and
                // either that path or the file's last-modified time differs from the current
                // datasource.xml.
                if (datasourceFilePath != null &&
                        (!ComparatorUtils.equals(datasourceFilePath, datasourceXMLFile.toString())
                        || lastModifiedTime != datasourceXMLFile.lastModified())) {
                    // Deferred so the model is not rebuilt while a cell is being painted.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        	refreshMetric();
                        }
                    });
                }
            }
            return this;
        }
    };

    /**
     * Orders node objects: nulls first, non-NameObjects by toString(), table objects after plain
     * ones, and otherwise by display name falling back to name.
     */
    Comparator nameObjectTableComparator = new AbstractComparator() {
        protected int innerCompare(Object paramObj1, Object paramObj2) {
            if (paramObj1 == null || paramObj2 == null) {
                // Example: (null, x) gives -1, (x, null) gives 1, (null, null) gives 0.
                return paramObj1 == null && paramObj2 == null ? 0 : (paramObj1 != null ? 1 : -1);
            }
            if (!(paramObj1 instanceof NameObject) || !(paramObj2 instanceof NameObject)) {
                return paramObj1.toString().compareTo(paramObj2.toString());
            }

            // A TableNameObject compared with a plain NameObject gives 1 so tables sort after
            // plain entries; the mirror case below gives -1.
            if (paramObj1 instanceof TableNameObject) {
                if (!(paramObj2 instanceof TableNameObject)) {
                    return 1;
                }
            } else if (paramObj2 instanceof TableNameObject) {
                if (!(paramObj1 instanceof TableNameObject)) {
                    return -1;
                }
            }
            NameObject nameObject1 = (NameObject) paramObj1;
            NameObject nameObject2 = (NameObject) paramObj2;
            String cText1 = nameObject1.getName();
            if (nameObject1.getDisplayName() != null) {
                cText1 = nameObject1.getDisplayName();
            }
            String cText2 = nameObject2.getName();
            if (nameObject2.getDisplayName() != null) {
                cText2 = nameObject2.getDisplayName();
            }
            // Same display-name-before-name choice as the renderer, so the order matches the
            // labels shown.
            return ComparatorUtils.compare(cText1, cText2);
        }
    };

    //在指标树中展示已选择的指标
    public void showMetricSelectionNode(ArrayList<Metric> pathList) {
    	// Sync mode makes expandPath below load children before the next entry is searched; each
    	// entry starts a fresh breadth-first walk from the root, so a later entry can match a node
    	// loaded by expanding an earlier one.
    	isSycn = true;
        for(int i = 0;i < pathList.size();i ++){
            Metric metric = pathList.get(i);
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
            Enumeration en = rootTreeNode.breadthFirstEnumeration();
            while (en.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
                if(node.getUserObject() == null){
                    continue;
                }
                if(node.getUserObject() instanceof NameObject){
                    NameObject no = (NameObject)node.getUserObject();
                    Object object = no.getObject();
                    if(object !=null&&object instanceof Metric){
                        Metric metricObj = (Metric)object;
                        // Match is by id only, so every node holding a metric with that id is
                        // selected and expanded in turn; setSelectionPath replaces the selection,
                        // leaving only the last match selected.
                        if(metricObj.getId().equals(metric.getId())){
                            TreePath path = new TreePath(node.getPath());
                            setSelectionPath(path);
                            // Makes selecting a path also expand its parents so the match is
                            // visible.
                            setExpandsSelectedPaths(true);
                            makeVisible(path);
                            // Fires treeExpanded, which with isSycn true loads this node's
                            // children on the spot.
                            expandPath(path);
                        }
                    }
                }
            }

        }
        // Back to deferred loading for ordinary user expansions.
        isSycn = false;
    }
    
    public void showAttributeSelectionNode(ArrayList<Attribute> pathList) {
    	// Same walk as showMetricSelectionNode, but matching nodes whose object is an Attribute
    	// with the same id.
    	isSycn = true;
        for(int i = 0;i < pathList.size();i ++){
        	Attribute attribute = pathList.get(i);
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) getModel();
            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
            Enumeration en = rootTreeNode.breadthFirstEnumeration();
            while (en.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
                if(node.getUserObject() == null){
                    continue;
                }
                if(node.getUserObject() instanceof NameObject){
                    NameObject no = (NameObject)node.getUserObject();
                    Object object = no.getObject();
                    if(object !=null&&object instanceof Attribute){
                        Attribute attributeObj = (Attribute)object;
                        if(attributeObj.getId().equals(attribute.getId())){
                            TreePath path = new TreePath(node.getPath());
                            setSelectionPath(path);
                            setExpandsSelectedPaths(true);
                            makeVisible(path);
                            expandPath(path);
                        }
                    }
                }
            }

        }
        isSycn = false;
    }
    

    //根据传进来的报表id刷新指标树
    public void refreshMetric(String reportid) {
        try{
            //首先判断是否是GlobalReport
            if(reportid.equals("GlobalReport")){
                // The id "GlobalReport" reloads the full metric library; any other id shows only
                // that report's bound metrics, and reportid must not be null since equals is
                // called on it.
                refreshMetric();
            }else{
                // Clears all current nodes before filling in the report's bindings.
                DefaultTreeModel defaultTreeModel = (DefaultTreeModel)this.getModel();
                ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)defaultTreeModel.getRoot();
                rootTreeNode.removeAllChildren();

                //获取reportid对应的报表绑定信息列表
                ReportBindingList reportBindingList = ReportBindingListManager.getInstance().getReportBindingList(reportid);

                //取出指标相关信息列表
                List<ParamNameObject> list = reportBindingList.getMetricBindingList();
                for(ParamNameObject obj:list){
                    Metric metric = new Metric();
                    // A Metric is built from each binding: the binding's name becomes the id and
                    // its display name the metric name, e.g. name "M01" and display name "Sales"
                    // give the label "M01 Sales".
                    metric.setId(obj.getName());
                    metric.setName(obj.getDisplayName());
                    NameObject nameObject = new NameObject(metric.getName(), metric.getId() + " " + metric.getName(),metric);
                    ExpandMutableTreeNode tmpChildTreeNode = null;
                    // No placeholder child is added, so these nodes are leaves and never reach the
                    // lazy loading in loadChildTreeNodes.
                    tmpChildTreeNode = new ExpandMutableTreeNode(nameObject);
                    rootTreeNode.add(tmpChildTreeNode);
                }
                // As in the no-argument refresh, the reload must follow the added nodes so the
                // view shows the flat list.
                defaultTreeModel.reload(rootTreeNode);
                rootTreeNode.expandCurrentTreeNode(this);
            }

        }catch(GaltaNorException fqe){
        	JOptionPane.showMessageDialog(this, fqe.getMessage());
        }catch(RemoteException re){
        	JOptionPane.showMessageDialog(this,"调用远程方法获取指标库失败");
        }


    }

    
    /**
     * Null when the tree was built with the single-argument constructor.
     */
    public JComponent getOwner() {
        return owner;
    }
    
}
