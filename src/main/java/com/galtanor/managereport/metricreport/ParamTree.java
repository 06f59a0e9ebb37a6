/*
 * Shows a report template's parameters as a Swing tree and lets the user drag them onto the report
 * design. The constructor reads the current metric report from the designer frame and files the
 * four fixed parameters (organization, currency, interval, time) under an internal-parameters
 * node. It also installs a right-click popup and a drag source. Every parameter node wraps a
 * NameObject whose object is the ClientParam itself, and the renderer, the popup and the drag
 * source all read it from there. Other parameters go under an expanded-parameters node built by
 * initExpandedParams, which addParam later appends to.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.MetricTreePane;
import com.galtanor.managereport.metricreport.model.MetricReport;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ParamTree extends JTree {

	private DefaultMutableTreeNode internalParamNode; // 内置参数结点
	private DefaultMutableTreeNode expandedParamNode; // 扩展参数结点

	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
	private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");
	private DefaultMutableTreeNode rootNode;

	public ParamTree() {
		super();
		// Field initializers run before this constructor body, so dataTreeCellRenderer is already
		// built here even though it is declared at the end of the class.
		setCellRenderer(dataTreeCellRenderer);
		// The root's NameObject has no payload, so the renderer draws it with the folder icon and
		// its display name.
		rootNode = new DefaultMutableTreeNode(new NameObject("PARAMS", "参数", null));
		// Only the internal branch is built here; the expanded branch exists only after
		// initExpandedParams has been called on a root.
		initInternalParams(rootNode); // 内置参数结点
		setModel(new DefaultTreeModel(rootNode));
		this.updateUI();
		final JTree tree = this;
		// Any button except the left one opens the popup. The row under the pointer is selected
		// first so ParamPopupMenu acts on the clicked node, and clicks on empty space are ignored.
		this.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				// 如果右击才弹出菜单
				//
				if (SwingUtilities.isLeftMouseButton(e)) {
					return;
				}
				// 首先获取选中树节点
				//
				TreePath currentSelection = getPathForLocation(e.getX(), e.getY());
				if (null == currentSelection) {
					return;
				}
				setSelectionPath(currentSelection);
				DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();
				// 弹出参数菜单
				//
				JPopupMenu popupMenu = new ParamPopupMenu(mutableTreeNode);
				GUICoreUtils.showPopupMenu(popupMenu, tree, e.getX() - 1, e.getY() - 1);
			}
		});
		// The drag source registers itself as gesture listener on this tree in its own
		// constructor, so no reference needs to be kept.
		new ParamTreeDragSource(this, DnDConstants.ACTION_COPY);

		// 刷新组织与币种数据源面板
		//
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// Building this tree refreshes the frame's organization and currency source panes as a
		// side effect, so the frame must already have its metric tree pane.
		MetricTreePane metricTreePane = frame.getMetricTreePane();
		metricTreePane.getDepartmentSourcePane().refresh();
		metricTreePane.getCurrencySourcePane().refresh();
	}

	/**
	 * 初始化内置参数
	 * 
	 * @param rootNode
	 */
	public void initInternalParams(DefaultMutableTreeNode rootNode) {
		// Each fixed parameter in the report gets a leaf here, in report order; a report with none
		// still gets the empty branch node.
		internalParamNode = new DefaultMutableTreeNode(new NameObject("INTERNAL_PARAMS", "内置参数", null));
		rootNode.add(internalParamNode);
		ArrayList<ClientParam> internalParams = getReportInternalParams();
		for (int i = 0; i < internalParams.size(); i++) {
			ClientParam param = internalParams.get(i);
			ExpandMutableTreeNode paramNode = new ExpandMutableTreeNode(new NameObject(param.getName(), getParamDisplayName(param), param));
			internalParamNode.add(paramNode);
		}
	}

	public ArrayList<ClientParam> getReportInternalParams() {
		// 从报表参数中获取模板的参数名称信息
		//
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReport metricReport = frame.getMetricReportPane().getMetricReport();
		ClientParam[] params = metricReport.getParams();
		ArrayList<ClientParam> internalParams = new ArrayList<ClientParam>();
		// A null or empty params array yields an empty list rather than null.
		if (null != params && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				if (isInternalParam(params[i])) {
					internalParams.add(params[i]);
				}
			}
		}
		return internalParams;
	}

	/**
	 * 计算参数是否是内置参数
	 */
	public boolean isInternalParam(ClientParam param) {
		// The match is exact and case-sensitive against the four fixed names; any other name
		// counts as an expanded parameter.
		if (param.getName().equals(FixedParamName.ORGANIZATION.getParamName())) {
			return true;
		}
		if (param.getName().equals(FixedParamName.CURRENCY.getParamName())) {
			return true;
		}
		if (param.getName().equals(FixedParamName.INTERVAL.getParamName())) {
			return true;
		}
		if (param.getName().equals(FixedParamName.TIME.getParamName())) {
			return true;
		}
		return false;
	}

	/**
	 * 返回模板的扩展参数 - 除了内置参数以外的其它参数
	 */
	public ArrayList<ClientParam> getReportExpandedParams() {
		// 从报表参数中获取模板的参数名称信息
		//
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReport metricReport = frame.getMetricReportPane().getMetricReport();
		ClientParam[] params = metricReport.getParams();
		ArrayList<ClientParam> expandedParams = new ArrayList<ClientParam>();
		// This keeps the complement of isInternalParam, in report order, so each report parameter
		// lands in exactly one of the two branches.
		if (null != params && params.length > 0) {
			for (int i = 0; i < params.length; i++) {
				// 如果不是内置参数
				//
				if (!params[i].getName().equals(FixedParamName.ORGANIZATION.getParamName()) && // 组织
						!params[i].getName().equals(FixedParamName.CURRENCY.getParamName()) && // 币种
						!params[i].getName().equals(FixedParamName.INTERVAL.getParamName()) && // 区间
						!params[i].getName().equals(FixedParamName.TIME.getParamName())) { // 时间
					expandedParams.add(params[i]);
				}
			}
		}
		return expandedParams;
	}

	public void initExpandedParams(DefaultMutableTreeNode rootNode) {
		// This is built the same way as initInternalParams, and it sets the field that addParam
		// writes to, so it must run before addParam.
		expandedParamNode = new DefaultMutableTreeNode(new NameObject("EXPANDED_PARAMS", "扩展参数", null));
		rootNode.add(expandedParamNode);
		ArrayList<ClientParam> expandedParams = getReportExpandedParams();
		for (int i = 0; i < expandedParams.size(); i++) {
			ClientParam param = expandedParams.get(i);
			ExpandMutableTreeNode paramNode = new ExpandMutableTreeNode(new NameObject(param.getName(), getParamDisplayName(param), param));
			expandedParamNode.add(paramNode);
		}
	}

	/**
	 * 添加参数
	 * 
	 * @param param
	 */
	void addParam(ClientParam param) {
		DefaultMutableTreeNode selectedTreeNode = null;
		// 将参数添加到扩展参数结点
		//
		selectedTreeNode = expandedParamNode;
		// 创建一个新的参数结点
		//
		ExpandMutableTreeNode newParam = new ExpandMutableTreeNode(new NameObject(param.getName(), getParamDisplayName(param), param));
		// 插入结点并刷新树模型
		//
		DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
		// insertNodeInto notifies model listeners of the insertion; reload then redraws the whole
		// expanded branch.
		treeModel.insertNodeInto(newParam, selectedTreeNode, selectedTreeNode.getChildCount());
		treeModel.reload(selectedTreeNode);
		this.updateUI();
	}

	/**
	 * 返回参数展现的名称
	 */
	public String getParamDisplayName(ClientParam param) {
		String displayName = null;
		// For a name that is not one of the four fixed names, getParamType returns null, so the
		// parameter's own alias names it.
		String paramType = getParamType(param.getName()) != null ? getParamType(param.getName()) : param.getAlias();
		// Example: a currency parameter with an empty id shows as the currency alias followed by
		// -未关联. Once it has an id, it shows as the alias, then 关联到, then the path fetched from the
		// server.
		if (StringUtil.isNullOrEmpty(param.getId())) {
			displayName = paramType + "-未关联";
		} else {
			displayName = paramType + " 关联到 " + getParamFullPath(param);
		}
		return displayName;
	}

	/**
	 * 返回参数类型的别名
	 * 
	 * @param name
	 */
	public String getParamType(String name) {
		// Matching here ignores case, unlike isInternalParam.
		if (name.equalsIgnoreCase(FixedParamName.CURRENCY.getParamName())) {
			return FixedParamName.CURRENCY.getAlias();
		} else if (name.equalsIgnoreCase(FixedParamName.ORGANIZATION.getParamName())) {
			return FixedParamName.ORGANIZATION.getAlias();
		} else if (name.equalsIgnoreCase(FixedParamName.INTERVAL.getParamName())) {
			return FixedParamName.INTERVAL.getAlias();
		} else if (name.equalsIgnoreCase(FixedParamName.TIME.getParamName())) {
			return FixedParamName.TIME.getAlias();
		} else {
			return null;
		}
	}

	/**
	 * 返回参数的全路径
	 * 
	 * @param param
	 */
	public String getParamFullPath(ClientParam param) {
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// This makes one remote call to ManageReportService per use, so building or adding each
		// linked node costs a server round trip.
		String fullPath = conn.remoteInvoke("ManageReportService", "getParamFullPath", new String[] { param.getId() }, String.class);
		return fullPath;
	}

	/**
	 * Turns a drag gesture on the tree into a drag carrying one CellElement per selected parameter
	 * node; the callbacks after the drag starts do nothing.
	 */
	public class ParamTreeDragSource implements DragSourceListener, DragGestureListener {
		private DragSource source = new DragSource();

		public ParamTreeDragSource(JTree tree, int actions) {
			source.createDefaultDragGestureRecognizer(tree, actions, this);
		}

		/**
		 * 拖拽触发回调方法
		 */
		public void dragGestureRecognized(DragGestureEvent dge) {
			Component comp = dge.getComponent();
			if (comp instanceof ParamTree) {
				ArrayList<CellElement> cellElementList = new ArrayList<CellElement>();
				ParamTree tree = (ParamTree) comp;
				TreePath[] paths = tree.getSelectionPaths();
				// With nothing selected, no drag starts.
				if (paths == null) {
					return;
				}
				for (int i = 0; i < paths.length; i++) {

					// A selected path holding only the root cancels the whole drag, not just that
					// path.
					if (paths[i] == null || paths[i].getPathCount() <= 1) {
						return;
					}
					CellElement tempCellElement = new CellElement();
					ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode) paths[i].getLastPathComponent();
					Object userObj = segmentMutableTreeNode.getUserObject();
					// Nodes whose user object is not a NameObject are skipped, so the list can
					// hold fewer cells than there are selected paths.
					if (userObj instanceof NameObject) {
						NameObject nameObject = (NameObject) userObj;
						// 单元格的值直接使用结点所带的参数对象
						//
						tempCellElement.setValue(nameObject.getObject());
						cellElementList.add(tempCellElement);
					}

				}
				// The transferable carries cells whose values are the ClientParam objects;
				// DefaultLinkDrop is the drag cursor shown.
				source.startDrag(dge, DragSource.DefaultLinkDrop, new ArrayListTransferable(cellElementList), this);
			}
		}

		public void dragEnter(DragSourceDragEvent dragsourcedragevent) {
		}

		public void dragExit(DragSourceEvent dragsourceevent) {
		}

		public void dragOver(DragSourceDragEvent dragsourcedragevent) {
		}

		public void dropActionChanged(DragSourceDragEvent dragsourcedragevent) {
		}

		public void dragDropEnd(DragSourceDropEvent dragsourcedropevent) {
		}
	}

	/**
	 * Draws each node from its user object. A NameObject shows its display name, falling back to
	 * its name, with the parameter icon when it wraps a ClientParam and the folder icon otherwise.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {
		Icon paramIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/param.png");

		@SuppressWarnings("serial")
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

			// The superclass call sets colours and the default text first; the branches below only
			// replace text and icon.
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();

			// A NameDisplayName keeps the default text and gets the field icon.
			if (userObj instanceof NameDisplayName) {
				setIcon(fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null) {
					setText(nameObject.getDisplayName());
				} else {
					setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				if (nameData instanceof ClientParam) {
					setIcon(paramIcon);
				} else {
					setIcon(folderIcon);
				}

			} else if (userObj instanceof Boolean) {
				setIcon(null);
				setText(Inter.getLocText("Loading") + "...");
			} else {
				setIcon(folderIcon);
			}
			return this;
		}
	};
}
