/*
 * Single-selection JTree showing one metric report as its root, with template nodes beneath it.
 * The constructor installs the renderer and expansion listener, then setRootFile builds the root
 * with a Boolean placeholder child so the root shows an expand handle. On expansion the node's
 * BasicNode gets to expand it, and the model is reloaded when that reports a change. Expand and
 * collapse events record the state on each node; refreshNode and expandTreeNodeChilds use those
 * flags after a reload to expand the same paths again.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.tree.BasicNode;
import com.galtanor.managereport.metricreport.tree.MetricReportMutableTreeNode;
import com.galtanor.managereport.metricreport.tree.ReportNode;
import com.galtanor.managereport.metricreport.tree.TemplateNode;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MetricReportTree extends JTree {

	/**
	 * Public and not assigned in this class.
	 */
	public MetricReportPopupMenu popupMenu;

	/**
	 * Set only by setRootFile; the constructor passes a fixed string to it.
	 */
	private String reportId;

	public MetricReportTree() {
		initTree();
		// This local shadows the field; the field is assigned inside setRootFile.
		String reportId = "REPOT_ID";
		setRootFile(reportId);
	}

	private void initTree() {
		setCellRenderer(new WebTreeCellRenderer());
		// 注册展开、折叠监听器
		addTreeExpansionListener(new ReportExpansionListener());
		// 树相关配置
		putClientProperty("JTree.lineStyle", "Angled"); // 线为实线
		// Single selection suits the popup menu, which acts on one path.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); // 单选
		setRootVisible(true); // 显示根节点
		setShowsRootHandles(true); // 显示根节点句柄
		setEditable(false); // 不能编辑
	}

	public void setRootFile(String reportId) {
		// A null id leaves the current model untouched.
		if (reportId == null) {
			return;
		}
		// The root wraps a freshly created MetricReport; the id is only stored, not used to load
		// the report here.
		MetricReport report = new MetricReport();
		this.reportId = reportId;
		MetricReportMutableTreeNode rootTreeNode = new MetricReportMutableTreeNode(new ReportNode(report));
		// The Boolean.TRUE child is a placeholder: the renderer gives it no icon, and it makes the
		// root show as expandable.
		rootTreeNode.add(new MetricReportMutableTreeNode(Boolean.TRUE));
		DefaultTreeModel model = new DefaultTreeModel(rootTreeNode);
		setModel(model);
		refreshNode(rootTreeNode);
	}

	public void refreshNode(final MetricReportMutableTreeNode parentNode) {
		// Deferred to the event dispatch thread, so it runs after the current event finishes
		// rather than inside setRootFile.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A placeholder is put at index 0 before BasicNode.expand is called on the node.
				parentNode.insert(new MetricReportMutableTreeNode(Boolean.TRUE), 0);
				Object userObj = parentNode.getUserObject();
				// 刷新后，如果节点已经展开，还要继续操作一下，否则会变回未展开状态
				if (userObj instanceof BasicNode) {
					// 重新展开含有模板
					((BasicNode) userObj).expand(parentNode);
				}
				((DefaultTreeModel) getModel()).reload(parentNode);
				// A reload shows the subtree collapsed, so children still flagged as expanded are
				// expanded again.
				expandTreeNodeChilds(parentNode);
				revalidate();
			}
		});
	}

	public void expandTreeNodeChilds(ExpandMutableTreeNode parentNode) {
		// Recurses only through children flagged as expanded; for root → A (expanded) → A1 (not
		// expanded), A's path is expanded and A1's is left closed.
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Every child is cast, so all children must be ExpandMutableTreeNode.
			ExpandMutableTreeNode tempNode = (ExpandMutableTreeNode) parentNode.getChildAt(i);
			if (tempNode.isExpanded()) { // 仅当节点已经展开
				expandPath(GUICoreUtils.getTreePath(tempNode));
				expandTreeNodeChilds(tempNode);
			}
		}
	}

	private void expendCurrentTemplate(String templateId) {
		System.out.println("Expend current template node" + " ...");
	}

	// =================树组件监听器===============
	private class ReportExpansionListener implements TreeExpansionListener {
		@Override
		public void treeExpanded(TreeExpansionEvent event) {
			MetricReportMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			BasicNode fileNode = getBasicNode(tmpTreeNode);
			// The reload happens only when expand returns true, while the expanded flag is set in
			// every case.
			if (fileNode != null && fileNode.expand(tmpTreeNode)) {
				((DefaultTreeModel) getModel()).reload(tmpTreeNode);
			}
			tmpTreeNode.setExpanded(true);
		}

		@Override
		public void treeCollapsed(TreeExpansionEvent event) {
			MetricReportMutableTreeNode tmpTreeNode = getTreeNode(event.getPath());
			// Collapsing only clears the flag; the node's children are kept.
			tmpTreeNode.setExpanded(false);
		}
	}

	MetricReportMutableTreeNode getTreeNode(TreePath path) {
		return (MetricReportMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Returns null for a null node or for a non-BasicNode user object such as the Boolean
	 * placeholder.
	 */
	private BasicNode getBasicNode(MetricReportMutableTreeNode node) {
		if (node == null) {
			return null;
		}

		Object userObj = node.getUserObject();
		if (userObj instanceof BasicNode) {
			return (BasicNode) userObj;
		}
		return null;
	}

	// ================树分组件客户端定制===============
	private static final Icon serverIcon = BaseUtils.readIcon("/bof/complexreport/design/server/images/server.png");
	private static final Icon tableIcon = BaseUtils.readIcon("bof/complexreport/design/images/data/table.png");

	/**
	 * Tree cell renderer for this metric report tree.
	 *
	 */
	private class WebTreeCellRenderer extends DefaultTreeCellRenderer {
		Icon reportIcon = BaseUtils.readIcon("/fenet/tree/METRIC_REPORT.gif");
		Icon templateIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/template.png");

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object node, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, node, selected, expanded, leaf, row, hasFocus);
			// Nodes whose user objects are none of the three types keep the icon chosen by the
			// superclass.
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
			Object userObj = treeNode.getUserObject();
			if (userObj instanceof ReportNode) {
				setIcon(reportIcon);
			} else if (userObj instanceof TemplateNode) {
				setIcon(templateIcon);
			} else if (userObj instanceof Boolean) {
				// Placeholder rows are drawn without an icon.
				setIcon(null);
			}
			return this;
		}
	}
}
