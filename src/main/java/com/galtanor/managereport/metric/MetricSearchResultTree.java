/*
 * Shows the metrics that match a search clause as a flat list of leaves under a hidden root, which
 * can be dragged out or opened in the full metric tree. refreshMetric rebuilds the list from
 * MetricManager, and the cell renderer draws each leaf from the NameObject it holds. A
 * double-click uses getMetricTreeNodePath to collect the clicked metric's ancestors and hands that
 * chain to the owning MetricSourcePane, which switches back to its tree pane. The mouse press and
 * release handlers share oldPaths and newPaths, so a press on an already selected row keeps a
 * multi-row selection for dragging.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.base.core.TableNameObject;
import bof.complexreport.data.util.AbstractComparator;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.RemoteException;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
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
 * Tree showing the metrics matching a search clause.
 */
public class MetricSearchResultTree extends JTree {
    public static final int PRIVATE = 2;
    public static final int PUBLIC = 1;

    public static final int DS_TYPE_DB = 1;
    public static final int DS_TYPE_CLASS = 2;
    public static final int DS_TYPE_HIBERNATE = 3;
    public static final int DS_TYPE_DATATABLE = 4;
    public static final int DS_TYPE_TEXT = 5;
    public static final int DS_TYPE_REMEDY = 6;

    /**
     * Keeps the owner so a double-click can reach the MetricSourcePane; with the one-argument
     * constructor owner stays null and a double-click changes only the selection.
     */
    public MetricSearchResultTree(JComponent owner, String datasourceId) {
        this(datasourceId);
        this.owner = owner;
    }

