/*
 * Menu action that creates a rule in one of two editors and stores it on the server. It picks the
 * verify-rule or the calc-rule tree depending on which pane is showing, and opens the matching
 * dialog with the current report XML. On OK it sends the rule, with the report's client id and
 * current template id, to ManageReportService.addRule. The rule the server returns is added to the
 * tree, and the open report pane is told that its data changed.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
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

/**
 * 新建规则：校验规则面板显示时新建校验规则，否则新建取数规则；保存到服务器后加入规则树
 */
class CreateRuleAction extends UpdateAction {

	CreateRuleAction() {
		this.setName(Inter.getLocText("新建"));
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/new.png"));
		this.setMnemonic('N');
	}

	public void actionPerformed(ActionEvent e) {
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		MetricReportPane pane = frame.getMetricReportPane();
		ResourceManagePane resourcePane = pane.getTemplateController().getResourceManagePane();
		RuleTree ruleTree;
		Rule newRule = null;
		// Only the verify pane is tested, so whenever it is not on screen the calc editor is used.
		if (resourcePane.getVerifyRulePane().isShowing()) {
			ruleTree = resourcePane.getVerifyRulePane().getRuleTree();
			VerifyRuleEditDialog dialog = VerifyRuleEditDialog.showWindow(frame, pane.getReportXML());
			dialog.populate(null);
			dialog.setTitle("校验规则编辑器");
			dialog.setVisible(true);
			// Any return value other than OK leaves newRule null.
			if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
				newRule = dialog.update();
			}
		} else {
			ruleTree = resourcePane.getCalcRulePane().getRuleTree();
			CalculatorRuleEditDialog dialog = CalculatorRuleEditDialog.showWindow(frame, pane.getReportXML());
			dialog.populate();
			dialog.setTitle("取数规则编辑器");
			dialog.setVisible(true);
			if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
				newRule = dialog.update();
			}
		}
		// A cancelled dialog ends the action here, before any server call or tree change.
		if (newRule == null) {
			return;
		}
		// 保存到服务器，返回的规则带有服务器分配的编码
		Rule retRule = FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "addRule",
				new Object[] { pane.getMetricReport().getClientId(), pane.getMetricReport().getCurrentTemplateId(), newRule },
				Rule.class);
		// The rule returned by the server, not newRule, is the one added to the tree.
		ruleTree.addInternalRule(retRule);
		// 刷新报表界面
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
		// The refresh is skipped when no report frame or report pane is open.
		if (reportFrame != null && reportFrame.getReportPane() != null) {
			reportFrame.getReportPane().fireReportDataChanged();
		}
	}
}
