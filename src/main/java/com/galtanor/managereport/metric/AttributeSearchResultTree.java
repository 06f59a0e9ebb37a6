/*
 * Shows attribute search results as a flat, root-hidden JTree. refreshMetric clears the root, asks
 * MetricManager for the attributes matching the search text, and adds one childless leaf per
 * attribute, labelled "id name". The mouse handlers store the selection in oldPaths and newPaths
 * so that pressing on an already selected node keeps a multi-node selection for dragging. A
 * double-click passes the selected attribute to an AttributeSourcePane owner, which reveals it in
 * the full attribute tree and switches panes. The renderer picks text and icon from each node's
 * user object.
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
 *<p>
 *Title:AttributeSearchResultTree.java
 *</p>
 *<p>
 *Description:属性搜索结果树
 *</p>
 */
public class AttributeSearchResultTree extends JTree {
	

	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
	private static final Icon datasourceIcon = BaseUtils.readIcon("/bof/complexreport/design/server/images/datasource.png");
	private static final Icon classTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/classTableData.png");
	private static final Icon hibernateTableDataIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/hibernateTableData.png");
	private static final Icon dataTableIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/dataTable.png");
	private static final Icon textIcon = BaseUtils.readIcon("/bof/complexreport/design/images/data/text.png");
	private static final Icon remedyIcon = BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png");
	private static final Icon table2Icon = BaseUtils.readIcon("bof/complexreport/design/images/data/table2.png");
	private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");
    
	public static final int PUBLIC = 1;
	public static final int PRIVATE = 2;

	public static final int DS_TYPE_DB = 1;// 数据库索引
	public static final int DS_TYPE_CLASS = 2;// 类索引
	public static final int DS_TYPE_HIBERNATE = 3;// hibernate
	public static final int DS_TYPE_DATATABLE = 4;// 数据表
	public static final int DS_TYPE_TEXT = 5;// 文本
	public static final int DS_TYPE_REMEDY = 6;// remedy数据源

	private boolean isSorted = true;

	private boolean isShowColumn = true;

	private String datasourceFilePath = null;

	private long lastModifiedTime = 0;


	/**
	 * Selection as it stood after the last left-button release. mousePressed compares the clicked
	 * path with it to decide whether to keep the whole group selected.
	 */
	private TreePath[] oldPaths;

	/**
	 * Selection captured at the end of mousePressed and put back on mouseReleased, so the release
	 * ends with the selection the press chose.
	 */
	private TreePath[] newPaths;

	/**
	 * Assigned from outside after construction (AttributeSourcePane sets it). It stays null until
	 * then.
	 */
	public MetricTreePopupMenu popupMenu;

	private boolean isShowSerialNumber = false;

	/**
	 * Null when built with the one-argument constructor. A double-click acts only when this is an
	 * AttributeSourcePane.
	 */
	private JComponent owner;

	private String datasourceId;
	
	private MetricTreePane metricTreePane;

	/**
	 * Constructor
	 * 
	 * @param owner
	 * @param datasourceId
	 */
	public AttributeSearchResultTree(JComponent owner,String datasourceId) {
		this(datasourceId);
		this.owner = owner;
	}