    /**
     * The root is an ExpandMutableTreeNode with empty text and is hidden, so results appear as
     * top-level rows; refreshMetric casts the root back to ExpandMutableTreeNode, so the model
     * must keep this root.
     */
    public MetricSearchResultTree(String datasourceId) {
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));

        this.isSorted = true;
        this.isShowColumn = true;
        this.datasourceFilePath = null;
        this.lastModifiedTime = 0;
        this.isShowSerialNumber = false;
        this.datasourceId = datasourceId;
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setShowsRootHandles(true);
        this.setRootVisible(false);

        this.setCellRenderer(dataTreeCellRenderer);
        this.addTreeExpansionListener(treeExpansionListener);

        // Discontiguous selection lets Ctrl-click pick several metrics for one drag.
        this.getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // No reference to the drag source is kept; drags from this tree offer only the copy
        // action.
        new MetricTreeSearchResDragSource(this, DnDConstants.ACTION_COPY);

        // 添加双击，展现所在指标库中的位置
        this.addMouseListener(new MouseAdapter() {
            // On a plain left press over a row from the last released selection, the whole earlier
            // selection is restored rather than narrowed to one row, so several metrics can be
            // dragged together; a press on another row selects only that row, and a press on empty
            // space passes a null path, which clears the selection.
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    TreePath path = getPathForLocation(e.getX(), e.getY());

                    boolean isFind = false;
                    if (path != null && oldPaths != null) {
                        for (int i = 0; i < oldPaths.length; i++) {
                            if (path.equals(oldPaths[i])) {
                                isFind = true;
                                break;
                            }
                        }
                    }

                    // With Shift or Ctrl held, the selection is left to the tree's own handling.
                    if (!e.isShiftDown() && !e.isControlDown()) {
                        if (isFind) {
                            setSelectionPaths(oldPaths);
                        } else {
                            setSelectionPath(path);
                        }
                    }

                    // Saved so that mouseReleased can reapply the selection that was current when
                    // the button went down.
                    newPaths = getSelectionPaths();
                }

            }

            public void mouseReleased(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // Puts back the press-time selection and records it as oldPaths, the set the
                    // next press is compared against.
                    setSelectionPaths(newPaths);
                    oldPaths = getSelectionPaths();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // The node acted on is the first selected path, which the first click of the
                // double-click has just set.
                if (e.getClickCount() == 2) {

                    Object obj = e.getSource();
                    if (obj instanceof MetricSearchResultTree) {
                        MetricSearchResultTree tree = (MetricSearchResultTree) obj;
                        if (tree.getSelectionPath() != null
                                && tree.getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode) {

                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();

                            ArrayList<Metric> pathList = new ArrayList<Metric>();
                            // Each result leaf holds a NameObject whose payload is the Metric, as
                            // built in refreshMetric.
                            NameObject no = (NameObject) node.getUserObject();
                            Object object = no.getObject();
                            if (object != null && object instanceof Metric) {
                                final Metric metric = (Metric) object;

                                // pathList ends up ordered from the top ancestor down to the
                                // clicked metric, which is the order showMetricSelectionNode
                                // receives.
                                getMetricTreeNodePath(metric, metric.getId(), pathList);

                                // Without a MetricSourcePane owner the collected path is
                                // discarded.
                                if (owner instanceof MetricSourcePane) {
                                    ((MetricSourcePane) owner).getMetricTree().showMetricSelectionNode(pathList);
                                    ((MetricSourcePane) owner).showTreePane();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks up the parent chain one lookup at a time: each call asks MetricManager for metricid,
     * puts the first match at the front of pathList and recurses on that match's parent id. It
     * stops on an empty result or on a null or empty parent id. For C whose parent is B whose
     * parent A has none, the list grows [C], [B, C], [A, B, C]. The metric argument is passed
     * unchanged to every lookup, and the caller supplies an empty list.
     */
    public void getMetricTreeNodePath(Metric metric, String metricid, ArrayList<Metric> pathList) {
        List<Metric> metricList = MetricManager.getInstance().getMetricList(metric, metricid);

        if (metricList.size() > 0) {
            pathList.add(0, metricList.get(0));

            if (!StringUtil.isNullOrEmpty(metricList.get(0).getParentId())) {
                getMetricTreeNodePath(metric, metricList.get(0).getParentId(), pathList);
            }
        }
    }

    public boolean isSorted() {
        return isSorted;
    }

    public void setSorted(boolean sorted) {
        this.isSorted = sorted;
    }

    public boolean isShowColumn() {
        return isShowColumn;
    }

    public void setShowColumn(boolean showColumn) {
        this.isShowColumn = showColumn;
    }

    /**
     * Replaces every result with the metrics matching the clause, each as a leaf showing its name.
     * A GaltaNorException leaves the tree empty without a message; a RemoteException shows a
     * dialog and also leaves it empty.
     */
    public void refreshMetric( String cearchStr) {
        // Children are removed before the search, so when either exception is caught the reload
        // shows an empty tree rather than the old results.
        try {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this.getModel();

            ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel.getRoot();
            rootTreeNode.removeAllChildren();

            // trim Chinese blanks from the search string first
            List<Metric> metricList = MetricManager.getInstance().searchMetricAccordClause(StringUtil.trimChineseBlank(cearchStr));

            for (Metric metric : metricList) {
                // The display name is the id, a space and the name, and the renderer prefers it:
                // id M01 with name Sales is drawn as M01 Sales.
                NameObject nameObject = new NameObject(metric.getName(), metric.getId() + " " + metric.getName(), metric);

                DefaultMutableTreeNode defaultChildTreeNode = null;
                defaultChildTreeNode = new DefaultMutableTreeNode(nameObject);
                // Each result is a leaf that cannot take children.
                defaultChildTreeNode.setAllowsChildren(false);

                rootTreeNode.add(defaultChildTreeNode);
            }

            // reload makes the view pick up the rebuilt child list before the root is expanded.
            defaultTreeModel.reload(rootTreeNode);
            rootTreeNode.expandCurrentTreeNode(this);
        } catch (GaltaNorException fqe) {
            ((DefaultTreeModel) this.getModel()).reload();
        } catch (RemoteException re) {
            ((DefaultTreeModel) this.getModel()).reload();
            JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
        }
    }

    public boolean isShowSerialNumber() {
        return isShowSerialNumber;
    }

    public void setShowSerialNumber(boolean isShowSerialNumber) {
        this.isShowSerialNumber = isShowSerialNumber;
    }

    public JComponent getOwner() {
        return owner;
    }

    /**
     * Icons are read once when the class loads and are shared by all instances.
     */
    private final static Icon fieldIcon = BaseUtils.readIcon(
            "bof/complexreport/design/images/data/field.png");
    private final static Icon datasourceIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/server/images/datasource.png");
    private final static Icon classTableDataIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/data/images/source/classTableData.png");
    private final static Icon hibernateTableDataIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/data/images/source/hibernateTableData.png");
    private final static Icon dataTableIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/images/data/dataTable.png");
    private final static Icon textIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/images/data/text.png");
    private final static Icon remedyIcon = BaseUtils.readIcon(
            "/bof/complexreport/design/data/images/source/remedyTableData.png");

    private final static Icon table2Icon = BaseUtils.readIcon(
            "bof/complexreport/design/images/data/table2.png");
    private final static Icon tableIcon = BaseUtils.readIcon(
            "bof/complexreport/design/images/data/table.png");

    private boolean isSorted;
    private boolean isShowColumn;
    /**
     * Path and modification time of the datasource file last loaded, compared by the renderer to
     * decide on a refresh; the constructor sets the path to null, which keeps that check off until
     * the path is assigned.
     */
    private String datasourceFilePath;
    private long lastModifiedTime;

    /**
     * oldPaths is the selection after the last left release and newPaths the selection captured at
     * the last left press; both are null until the first click.
     */
    private TreePath[] oldPaths;
    private TreePath[] newPaths;

    /**
     * Assigned by the owning pane after construction and opened there on a right press.
     */
    public MetricTreePopupMenu popupMenu;

    private boolean isShowSerialNumber;
    private JComponent owner;

    private String datasourceId;

    private MetricTreePane metricTreePane;

    public MetricTreePane getMetricTreePane() {
        return metricTreePane;
    }

    public void setMetricTreePane(MetricTreePane metricTreePane) {
        this.metricTreePane = metricTreePane;
    }

    /**
     * Copies the view's expand state onto each ExpandMutableTreeNode, so every node that is
     * expanded or collapsed must be of that type for the casts to hold. Expansion is recorded
     * later on the event thread, after the tree finishes the current expansion; collapse is
     * recorded at once.
     */
    TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
        public void treeExpanded(final TreeExpansionEvent event) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TreePath selectedTreePath = event.getPath();
                    if (selectedTreePath == null) {
                        return;
                    }
                    ExpandMutableTreeNode selectedTreeNode =
                            (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
                    selectedTreeNode.setExpanded(true);
                }
            });
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            TreePath selectedTreePath = event.getPath();
            if (selectedTreePath == null) {
                return;
            }
            ExpandMutableTreeNode selectedTreeNode =
                    (ExpandMutableTreeNode) selectedTreePath.getLastPathComponent();
            selectedTreeNode.setExpanded(false);
        }
    };

    /**
     * Starts from the default rendering, then sets text and icon by user object type.
     * NameDisplayName gets the field icon. NameObject shows its display name, or its name when
     * that is null, with an icon chosen by whether the payload is a Metric or an Attribute. A
     * Boolean marks a placeholder row, drawn as the localized Loading text followed by dots, with
     * no icon. Other user objects keep the default look.
     */
    private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
        Icon metricIcon = BaseUtils.readIcon(
                "/bof/complexreport/design/images/report/resource/metric.png");
        Icon attrIcon = BaseUtils.readIcon(
                "/fenet/tree/ATTRIBUTE.png");

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;

            Object userObj = treeNode.getUserObject();
            if (userObj instanceof NameDisplayName) {
                this.setIcon(fieldIcon);
            } else if (userObj instanceof NameObject) {
                NameObject nameObject = (NameObject) userObj;

                if(nameObject.getDisplayName() != null) {
                    this.setText(nameObject.getDisplayName());
                } else {
                    this.setText(nameObject.getName());
                }

                Object nameData = nameObject.getObject();
                if(nameData instanceof Metric) {
                    this.setIcon(metricIcon);
                } else if(nameData instanceof Attribute) {
                    this.setIcon(attrIcon);
                }
            } else if (userObj instanceof Boolean) {
                this.setIcon(null);
                this.setText(Inter.getLocText("Loading") + "...");
            }

            // Checked on every cell paint against resources/datasource.xml under the designer's
            // WEB-INF location; nothing happens while no WEB-INF location is set.
            DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
            if(designerEnvManager.getWebinfLocation() != null) {
                File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() +
                        File.separator + "resources" + File.separator +
                        "datasource.xml");

                // refresh when the datasource file changed since it was last loaded
                if(MetricSearchResultTree.this.datasourceFilePath != null &&
                        (!ComparatorUtils.equals(MetricSearchResultTree.this.datasourceFilePath, datasourceXMLFile.toString()) ||
                                MetricSearchResultTree.this.lastModifiedTime != datasourceXMLFile.lastModified()) ){

                    // Queued so that the model is rebuilt after the current paint has finished
                    // rather than during it; the empty clause is passed to refreshMetric as the
                    // search text.
                    SwingUtilities.invokeLater(new Runnable(){

                        public void run() {
                            MetricSearchResultTree.this.refreshMetric("");
                        }


                    });
                }

            }


            return this;
        }

    };

    /**
     * Orders null before any object, a plain NameObject before a TableNameObject, then by display
     * name, falling back to name, through ComparatorUtils.compare. Pairs that are not both
     * NameObjects are compared by toString. For example, null against anything gives -1, two nulls
     * give 0, and a TableNameObject against a plain NameObject gives 1 whatever their names.
     */
    Comparator nameObjectTableComparator = new AbstractComparator() {
        protected int innerCompare(Object obj1, Object obj2) {
            if (obj1 == null || obj2 == null) {
                return obj1 == null && obj2 == null ? 0 : obj1 != null ? 1 : -1;
            } else {
                if (obj1 instanceof NameObject && obj2 instanceof NameObject) {
                    if (obj1 instanceof TableNameObject) {
                        if (!(obj2 instanceof TableNameObject)) {
                            return 1;
                        }
                    } else if (obj2 instanceof TableNameObject &&
                            !(obj1 instanceof TableNameObject)) {
                        return -1;
                    }

                    NameObject nameObject1 = (NameObject) obj1;
                    NameObject nameObject2 = (NameObject) obj2;

                    String cText1 = nameObject1.getName();
                    if(nameObject1.getDisplayName() != null) {
                        cText1 = nameObject1.getDisplayName();
                    }

                    String cText2 = nameObject2.getName();
                    if(nameObject2.getDisplayName() != null) {
                        cText2 = nameObject2.getDisplayName();
                    }

                    return ComparatorUtils.compare(cText1, cText2);
                } else {
                    return obj1.toString().compareTo(obj2.toString());
                }

            }
        }
    };
}
