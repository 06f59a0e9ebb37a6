/*
 * Shows the metric attribute library as a lazily loaded Swing tree. refreshAttribute fills the
 * hidden root with MetricManager's root attributes, each wrapped in a NameObject node with one
 * placeholder child holding Boolean.TRUE. Expanding a node fires treeExpansionListener, which
 * calls loadChildTreeNodes to swap the placeholder for real children, and the renderer draws
 * placeholders as a loading row. refreshAttribute(String) instead fills the root with a report's
 * bound attributes as leaves. The mouse listener carries the selection across press and release
 * through oldPaths and newPaths, and showAttributeSelectionNode sets isSycn so expansion loads
 * inline while it searches.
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
import bof.util.StringUtil;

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
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AttributeTree extends JTree {

	public static final int PRIVATE = 0X02;

	public static final int PUBLIC = 0X01;

	public final static int DS_TYPE_DB = 1;

	/**
	 * Each data source type code is one more than the previous, so DB through REMEDY run from 1 to
	 * 6.
	 */
	public final static int DS_TYPE_CLASS = DS_TYPE_DB + 1;

	public final static int DS_TYPE_HIBERNATE = DS_TYPE_CLASS + 1;

	public final static int DS_TYPE_DATATABLE = DS_TYPE_HIBERNATE + 1;

	public final static int DS_TYPE_TEXT = DS_TYPE_DATATABLE + 1;

	public final static int DS_TYPE_REMEDY = DS_TYPE_TEXT + 1;

	/**
	 * field icon
	 */

	private final static Icon fieldIcon = BaseUtils
			.readIcon("bof/complexreport/design/images/data/field.png");

	/**
	 * data source icon
	 */

	private final static Icon datasourceIcon = BaseUtils
			.readIcon("/bof/complexreport/design/server/images/datasource.png");

	/**
	 * Class Table data
	 */

	private final static Icon classTableDataIcon = BaseUtils.readIcon(
			"/bof/complexreport/design/data/images/source/classTableData.png");

	/**
	 * hibernate Table data
	 */

	private final static Icon hibernateTableDataIcon = BaseUtils
			.readIcon(
					"/bof/complexreport/design/data/images/source/hibernateTableData.png");

	/**
	 * Data Table icon
	 */

	private final static Icon dataTableIcon = BaseUtils
			.readIcon("/bof/complexreport/design/images/data/dataTable.png");

	/**
	 * text icon
	 */

	private final static Icon textIcon = BaseUtils
			.readIcon("/bof/complexreport/design/images/data/text.png");

	/**
	 * remedy table data icon
	 */

	private final static Icon remedyIcon = BaseUtils.readIcon(
			"/bof/complexreport/design/data/images/source/remedyTableData.png");

	/**
	 * table2 icon
	 */

	private final static Icon table2Icon = BaseUtils
			.readIcon("bof/complexreport/design/images/data/table2.png");

	/**
	 * table icon
	 */

	private final static Icon tableIcon = BaseUtils
			.readIcon("bof/complexreport/design/images/data/table.png");

	/**
	 * 判断树状是否按名字大小排序
	 */
	private boolean isSorted;

	/**
	 * 是否显示列
	 */
	private boolean isShowColumn;

	/**
	 * The renderer compares this with the current datasource.xml path, and while it stays null the
	 * renderer never triggers a refresh.
	 */
	private String datasourceFilePath = null;

	/**
	 * The renderer compares this with the modification time of datasource.xml, and a different
	 * value triggers a refresh.
	 */
	private long lastModifiedTime = 0;

	/**
	 * Selection recorded after the last left-button release; a press on any of these paths
	 * restores all of them.
	 */
	private TreePath[] oldPaths;

	/**
	 * Selection recorded at the last left-button press, reapplied on release when Shift or Ctrl is
	 * held or the release is off a row.
	 */
	private TreePath[] newPaths;

	public MetricTreePopupMenu popupMenu;

	/**
	 * 判断是否按名字排序
	 * 
	 * @return boolean 是否排序
	 */
	public boolean isSorted() {
		return isSorted;
	}

	/**
	 * 设置是否按名字排序
	 * 
	 * @param sorted
	 *            boolean 是否排序
	 */
	public void setSorted(boolean sorted) {
		isSorted = sorted;
	}

	/**
	 * 判断是否需要加上列
	 * 
	 * @return boolean 是否需要加上列
	 */
	public boolean isShowColumn() {
		return isShowColumn;
	}

	/**
	 * 设置是否加上列
	 * 
	 * @param showColumn
	 *            boolean 是否加上列
	 */
	public void setShowColumn(boolean showColumn) {
		isShowColumn = showColumn;
	}

	/**
	 * 加载根属性节点
	 */
	private void refreshAttribute() {
		// Fetches the root attributes before clearing the root, so if the fetch throws, the
		// previous children stay and only a message dialog is shown.
		try {
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
					.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();

			List<Attribute> attributeList = MetricManager.getInstance()
					.getRootAttributes();
			rootTreeNode.removeAllChildren();

			for (Attribute attribute : attributeList) {
				NameObject nameObject = null;
				// The second argument joins id and name with a space, so id A01 and name Region
				// give A01 Region; the Attribute itself is kept as the object for the renderer and
				// tooltip.
				nameObject = new NameObject(attribute.getName(), attribute
						.getId()
						+ " " + attribute.getName(), attribute);

				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
						nameObject);
				// The placeholder gives the node an expand handle and marks it as not yet loaded
				// for loadChildTreeNodes.
				tmpChildTreeNode
						.add(new ExpandMutableTreeNode((Boolean.TRUE)));
				rootTreeNode.add(tmpChildTreeNode);

			}
			// Adding to nodes directly fires no model events, so reload tells the tree the whole
			// subtree changed.
			defaultTreeModel.reload(rootTreeNode);
			rootTreeNode.expandCurrentTreeNode(this);
		} catch (GaltaNorException fqe) {
			JOptionPane.showMessageDialog(this, fqe.getMessage());
		} catch (RemoteException re) {

			JOptionPane.showMessageDialog(this, "调用远程方法获取指标库失败");
		}
	}

	/**
	 * 加载子节点
	 * 
	 * @param selectedTreeNode
	 *            ExpandMutableTreeNode
	 */
	public void loadChildTreeNodes(ExpandMutableTreeNode selectedTreeNode) {
		// Ignores nodes that do not wrap a NameObject, such as placeholders.
		Object userObj = selectedTreeNode.getUserObject();
		if (!(userObj instanceof NameObject))
			return;
		// Loads only while the single placeholder is present, so each node fetches its children
		// once and later expansions do nothing.
		if ((selectedTreeNode.getChildCount() == 1)
				&& Boolean.TRUE
						.equals(((ExpandMutableTreeNode) selectedTreeNode
								.getChildAt(0)).getUserObject())) {
			selectedTreeNode.removeAllChildren();

			NameObject nameObject = (NameObject) userObj;
			Object object = nameObject.getObject();
			// The placeholder is already removed at this point, so a node without an object ends
			// with no children.
			if (object == null) {
				return;
			}

			if (object instanceof Attribute) {
				Attribute attr = (Attribute) object;

				List<Attribute> attrList = MetricManager.getInstance()
						.getChildrenByAttribute(attr);
				for (Attribute childAttr : attrList) {
					ExpandMutableTreeNode tmpChildTreeNode = null;
					NameObject childNameObject = new NameObject(childAttr
							.getName(), childAttr.getId() + " "
							+ childAttr.getName(), childAttr);
					tmpChildTreeNode = new ExpandMutableTreeNode(childNameObject);
					// Each child gets its own placeholder, so the tree loads one level at a time.
					tmpChildTreeNode.add(new ExpandMutableTreeNode(Boolean.TRUE));
					selectedTreeNode.add(tmpChildTreeNode);

				}
			}

			if (selectedTreeNode != null) {
				// Scrolls to the expanded node; the reload that follows publishes its new
				// children.
				TreePath treePath = GUICoreUtils.getTreePath(selectedTreeNode);
				scrollPathToVisible(treePath);
			}
			((DefaultTreeModel) this.getModel()).reload(selectedTreeNode);
		}
	}

	/**
	 * 判断是否显示序号
	 * 
	 * @return boolean
	 */
	public boolean isShowSerialNumber() {
		return isShowSerialNumber;
	}

	/**
	 * 设置是否显示序号
	 * 
	 * @param isShowSerialNumber
	 */
	public void setShowSerialNumber(boolean isShowSerialNumber) {
		this.isShowSerialNumber = isShowSerialNumber;
	}

	// 是否显示序号
	private boolean isShowSerialNumber;

	/**
	 * Registers the tree with the shared ToolTipManager so getToolTipText is consulted; the delays
	 * are set on the shared instance and so apply to every component it manages.
	 */
	public AttributeTree(JComponent owner, String datasourceId) {
		this(datasourceId);
		this.owner = owner;
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		toolTipManager.registerComponent(this);
		toolTipManager.setInitialDelay(1);
		toolTipManager.setReshowDelay(1);
		toolTipManager.setDismissDelay(180000); // 3分钟
	}

	public AttributeTree(String datasourceId) {
		// Starts with a hidden root holding an empty string, which refreshAttribute fills at the
		// end of this constructor.
		super(new DefaultTreeModel(new ExpandMutableTreeNode("")));

		this.isSorted = true;
		this.isShowColumn = true;
		this.datasourceId = datasourceId;

		this.putClientProperty("JTree.lineStyle", "Angled");
		setShowsRootHandles(true);
		setRootVisible(false);
		// dataTreeCellRenderer and treeExpansionListener are field initializers, which Java runs
		// before this constructor body, so both are already set here.
		setCellRenderer(dataTreeCellRenderer);
		this.addTreeExpansionListener(treeExpansionListener);
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		// Lets nodes be dragged out of the tree as copy operations.
		new AttributeTreeDragSource(this, DnDConstants.ACTION_COPY);

		addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// A plain press on a row that belongs to the last recorded selection keeps that
				// whole selection; a plain press elsewhere selects only that row, or clears the
				// selection on empty space.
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

					if (!e.isShiftDown() && !e.isControlDown()) {
						if (isFind)
							setSelectionPaths(oldPaths);
						else
							setSelectionPath(path);
					}
					// Recorded so mouseReleased can put it back when modifiers are held or the
					// release is off a row.
					newPaths = getSelectionPaths();
				}

			}

			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e)) {
					TreePath path = getPathForLocation(e.getX(), e.getY());

					// A plain release on a row selects only that row; otherwise the selection from
					// the press is restored. Either way oldPaths records the result for the next
					// press.
					if (path != null && !e.isShiftDown() && !e.isControlDown()) {
						setSelectionPath(path);
						oldPaths = getSelectionPaths();
					} else {
						setSelectionPaths(newPaths);
						oldPaths = getSelectionPaths();
					}
				}

			}

		});
		this.refreshAttribute();
	}

	public JComponent getOwner() {
		return owner;
	}

	private JComponent owner;

	private String datasourceId;

	/**
	 * When true, treeExpanded loads children inline instead of deferring them; only
	 * showAttributeSelectionNode sets it.
	 */
	private boolean isSycn = false;

	private int k = 0;

	/**
	 * 实现树节点的懒加载(lazy load)
	 */
	TreeExpansionListener treeExpansionListener = new TreeExpansionListener() {

		public void treeExpanded(TreeExpansionEvent event) {
			// Loading is normally queued with invokeLater, so it runs after the current expansion
			// event has been handled.
			if (!isSycn) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						TreePath selectedTreePath = event.getPath();
						if (selectedTreePath == null)
							return;
						ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
								.getLastPathComponent();
						NameObject userObj = (NameObject) selectedTreeNode
								.getUserObject();
						if (userObj.getObject() != null)
							loadChildTreeNodes(selectedTreeNode);
						selectedTreeNode.setExpanded(true);
					}
				});
				return;
			}
			// Synchronous path used while isSycn is set, so the children exist as soon as
			// expandPath returns.
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null)
				return;
			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			NameObject userObj = (NameObject) selectedTreeNode.getUserObject();
			if (userObj.getObject() != null)
				loadChildTreeNodes(selectedTreeNode);
			selectedTreeNode.setExpanded(true);
		}

		// Only records the collapsed state; children that are already loaded are kept.
		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath selectedTreePath = event.getPath();
			if (selectedTreePath == null)
				return;

			ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) selectedTreePath
					.getLastPathComponent();
			selectedTreeNode.setExpanded(false);
		}
	};

	/**
	 * 指标和属性节点的cell render
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon metricIcon = BaseUtils
				.readIcon("/fenet/tree/METRIC.png");
		Icon attrIcon = BaseUtils
				.readIcon("/bof/complexreport/design/images/report/resource/attribute.png");

		// The text is the display name when one is set, otherwise the name. Icons follow the
		// wrapped object's type, and placeholder nodes show the localized Loading text followed by
		// three dots.
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName)
				setIcon(fieldIcon);
			else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null)
					setText(nameObject.getDisplayName());
				else
					setText(nameObject.getName());
				Object nameData = nameObject.getObject();

				if (nameData instanceof Metric)
					setIcon(metricIcon);
				else if (nameData instanceof Attribute)
					setIcon(attrIcon);
			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading") + "...");
			}

			DesignerEnvManager designerEnvManager = DesignerEnvManager
					.getEnvManager();
			// When a WEB-INF location is known, compares resources/datasource.xml with the
			// recorded path and time.
			if (designerEnvManager.getWebinfLocation() != null) {
				File datasourceXMLFile = new File(designerEnvManager
						.getWebinfLocation()
						+ File.separator
						+ "resources"
						+ File.separator + "datasource.xml");

				// Refreshes only if a path was recorded and either the path or the file's
				// modification time differs; the refresh is queued so the model is rebuilt after
				// painting, not inside the renderer call.
				if (datasourceFilePath != null
						&& (!ComparatorUtils.equals(datasourceFilePath,
								datasourceXMLFile.toString()) || lastModifiedTime != datasourceXMLFile
								.lastModified())) {
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							refreshAttribute();
						}
					});

				}
			}
			// DefaultTreeCellRenderer is itself the label component, so it returns itself once
			// configured.
			return this;
		}
	};

	/**
	 * 选中并展开与给定属性对应的节点
	 * 
	 * @param pathList
	 */
	public void showAttributeSelectionNode(ArrayList<Attribute> pathList) {
		// For each attribute, searches the whole tree breadth-first by id and selects, reveals and
		// expands every match. Each setSelectionPath replaces the previous selection, so the final
		// selection is the last match found.
		isSycn = true;
		// Deeper nodes exist only after their parent has been expanded, so pathList must run from
		// the top level downward for later entries to be found.
		for (int i = 0; i < pathList.size(); i++) {
			Attribute attribute = pathList.get(i);
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
					.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			Enumeration en = rootTreeNode.breadthFirstEnumeration();

			while (en.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) en
						.nextElement();
				if (node.getUserObject() != null && node.getUserObject() instanceof NameObject) {
					NameObject no = (NameObject) node.getUserObject();

					Object object = no.getObject();
					if (object != null && object instanceof Attribute) {
						Attribute attributeObj = (Attribute) object;
						if (attributeObj.getId().equals(attribute.getId())) {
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

	/**
	 * 排序器
	 */
	Comparator nameObjectTableComparator = new AbstractComparator() {

		// Nulls sort first, for example null against any object gives -1. Anything that is not a
		// NameObject compares by toString. Once both are NameObjects, a TableNameObject sorts
		// after any other kind, and otherwise the display name, or the name when it is null,
		// decides.
		protected int innerCompare(Object obj1, Object obj2) {

			if (obj1 == null || obj2 == null) {

				return (obj1 == null && obj2 == null) ? 0 : (obj1 != null ? 1

				: -1);

			}

			if (!(obj1 instanceof NameObject && obj2 instanceof NameObject)) {

				return (obj1.toString()).compareTo(obj2.toString());

			}

			if (obj1 instanceof TableNameObject) {

				if (!(obj2 instanceof TableNameObject)) {

					return 1;

				}

			} else if (obj2 instanceof TableNameObject) {

				if (!(obj1 instanceof TableNameObject)) {

					return -1;

				}

			}

			NameObject nameObject1 = (NameObject) obj1;

			NameObject nameObject2 = (NameObject) obj2;

			String cText1 = nameObject1.getName();

			if (nameObject1.getDisplayName() != null)

				cText1 = nameObject1.getDisplayName();

			String cText2 = nameObject2.getName();

			if (nameObject2.getDisplayName() != null)

				cText2 = nameObject2.getDisplayName();

			return ComparatorUtils.compare(cText1, cText2);

		}

	};

	/**
	 * The id GlobalReport falls back to the full attribute library, and any other id shows only
	 * that report's attribute bindings. The root is cleared before the bindings are fetched, so a
	 * failed fetch leaves the tree empty.
	 */
	public void refreshAttribute(String reportid) {
		if(reportid.equals("GlobalReport")){
			refreshAttribute();
			return;
		}
		try {
			DefaultTreeModel defaultTreeModel = (DefaultTreeModel) this
					.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode) defaultTreeModel
					.getRoot();
			rootTreeNode.removeAllChildren();
			ReportBindingList reportBindingList = ReportBindingListManager
					.getInstance().getReportBindingList(reportid);
			List<ParamNameObject> list = reportBindingList
					.getAttributeBindingList();

			for (ParamNameObject obj : list) {
				// Builds an Attribute from the binding: the binding's name becomes the id and its
				// display name becomes the attribute name.
				Attribute attribute = new Attribute();
				attribute.setId(obj.getName());
				attribute.setName(obj.getDisplayName());
				NameObject nameObject = null;
				nameObject = new NameObject(attribute.getName(), attribute
						.getId()
						+ " " + attribute.getName(), attribute);
				// No placeholder is added, so these nodes are leaves and never load children.
				ExpandMutableTreeNode tmpChildTreeNode = new ExpandMutableTreeNode(
						nameObject);
				 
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
	/**
	 * Shows the hovered attribute's id, name and type, using DOUBLE when the type is null or
	 * empty, so A01 and Region with no type give A01 Region(DOUBLE). Off any row it returns null,
	 * so no tooltip appears.
	 */
	public String getToolTipText(MouseEvent e){
		Object tip=null;
		TreePath path=getPathForLocation(e.getX(),e.getY());
		if(path!=null){
			tip=path.getLastPathComponent();
		}
		if(tip instanceof DefaultMutableTreeNode){
			DefaultMutableTreeNode treeNode   =   (DefaultMutableTreeNode)tip ; 
			Attribute attribute=(Attribute) ((NameObject)treeNode.getUserObject()).getObject();
			 return attribute.getId()+" "+attribute.getName()+"("+(StringUtil.isNullOrEmpty(attribute.getType())?"DOUBLE":attribute.getType())+")";
		}
		return tip==null?null:tip.toString();
	}
}
