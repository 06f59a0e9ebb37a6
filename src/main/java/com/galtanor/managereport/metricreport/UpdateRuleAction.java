/*
 * Edits the rule selected in the template's rule tree. Whether the verify-rule or the
 * calculation-rule tree is used depends on whether the verify-rule pane is showing. The matching
 * edit dialog is filled from the rule and shown. On OK, the tree node takes the dialog's new rule
 * and is repainted, the rule's fields are sent to the server with the client and template ids, and
 * the open report pane is told its data changed.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.rule.CalculatorRuleEditDialog;
import com.galtanor.managereport.rule.Rule;
import com.galtanor.managereport.rule.VerifyRuleEditDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

class UpdateRuleAction extends UpdateAction {

	UpdateRuleAction() {
		this.setName(Inter.getLocText("编辑"));
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
		this.setMnemonic('E');
	}

	/**
	 * action事件监听
	 */
	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		// Only isShowing on the verify pane chooses the branch. Whenever that pane is not showing,
		// the calculation-rule path runs, whatever is visible instead.
		if (pane.getTemplateController().getResourceManagePane().getVerifyRulePane().isShowing()) {
			// The dialog gets the report's XML along with the rule. As in the other branch, a
			// missing selection in the tree fails at getLastPathComponent.
			VerifyRuleEditDialog verifyRuleEditDialog = VerifyRuleEditDialog.showWindow((DesignerContext
					.getDesignerFrame()), pane.getReportXML());
			RuleTree ruleTree = pane.getTemplateController().getResourceManagePane().getVerifyRulePane().getRuleTree();
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ruleTree
					.getSelectionPath().getLastPathComponent();
			NameObject nameObject = (NameObject) selectedNode.getUserObject();
			Rule rule = (Rule) nameObject.getObject();
			verifyRuleEditDialog.populate(rule);
			verifyRuleEditDialog.setTitle("校验规则编辑器");
			verifyRuleEditDialog.setVisible(true);
			int returnValue = verifyRuleEditDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				// The node's object is replaced with the rule the dialog returns. The node's name
				// becomes the rule content, and its display text is rebuilt from that rule.
				Rule newRule = verifyRuleEditDialog.update();
				nameObject.setObject(newRule);
				nameObject.setName(newRule.getContent());
				nameObject.setDisplayName(ruleTree.getDisplayValueFromRule(newRule));
				ruleTree.updateUI();
				// 保存到服务器
				String clientId = pane.getMetricReport().getClientId();
				String templateId = pane.getMetricReport().getCurrentTemplateId();
				FreeReportConnector conn = FreeReportConnector.getInstance();
				// Which remote method is called depends on whether allowError is null. Both
				// methods take the same positional arguments, except that updateRule puts
				// allowError just before priority. The type is sent as its toString text.
				if(rule.getAllowError() == null){
					conn.remoteInvoke("ManageReportService", "updateRuleWithoutAllowError", new Object[] {
							clientId, templateId, rule.getId(), rule.getName(), rule.getDescribe(),
							rule.getMetric(), rule.getAttribute(), rule.getContent(),rule.getType().toString(),rule.getPriority() },
							Rule.class);
				}else{
					conn.remoteInvoke("ManageReportService", "updateRule", new Object[] {
							clientId, templateId, rule.getId(), rule.getName(), rule.getDescribe(),
							rule.getMetric(), rule.getAttribute(), rule.getContent(),rule.getType().toString(), rule.getAllowError(),
							rule.getPriority() }, Rule.class);
				}
				// 刷新报表界面
				DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
				// The refresh is skipped when no report frame or report pane is open. The server
				// update has already been sent by then.
				if(reportFrame != null && reportFrame.getReportPane() != null){
					reportFrame.getReportPane().fireReportDataChanged();
				}
			}
		} else {
			// Calculation rules are edited in CalculatorRuleEditDialog, with the same populate,
			// show and read-return-value sequence as the verify branch.
			CalculatorRuleEditDialog calcRuleEditDialog = CalculatorRuleEditDialog.showWindow((DesignerContext
					.getDesignerFrame()), pane.getReportXML());
			RuleTree ruleTree = pane.getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ruleTree
					.getSelectionPath().getLastPathComponent();
			NameObject nameObject = (NameObject) selectedNode.getUserObject();
			Rule rule = (Rule) nameObject.getObject();
			calcRuleEditDialog.populate(rule);
			calcRuleEditDialog.setTitle("取数规则编辑器");
			calcRuleEditDialog.setVisible(true);
			int returnValue = calcRuleEditDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				Rule newRule = calcRuleEditDialog.update();
				nameObject.setObject(newRule);
				nameObject.setName(newRule.getContent());
				nameObject.setDisplayName(ruleTree.getDisplayValueFromRule(newRule));
				ruleTree.updateUI();
				// 保存到服务器
				String clientId = pane.getMetricReport().getClientId();
				String templateId = pane.getMetricReport().getCurrentTemplateId();
				FreeReportConnector conn = FreeReportConnector.getInstance();
				// Calculation rules always go through the method without allowError, whether or
				// not the rule has an allowError value.
				Rule retRule = conn.remoteInvoke("ManageReportService", "updateRuleWithoutAllowError", new Object[] {
							clientId, templateId, rule.getId(), rule.getName(), rule.getDescribe(),
							rule.getMetric(), rule.getAttribute(), rule.getContent(), rule.getType().toString(),rule.getPriority()},
							Rule.class);
				// 刷新报表界面
				DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
				JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
				if(reportFrame != null && reportFrame.getReportPane() != null){
					reportFrame.getReportPane().fireReportDataChanged();
				}
			}
		}

	}

}
