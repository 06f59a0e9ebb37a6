/*
 * Builds the right-click menu of the metric report tree. showMenu finds the row under the mouse,
 * selects it, clears the menu and fills it by node type: report nodes get new and refresh,
 * template nodes get open, save-as, edit and delete. For a template node it stores the node's
 * MetricTemplate in the shared template field and passes it to the designer's MetricReportPane, so
 * later delete and save-as clicks act on the template last right-clicked. The inner actions reach
 * the designer through DesignerContext; after a change they mark the active report frame as
 * modified and call checkActionEnabled.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.util.StringUtil;

import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.metricreport.model.MetricTemplate;
import com.galtanor.managereport.metricreport.tree.MetricReportMutableTreeNode;
import com.galtanor.managereport.metricreport.tree.ReportNode;
import com.galtanor.managereport.metricreport.tree.TemplateNode;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 报表元数据目录树弹出菜单
 *
 */
public class MetricReportPopupMenu extends JPopupMenu {

	/**
	 * Set by casting the JTree passed to the constructor, so any other tree type fails with
	 * ClassCastException there.
	 */
	private MetricReportTree parentTree; // 报表树
	private TreePath path; // 选中路径
	/**
	 * Node last right-clicked, kept so the alias dialog can be filled from it.
	 */
	private ExpandMutableTreeNode selectedNode;

	/**
	 * These action instances are reused each time the menu opens; only the refresh action is
	 * created anew per showMenu.
	 */
	private NewTemplateAction newTemplateAction;
	private OpenTemplateAction openTemplateAction;
	private DeleteTemplateAction deleteTemplateAction;
	private ChangeTemplateAliasAction changeAliasAction;
	private SaveAsTemplateAction saveAsTemplateAction;

	/**
	 * Set only when a template node with a non-null model object is shown; otherwise it keeps its
	 * previous value, which delete and save-as read directly.
	 */
	private MetricTemplate template;

	public MetricReportPopupMenu(JTree tree) {
		super();
		this.parentTree = (MetricReportTree) tree;

		newTemplateAction = new NewTemplateAction();
		openTemplateAction = new OpenTemplateAction();
		deleteTemplateAction = new DeleteTemplateAction();
		changeAliasAction = new ChangeTemplateAliasAction();
		saveAsTemplateAction = new SaveAsTemplateAction();
	}

	/**
	 * 按节点类型生成相关弹出菜单
	 *
	 * @param e
	 *            鼠标事件
	 */
	public void showMenu(MouseEvent e) {
		// A click that misses every row gives null, and then no menu appears.
		path = parentTree.getPathForLocation(e.getX(), e.getY());
		if (path == null) {
			return;
		}
		// Selecting the clicked path keeps the tree selection in step with the node the menu acts
		// on.
		parentTree.setSelectionPath(path);
		MetricReportMutableTreeNode selectedNode = (MetricReportMutableTreeNode) path.getLastPathComponent();
		this.selectedNode = selectedNode;
		// The menu is rebuilt on every call, so items from the previous node type must be dropped
		// first.
		removeAll();
		Object selectedObject = selectedNode.getUserObject();
		// User objects that are neither ReportNode nor TemplateNode add no items, yet the empty
		// popup is still shown below.
		if (selectedObject != null && selectedObject instanceof ReportNode) {
			Object obj = ((ReportNode) selectedObject).getModelObject();
			if (obj != null) {
				MetricReport metricReport = (MetricReport) obj;
			}
			add(newTemplateAction);
			add(new RefreshTemplateAction());
		} else if (selectedObject != null && selectedObject instanceof TemplateNode) {
			Object obj = ((TemplateNode) selectedObject).getModelObject();
			if (obj != null) {
				template = (MetricTemplate) obj;
			}
			// The pane receives the same template so its own operations target the node just
			// clicked.
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			frame.getMetricReportPane().setTemplate(template);
			add(openTemplateAction);
			add(saveAsTemplateAction);
			add(changeAliasAction);
			add(deleteTemplateAction);
		}
		// Shown one pixel up and left of the click point.
		GUICoreUtils.showPopupMenu(this, parentTree, e.getX() - 1, e.getY() - 1);
	}

	public class RefreshTemplateAction extends UpdateAction {

		public RefreshTemplateAction() {
			super();
			setName("刷新");
			setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/browser/refresh.png"));
			setMnemonic('R');
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			// The template children under the root are rebuilt first; the model reload then makes
			// the JTree redraw that subtree.
			frame.getMetricReportPane().getReportNode().refreshTemplateTree(frame.getMetricReportPane().getRootNode());
			((DefaultTreeModel) frame.getMetricReportPane().getMetricReportTree().getModel())
					.reload(frame.getMetricReportPane().getRootNode());
		}
	}

	public class DeleteTemplateAction extends UpdateAction {

