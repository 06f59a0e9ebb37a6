/*
 * Builds the right-click menu that RuleTree opens for a node. A node named globalRules gets an
 * empty menu. Other nodes whose user object is a NameObject get a create entry, and those holding
 * a Rule also get update and delete entries. Every menu except the empty one ends with a refresh
 * entry. Deleting acts on the selection of the rule tree in the visible rule pane, asks the remote
 * service to delete the rule, and then tells the open report pane that its data changed.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.rule.Rule;

import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class RuleTreePopupMenu extends JPopupMenu {

	private String rule;

	private ReportPane reportPane;

	public RuleTreePopupMenu(DefaultMutableTreeNode selectedNode) {
		Object selectedObject = selectedNode.getUserObject();

		if (selectedObject instanceof NameObject) {
			String name = ((NameObject) selectedObject).getName();
			// Returning here also skips the refresh entry added below.
			if (name != null && name.equals("globalRules")) {
				return;
			} else if (name != null && name.equals("internalRules")) {
			}

			add(new CreateRuleAction());

			if (((NameObject) selectedObject).getObject() instanceof Rule) {
				add(new UpdateRuleAction());
				add(new UpdateAction() {

					{
						this.setName(Inter.getLocText("删除"));
						this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png"));
						this.setMnemonic('D');
					}

					@Override
					public void actionPerformed(ActionEvent e) {

						DesignerFrame frame = DesignerContext.getDesignerFrame();

						MetricReportPane pane = frame.getMetricReportPane();

						RuleTree ruleTree = null;
						// The verification tree is used when its pane is showing and the
						// calculation tree otherwise, so the action follows the pane in view
						// rather than the tree the menu came from.
						if (pane.getTemplateController().getResourceManagePane().getVerifyRulePane().isShowing()) {
							ruleTree = pane.getTemplateController().getResourceManagePane().getVerifyRulePane().getRuleTree();
						} else {
							ruleTree = pane.getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
						}

						// 获取到选中删除的规则
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ruleTree.getSelectionPath().getLastPathComponent();
						NameObject nameObject = (NameObject) selectedNode.getUserObject();
						Rule rule = (Rule) nameObject.getObject();
						// 规则编码
						String ruleId = rule.getId();

						// 从父节点中删除
						((DefaultMutableTreeNode) selectedNode.getParent()).remove(selectedNode);
						ruleTree.updateUI();

						// 客户端编码
						String clientId = pane.getMetricReport().getClientId();

						// 模板编码
						String templateId = pane.getMetricReport().getCurrentTemplateId();

						// 服务器端删除规则内容
						FreeReportConnector conn = FreeReportConnector.getInstance();
						// The server is called with the client id, template id and rule id, all as
						// strings, after the node has already left the tree.
						Rule retRule = conn.remoteInvoke("ManageReportService", "deleteRule", new String[] { clientId, templateId, ruleId }, Rule.class);

						ReportPane reportPane = RuleTreePopupMenu.this.getReportPane();
						// When no report frame is open there is no report pane, and then no change
						// is fired.
						if (reportPane != null) {
							reportPane.fireReportDataChanged();
						}
					}
				});
			}
		}

		// 刷新
		add(new UpdateAction() {
			{
				this.setName(Inter.getLocText("刷新"));
				this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/browser/refresh.png"));
				this.setMnemonic('R');

			}

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("refresh rule ...");
			}
		});
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
	}

	/**
	 * Without a stored pane, the designer's current report frame is looked up on every call and
	 * its pane returned; the result is null when no report frame is open.
	 */
	public ReportPane getReportPane() {
		if (this.reportPane == null) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if (reportFrame == null) {
				return null;
			}
			return reportFrame.getReportPane();
		}
		return this.reportPane;
	}
}
