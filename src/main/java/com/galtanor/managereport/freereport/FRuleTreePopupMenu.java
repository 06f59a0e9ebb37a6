/*
 * Builds the right-click menu for the rule tree, choosing entries by the clicked node, and holds
 * the create, edit, delete and refresh actions. Each action reaches the tree through the resource
 * pane and acts on its current selection. Create and edit run the formula dialog, then add,
 * refresh and notify the open report. Delete removes, refreshes and notifies. Refresh only
 * rebuilds the nodes from the in-memory list.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class FRuleTreePopupMenu extends JPopupMenu {

	private static final Icon delterIcon = BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png");
	private static final Icon updateIcon = BaseUtils.readIcon("/bof/complexreport/design/images/m_format/editCell.png");
	private static final Icon createIcon = BaseUtils.readIcon("/bof/complexreport/design/images/report/new.png");
	private static final Icon refreshIcon = BaseUtils.readIcon("/bof/complexreport/design/images/browser/refresh.png");

	private FrResourceManagePane frResourceManagePane;
	/**
	 * 报错公式树的弹出菜单
	 * @param owner FrResourceManagePane
	 * @param selectedNode DefaultMutableTreeNode
	 */
	public FRuleTreePopupMenu(FrResourceManagePane owner,
			DefaultMutableTreeNode selectedNode) {
		this.frResourceManagePane = owner;

		Object selectedObject = selectedNode.getUserObject();

		// The root, with a null object, gets create and refresh. A rule node gets create, edit,
		// delete and refresh. Any other user object gives an empty menu.
		if (selectedObject instanceof NameObject) {
			// 如果选中的是根目录
			if (((NameObject) selectedObject).getObject() == null) {
				add(new CreateFRuleAction());
				add(new RefreshFRuleAction());
			}
			// 如果选中的是公式
			if (((NameObject) selectedObject).getObject() instanceof FRule) {
				add(new CreateFRuleAction());
				add(new UpdateFRuleAction());
				add(new DeleteFRuleAction());
				add(new RefreshFRuleAction());
			}
		}
	}

	/**
	 * 获取选中的公式
	 * @return FRule
	 */
	public FRule getSelectedFRule() {
		// Reads the selection from the tree reached through the pane, so it depends on the tree
		// selecting the clicked path before showing this menu.
		FRuleTree tree = frResourceManagePane.getFreeReportAllowErrorPane()
				.getRuleTree();
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree
				.getSelectionPath().getLastPathComponent();

		// Returns null unless the selected node holds a NameObject wrapping an FRule; the root
		// therefore gives null, and edit and delete then do nothing.
		if (selectedNode.getUserObject() != null
				&& selectedNode.getUserObject() instanceof NameObject) {
			NameObject obj = (NameObject) selectedNode.getUserObject();
			if (obj.getObject() instanceof FRule) {
				return (FRule) obj.getObject();
			} else {
				return null;
			}
		}

		return null;

	}

	/**
	 * 触发报表数据更新事件
	 */
	public void fireReportDataChanged() {
		// The open report pane is notified only when both a report frame and its report pane
		// exist; otherwise the call has no effect.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper
				.getReportFrame(designerFrame);

		if (reportFrame != null
				&& reportFrame.getReportPane() != null) {
			reportFrame.getReportPane().fireReportDataChanged();
		}
	}

	/**
	 * 删除公式
	 */
	class DeleteFRuleAction extends UpdateAction {

		public DeleteFRuleAction() {
			this.setName("删除");
			this.setSmallIcon(delterIcon);

		}

		public void actionPerformed(ActionEvent e) {
			FRule fRule = getSelectedFRule();
			if (fRule != null) {
				// Delete must come before refresh, because refresh rebuilds the nodes from the
				// list.
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().deleteFRule(fRule);
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().refreshFRules();

				// 触发数据更新
				fireReportDataChanged();
			}

		}

	}

	/**
	 * 刷新公式
	 */
	class RefreshFRuleAction extends UpdateAction {

		public RefreshFRuleAction() {
			this.setName("刷新");
			this.setSmallIcon(refreshIcon);

		}

		public void actionPerformed(ActionEvent e) {
			// Rebuilds the nodes from the in-memory list; it does not reload rules from the
			// server.
			frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().refreshFRules();
		}

	}

	/**
	 * 创建公式
	 */
	class CreateFRuleAction extends UpdateAction {

		public CreateFRuleAction() {
			this.setName("新建");
			this.setSmallIcon(createIcon);
		}

		public void actionPerformed(ActionEvent e) {
			FRuleFormulaDialog formulaDialog = FRuleFormulaDialog
					.showWindow(SwingUtilities.getWindowAncestor(DesignerContext
							.getDesignerFrame().getFreeReportParameterPane()));
			// A fresh FRule has no id, so addFRule treats the dialog result as new, assigns an id
			// and the report id, and appends it.
			formulaDialog.populate(new FRule());
			formulaDialog.setVisible(true);

			// The choice is read only after setVisible returns; the list is changed only when the
			// result equals OK_OPTION.
			int returnValue = formulaDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				FRule fRule = formulaDialog.update();
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().addFRule(fRule);
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().refreshFRules();

				// 触发数据更新
				fireReportDataChanged();
			}
		}
	}

	/**
	 * 编辑公式
	 */
	class UpdateFRuleAction extends UpdateAction {

		public UpdateFRuleAction() {
			this.setName("编辑");
			this.setSmallIcon(updateIcon);
		}

		public void actionPerformed(ActionEvent e) {
			FRule fRule = getSelectedFRule();
			if (fRule == null) {
				return;
			}

			FRuleFormulaDialog formulaDialog = FRuleFormulaDialog.showWindow(SwingUtilities.getWindowAncestor(DesignerContext.getDesignerFrame().getFreeReportParameterPane()));
			// The selected rule fills the dialog. If update() returns a rule with the same id,
			// addFRule copies its fields onto the listed entry instead of appending a second one.
			formulaDialog.populate(fRule);
			formulaDialog.setVisible(true);

			int returnValue = formulaDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				fRule = formulaDialog.update();
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().addFRule(fRule);
				frResourceManagePane.getFreeReportAllowErrorPane().getRuleTree().refreshFRules();
				// 触发数据更新
				fireReportDataChanged();
			}

		}
	}

}