		public DeleteTemplateAction() {
			super();
			setName("删除");
			setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png"));
			setMnemonic('T');
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			MetricReportPane pane = frame.getMetricReportPane();
			// A report must keep at least one template, so deleting the last one is refused.
			if (pane.getMetricReport().getTemplateList().size() == 1) {
				JOptionPane.showMessageDialog(frame, "当前只有一个模板, 不能删除!", "删除模板",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			String currentTemplateId = pane.getMetricReport().getCurrentTemplateId();
			int returnValue = -1;
			// Deleting the template that is currently open needs extra work: it is closed and
			// another one opened before removal; the id comparison ignores case.
			if (template.getId().equalsIgnoreCase(currentTemplateId)) {
				returnValue = JOptionPane.showConfirmDialog(frame, "确认删除当前模板: " + template.getAlias() + "?",
						"删除模板", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				// The close-and-reopen step runs only when a template controller exists; the
				// deletion below still runs on a yes answer either way.
				if (pane.getTemplateController() != null && returnValue == JOptionPane.YES_OPTION) {
					// 关闭当前模板
					pane.closeTemplate();
					// The earlier size check guarantees at least two templates. The first one in
					// the list is opened unless it is the one being deleted, in which case the
					// second is opened; for example, with templates [A, B], deleting A opens B.
					if (!pane.getMetricReport().getTemplateList().get(0).getId()
							.equals(template.getId())) {
						pane.openTemplate(pane.getMetricReport().getTemplateList().get(0).getId());
					} else {
						pane.openTemplate(pane.getMetricReport().getTemplateList().get(1).getId());
					}
				}
			} else {
				// A template that is not open only needs confirmation, and the message tells the
				// user the deletion takes effect once the report is saved.
				returnValue = JOptionPane.showConfirmDialog(frame,
						"确认删除模板: " + template.getAlias() + "?\n" + "请保存报表使删除模板生效", "删除模板",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}
			if (returnValue == JOptionPane.YES_OPTION) {
				pane.deleteTemplate(template.getId());
				JDesktopPane desktopPane = frame.getDesktopPane();
				JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
				// Marking the active report frame as changed is what makes the deletion part of
				// the next save.
				if (selectedFrame != null && selectedFrame instanceof JReportInternalFrame) {
					JReportInternalFrame reportInternalFrame = (JReportInternalFrame) selectedFrame;
					reportInternalFrame.setDataChanged(true);
				}
				frame.checkActionEnabled();
			}

		}
	}

	// 改别名
	public class ChangeTemplateAliasAction extends UpdateAction {

		public ChangeTemplateAliasAction() {
			super();
			setName("编辑");
			setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
			setMnemonic('T');
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			// The dialog is filled from the right-clicked tree node, and refreshTree runs after
			// setVisible returns so an alias change shows in the tree.
			TemplateChangeDialog dialog = TemplateChangeDialog.showWindow(frame);
			dialog.setTitle("编辑模板");
			dialog.populate(selectedNode);
			dialog.setVisible(true);
			frame.getMetricReportPane().refreshTree();
		}
	}

	public class SaveAsTemplateAction extends UpdateAction {
		public SaveAsTemplateAction() {
			super();
			setName("另存为");
			setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/saveAs.png"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			DesignerFrame frame = DesignerContext.getDesignerFrame();
			// If the report has no id yet or the pane's current template is not stored, the user
			// must save first; any choice other than "是", or a failed save, ends the action.
			if (StringUtil.isNullOrEmpty(frame.getMetricReportPane().getMetricReport().getId())
					|| !frame.getMetricReportPane().isExistMetricReportTemplateById(frame.getMetricReportPane().getTemplate().getId())) {
				Object[] options = { "是", "取消" };
				int choice = JOptionPane.showOptionDialog(frame, "请保存当前报表后再做操作!", "保存报表",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (choice != JOptionPane.YES_OPTION || !frame.saveReport()) {
					return;
				}
			}
			// Stops here when the frame reports that the template cannot be saved.
			if (!frame.isSaveTemplate()) {
				return;
			}
			// A template with no content XML takes the pane's current report XML before the
			// save-as, provided that XML is not empty.
			if (StringUtil.isNullOrEmpty(template.getContentXML())) {
				String cpt = frame.getMetricReportPane().getReportXML();
				if (!StringUtil.isNullOrEmpty(cpt)) {
					template.setContentXML(cpt);
				}
			}
			// The success message depends on the flag, but the reopen and the changed marking
			// below run whether or not the save-as succeeded.
			boolean flag = frame.getMetricReportPane().saveAsTemplate(template);
			if (flag) {
				JOptionPane.showMessageDialog(frame, "模板另存成功");
			}
			MetricReportPane pane = frame.getMetricReportPane();
			if (pane.getTemplateController() != null) {
				pane.closeTemplate();
			}
			// Reopening the report's current template reloads the editor after the save-as.
			pane.openTemplate(pane.getMetricReport().getCurrentTemplateId());
			// 标记报表已修改
			JDesktopPane desktopPane = frame.getDesktopPane();
			JInternalFrame selectedFrame = desktopPane.getSelectedFrame();
			if (selectedFrame != null && selectedFrame instanceof JReportInternalFrame) {
				JReportInternalFrame reportInternalFrame = (JReportInternalFrame) selectedFrame;
				reportInternalFrame.setDataChanged(true);
				// The save hint is raised only when the active internal frame is a report frame.
				frame.getMetricReportPane().setSaveHint(true);
			}
			frame.checkActionEnabled();
		}
	}

}
