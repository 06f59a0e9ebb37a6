/*
 * Shows the parameters of the data sources used by the active report and lets the user drag them
 * into report cells. refreshReportParams clears the tree and the designer's shared parameter list,
 * then scans the selected report frame for cells bound to sources whose names carry the
 * "FreeReport:" prefix. It calls addParam once for each distinct report id. addParam fetches that
 * source's parameters from ClientReportService, adds a tree node for each one, and appends to the
 * designer's list only those whose names the list lacks. The drag listener packs the selected
 * nodes' parameters into temporary cells, and the renderer picks each node's text and icon from
 * its user object.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameDisplayName;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.DSColumn;
import bof.sdk.simplereport.Parameter;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.resourcetree.ResourceManager;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FreeReportParameterTree extends JTree {
	/**
	 * Single root labelled 参数; every parameter node is a direct child of it.
	 */
	private DefaultMutableTreeNode rootNode;
	private static final Icon fieldIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/field.png");
	private static final Icon folderIcon = BaseUtils.readIcon("fenet/tree/FOLDER.gif");
	/**
	 * Report ids already loaded since the last refresh, so a source used by several cells is
	 * fetched and listed only once.
	 */
	private List<String> reportids = new ArrayList<String>();

	public FreeReportParameterTree() {
		super();
		// Instance field initializers run before the rest of the constructor body, so the renderer
		// field is already set here.
		this.setCellRenderer(dataTreeCellRenderer);

		rootNode = new DefaultMutableTreeNode(new NameObject("PARAMS", "参数", null));

		this.setModel(new DefaultTreeModel(rootNode));

		this.updateUI();
		// The drag source registers itself as a gesture recognizer on this tree, so no reference
		// to it needs to be kept.
		new ParamTreeDragSource(this, DnDConstants.ACTION_COPY);
	}

	public void refreshReportParams() {

		reportids.clear();
		rootNode.removeAllChildren();

		ReportPane reportPane = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// The designer's parameter list is emptied before the scan so that it ends up holding only
		// parameters from sources in the current report.
		designerFrame.getReportParams().clear();
		JDesktopPane jDesktopPane = designerFrame.getDesktopPane();
		// Without a selected report frame, both the tree and the list stay empty.
		if (jDesktopPane != null && jDesktopPane.getSelectedFrame() != null && jDesktopPane.getSelectedFrame() instanceof JReportInternalFrame) {
			JReportInternalFrame jReportInternalFrame = (JReportInternalFrame) jDesktopPane.getSelectedFrame();
			reportPane = jReportInternalFrame.getReportPane();
			Report report = reportPane.getReport();
			for (int j = 0; j < report.getCellElementCount(); j++) {
				CellElement cell = report.getCellElement(j);
				Object value = cell.getValue();
				if (value instanceof DSColumn) {
					DSColumn dsColumn = (DSColumn) value;

					String datasourceName = dsColumn.getDSName();
					String dsDisplayName = dsColumn.getDSDisplayName();
					if (datasourceName != null && datasourceName.startsWith("FreeReport:")) { // 嵌套报表

						// The "FreeReport:" prefix is stripped, and the rest of the name becomes
						// the report id passed to addParam.
						String reportId = datasourceName.substring("FreeReport:".length());
						addParam(reportId, dsDisplayName);
					}
				}
			}

		}
		this.updateUI();
	}

	public void addParam(String reportId, String dsDisplayName) {
		// A repeated id returns at once, so each source is listed once per refresh.
		if (reportids.contains(reportId)) {
			return;
		}
		reportids.add(reportId);
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		FreeReportConnector conn = FreeReportConnector.getInstance();
		// Both the service call and the resource path use the id without its first four
		// characters, so the id must be at least four characters long.
		List<Parameter> parameters = conn.remoteInvokeReturnList("ClientReportService", "getBusinessViewParams", new String[] { reportId.substring(4) }, Parameter.class);// 业务视图名
		List<GaltaNorReportParameter> params = new ArrayList<GaltaNorReportParameter>();
		String reportPath = ResourceManager.getInstance().getNodePath(reportId.substring(4));
		for (Parameter parameter : parameters) {
			GaltaNorReportParameter reportParam = new GaltaNorReportParameter();
			reportParam.setReportId(reportId);
			reportParam.setReportName(dsDisplayName);
			reportParam.setReportAlias(dsDisplayName);
			reportParam.setId(parameter.getId());
			reportParam.setName(parameter.getName());
			reportParam.setAlias(parameter.getAlias());
			// A parameter whose name the designer already has is not added to its list again, but
			// still gets a tree node, so the same name can appear under two sources.
			if (!containParam(parameter.getName(), DesignerContext.getDesignerFrame().getReportParams())) {
				params.add(reportParam);
			}
			// The node text is the resource path, a backslash, the source's display name, a dot
			// and the parameter alias; for example path P, source Sales and alias Region give
			// "P\Sales.Region". The node's object is the parameter itself.
			ExpandMutableTreeNode newParam = new ExpandMutableTreeNode(new NameObject(reportParam.getId(), reportPath + "\\" + dsDisplayName + "." + reportParam.getAlias(), reportParam));
			treeModel.insertNodeInto(newParam, rootNode, rootNode.getChildCount());
		}

		// Added after the loop, so containParam compares only against parameters from earlier
		// sources and not against earlier ones of this source.
		DesignerContext.getDesignerFrame().getReportParams().addAll(params);

		treeModel.reload(rootNode);
		this.updateUI();
	}

	private boolean containParam(String name, List<GaltaNorReportParameter> params) {
		for (GaltaNorReportParameter param : params) {
			if (StringUtil.equals(param.getName(), name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts drags from the tree: each selected node becomes a fresh CellElement whose value is
	 * the node's object, and the list is offered through ArrayListTransferable. The other listener
	 * methods do nothing.
	 */
	public class ParamTreeDragSource implements DragSourceListener, DragGestureListener {
		private DragSource source = new DragSource();

		public ParamTreeDragSource(JTree sourceTree, int actions) {
			this.source.createDefaultDragGestureRecognizer(sourceTree, actions, this);
		}

		public void dragGestureRecognized(DragGestureEvent dge) {
			Component comp = dge.getComponent();
			if (comp instanceof FreeReportParameterTree) {
				ArrayList<CellElement> cellElementList = new ArrayList<CellElement>();
				FreeReportParameterTree tree = (FreeReportParameterTree) comp;
				TreePath[] paths = tree.getSelectionPaths();
				if (paths == null) {
					return;
				}
				for (int i = 0; i < paths.length; i++) {
					// If any selected path is only the root, the whole drag is abandoned instead
					// of skipping that path.
					if (paths[i] == null || paths[i].getPathCount() <= 1) {
						return;
					}
					CellElement tempCellElement = new CellElement();
					ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode) paths[i].getLastPathComponent();
					Object userObj = segmentMutableTreeNode.getUserObject();
					if (userObj instanceof NameObject) {
						NameObject nameObject = (NameObject) userObj;
						// Each dragged cell carries the GaltaNorReportParameter as its value.
						tempCellElement.setValue(nameObject.getObject());
						cellElementList.add(tempCellElement);
					}
				}
				this.source.startDrag(dge, DragSource.DefaultLinkDrop, new ArrayListTransferable(cellElementList), this);
			}
		}

		public void dragEnter(DragSourceDragEvent event) {
		}

		public void dragExit(DragSourceEvent event) {

		}

		public void dragOver(DragSourceDragEvent event) {

		}

		public void dragDropEnd(DragSourceDropEvent event) {

		}

		public void dropActionChanged(DragSourceDragEvent event) {

		}
	}

	/**
	 * Lets the default renderer set the text and selection state first, then overrides the text
	 * and icon by the user object's type. A NameObject shows its display name when present,
	 * otherwise its name, with the parameter icon for parameters and the folder icon for anything
	 * else. A Boolean marks a loading placeholder.
	 */
	private DefaultTreeCellRenderer dataTreeCellRenderer = new DefaultTreeCellRenderer() {

		// Loaded once for this renderer, unlike the two static icons shared by the class.
		Icon paramIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/param.png");

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof NameDisplayName) {
				this.setIcon(fieldIcon);
			} else if (userObj instanceof NameObject) {
				NameObject nameObject = (NameObject) userObj;
				if (nameObject.getDisplayName() != null) {
					this.setText(nameObject.getDisplayName());
				} else {
					this.setText(nameObject.getName());
				}
				Object nameData = nameObject.getObject();
				// 参数
				if (nameData instanceof GaltaNorReportParameter) {
					this.setIcon(paramIcon);
				}
				// 其他节点
				else {
					this.setIcon(folderIcon);
				}
			} else if (userObj instanceof Boolean) {
				this.setIcon(null);
				this.setText(Inter.getLocText("Loading") + "...");
			} else {
				this.setIcon(folderIcon);
			}

			return this;
		}
	};

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

}