	/**
	 * Constructor
	 * 
	 * @param datasourceId
	 */
	public AttributeSearchResultTree(String datasourceId) {
		// The root must stay an ExpandMutableTreeNode: refreshMetric and the expansion listener
		// cast to that type. Leaves cannot have children, so only the hidden root ever expands.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
		this.datasourceId = datasourceId;
		putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRootVisible(false);
		// Field initialisers run after super() returns and before this body, so the renderer and
		// listener fields are already set here.
		this.setCellRenderer(dataTreeCellRenderer);
		this.addTreeExpansionListener(treeExpansionListener);
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// The drag source is not kept in a field. It is given this tree with copy as its drag
		// action.
		new AttributeTreeSearchResDragSource(this,DnDConstants.ACTION_COPY); 
		

		this.addMouseListener(new MouseAdapter() {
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

					// Without Shift or Ctrl, pressing on a node of the earlier selection restores
					// that whole selection; pressing elsewhere selects only the clicked path. For
					// example, with A and B selected, pressing B keeps A and B, while pressing C
					// selects only C. With a modifier held, the selection is left as the press
					// made it.
					if (!(e.isShiftDown() || e.isControlDown())) {
						if (isFind) {
							setSelectionPaths(oldPaths);
						} else {
							setSelectionPath(path);
						}
					}

					newPaths = getSelectionPaths();
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					setSelectionPaths(newPaths);
					oldPaths = getSelectionPaths();
				}
			}

			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					Object obj = e.getSource();
					if (obj instanceof AttributeSearchResultTree) {
						AttributeSearchResultTree tree = (AttributeSearchResultTree) obj;
						// The user object is cast to NameObject, which holds for every leaf
						// refreshMetric adds.
						if(tree.getSelectionPath() != null && tree.getSelectionPath().getLastPathComponent() instanceof DefaultMutableTreeNode){
							DefaultMutableTreeNode node =(DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent();
							ArrayList<Attribute> attrPathList = new ArrayList<Attribute>();
							NameObject no = (NameObject) node.getUserObject();
							Object object = no.getObject();
							if (object != null && object instanceof Attribute) {
								Attribute attr = (Attribute) object;
								attrPathList.add(attr);
								// Passes a one-element path list holding just this attribute, then
								// switches the owner back to the attribute tree pane.
								if(owner instanceof AttributeSourcePane){//显示在属性树面板中
									((AttributeSourcePane)owner).getAttributeTree().showAttributeSelectionNode(attrPathList);
									((AttributeSourcePane)owner).showTreePane();
								}
							}
						 } 
                    }

				} 
			}
		});
	}

	
	/**
	 * Builds the chain from metricid up through parent ids, inserting each found entry at index 0,
	 * so the list ends ordered from the top ancestor down. For example, C (parent B) and B (parent
	 * A), where A has an empty parent, gives [A, B, C]. The recursion stops on an empty lookup
	 * result or an empty parent id.
	 */
	public void getMetricTreeNodePath(Metric metric,String metricid,ArrayList<Metric> pathList){
		List<Metric> metricList = MetricManager.getInstance().getMetricList(metric, metricid);
		if(metricList.size()>0){
			pathList.add(0, metricList.get(0));
			if(!StringUtil.isNullOrEmpty(metricList.get(0).getParentId())){
				getMetricTreeNodePath(metric, metricList.get(0).getParentId(), pathList);
			}
		}
	}
	/**
	 * 是否可排序
	 * 
	 * @return boolean
	 */
	public boolean isSorted() {
		return isSorted;
	}

	/**
	 * 设置变量isSorted
	 * 
	 * @param sorted
	 *            boolean
	 */
	public void setSorted(boolean sorted) {
		isSorted = sorted;
	}

	/**
	 * 是否将列显示在树节点中
	 * 
	 * @return boolean
	 */
	public boolean isShowColumn() {
		return isShowColumn;
	}

	/**
	 * 设置是否显示列
	 * 
	 * @param showColumn
	 *            boolean
	 */
	public void setShowColumn(boolean showColumn) {
		isShowColumn = showColumn;
	}

	/**
	 * 按查询条件搜索属性，更新树节点
	 */
	public void refreshMetric(String cearchStr) {
		try {
			DefaultTreeModel defaultTreeModel = ((DefaultTreeModel) this
					.getModel());
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			// Every call discards all earlier results before searching, so the tree shows only the
			// latest search.
			rootTreeNode.removeAllChildren();
			// Chinese blank characters are trimmed from the text before it is used as the search
			// clause.
			List<Attribute> attributeList = MetricManager.getInstance()
					.searchAttributeAccordClause(
							StringUtil.trimChineseBlank(cearchStr));
			for (Attribute attribute : attributeList) {
				// The name is the attribute name and the display name is id, space, name. The
				// renderer shows the display name, so an attribute with id 101 named 收入 appears as
				// "101 收入".
				NameObject nameObject = new NameObject(attribute.getName(),attribute.getId()+" "+attribute.getName(),attribute);
				DefaultMutableTreeNode tmpChildTreeNode = new DefaultMutableTreeNode(nameObject);
				tmpChildTreeNode.setAllowsChildren(false);
				rootTreeNode.add(tmpChildTreeNode);
			
				// The expanded flag is set only when at least one attribute was added.
				rootTreeNode.setExpanded(true);
			}
			// The model is reloaded before expanding so the view knows the new children when the
			// root is expanded.
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);
		} catch (GaltaNorException fqe) {
			((DefaultTreeModel) this.getModel()).reload();
		} catch (RemoteException re) {
			((DefaultTreeModel) this.getModel()).reload();
			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}

	/**
	 * 树节点的展开或闭合监听器
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {
		public void treeExpanded(TreeExpansionEvent event) {
			// Expansion updates the node's flag later on the event thread, while collapse (below)
			// updates it at once.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					TreePath selectedTreePath = event.getPath();
					if (selectedTreePath == null)
						return;

					ExpandMutableTreeNode selectedTreeNode = ((ExpandMutableTreeNode) selectedTreePath
							.getLastPathComponent());
					selectedTreeNode.setExpanded(true);

				}
			});

		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null)
				return;

			ExpandMutableTreeNode selectedTreeNode = ((ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent());
			selectedTreeNode.setExpanded(false);

		}
	};

	/**
	 * 树节点渲染器
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon metricIcon = 	BaseUtils.readIcon("/fenet/tree/METRIC.png");
		Icon attrIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/attribute.png");

		public java.awt.Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The default renderer sets colours, text and icon first. The code below overrides
			// text and icon per user-object type, and the first matching type wins.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {

				setIcon(fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;

				// Prefers the display name, for example "101 收入" over "收入".
				if(nameObject.getDisplayName()!=null){
					setText(nameObject.getDisplayName());
				}else {
					setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();

				if(nameData instanceof Metric){
					setIcon(metricIcon);
				}else if(nameData instanceof Attribute){
					setIcon(attrIcon);
				} 
			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading") + "...");

			}

			// Refresh the tree if the path or modification time of datasource.xml changed
			DesignerEnvManager designerEnvManager = DesignerEnvManager
					.getEnvManager();
			if (designerEnvManager.getWebinfLocation() != null) {
				File datasourceXMLFile = new File(designerEnvManager
						.getWebinfLocation()
						+ File.separator + "resources" + File.separator
						+ "datasource.xml");
				if (datasourceFilePath != null
						&& (!ComparatorUtils.equals(datasourceFilePath,
								datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile
								.lastModified())) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refreshMetric("");
						}
					});
				}
			}
			// The same renderer component is returned for every cell, as DefaultTreeCellRenderer
			// expects.
			return this;
		}
	};

	/**
	 * java.util.Comparator 表排序
	 */
	Comparator nameObjectTableComparator = new AbstractComparator() {

		protected int innerCompare(Object obj1, Object obj2) {
			// For example, (null, x) gives -1, (x, null) gives 1, and two nulls give 0.
			if (obj1 == null || obj2 == null) // 当o1和o2存在null的时候
				return obj1 == null && obj2 == null ? 0 : obj1 != null ? 1 : -1;

			if (obj1 instanceof NameObject && obj2 instanceof NameObject) {
				if (obj1 instanceof TableNameObject) { // o1是数据表
					if (!(obj2 instanceof TableNameObject)) { // 数据列排在最前面
						return 1;
					} // 当o1、o2都是数据表时，排序一致
				} else { // o1是节点,o2可能也是节点
					if (obj2 instanceof TableNameObject) { // 节点型放在最前面
						return -1;
					} // 当o1、o2都是节点时，排序一致
				}
				NameObject nameObject1 = (NameObject) obj1;
				NameObject nameObject2 = (NameObject) obj2;
				String cText1 = nameObject1.getName();
				if(nameObject1.getDisplayName()!=null)
					cText1 = nameObject1.getDisplayName();

				String cText2 = nameObject2.getName();
				if(nameObject2.getDisplayName()!=null)
					cText2 = nameObject2.getDisplayName();

				return ComparatorUtils.compare(cText1, cText2);
			} else {
				// Also reached when only one of the two is a NameObject.
				return obj1.toString().compareTo(obj2.toString());
			}
		}
	};


	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	public void setShowSerialNumber(boolean isShowSerialNumber) {
		this.isShowSerialNumber = isShowSerialNumber;
	}

	public JComponent getOwner() {
		return owner;
	}


	public MetricTreePane getMetricTreePane() {
		return metricTreePane;
	}


	public void setMetricTreePane(MetricTreePane metricTreePane) {
		this.metricTreePane = metricTreePane;
	}
	
}
