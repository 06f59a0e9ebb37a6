/*
 * Groups a template's resource editors into tabs: calculation rules, verification rules, custom
 * members, report parameters and global tab items, in that order. The template id goes to both
 * rule panes at construction. setTemplateId later changes only the stored field, not the panes.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.cell.core.LayoutFactory;

import com.galtanor.managereport.extendmetric.ExtendTreePane;
import com.galtanor.managereport.rule.RuleCatalog;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 资源管理界面
 */
public class ResourceManagePane extends JPanel {

	private JTabbedPane tabbedPane;
	private String templateId;

	// 资源管理面板
	//
	private RulePane verifyRulePane; // 校验规则
	private RulePane calcRulePane; // 取数规则
	private ExtendTreePane extMetricPane; // 自定义成员
	private ParamPane paramPane; // 参数集合
	private GlobalTabitemPane globalTabitemPane; // 全局制表项

	/**
	 * 构造函数
	 */
	public ResourceManagePane(String templateId) {
		this.templateId = templateId;

		setLayout(LayoutFactory.createBorderLayout());
		tabbedPane = new JTabbedPane();
		add(tabbedPane, BorderLayout.CENTER);

		// Both rule panes take the same template id and differ only in RuleCatalog. The tab order
		// below, not this construction order, puts calculation rules first.
		verifyRulePane = new RulePane(templateId, RuleCatalog.VerifyRule);
		calcRulePane = new RulePane(templateId, RuleCatalog.CalcRule);
		extMetricPane = new ExtendTreePane();
		globalTabitemPane = new GlobalTabitemPane();
		paramPane = new ParamPane();
		tabbedPane.add("取数规则管理", calcRulePane);
		tabbedPane.add("校验规则管理", verifyRulePane);
		tabbedPane.add("自定义成员管理", extMetricPane);
		tabbedPane.add("报表参数管理", paramPane);
		tabbedPane.add("全局制表项",globalTabitemPane);
		
	}

	public RulePane getVerifyRulePane() {
		return verifyRulePane;
	}

	public RulePane getCalcRulePane() {
		return calcRulePane;
	}

	public ExtendTreePane getExtMetricPane() {
		return extMetricPane;
	}

	public ParamPane getParamPane() {
		return paramPane;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * These setters replace only the field; the tab still shows the pane added in the constructor.
	 */
	public void setCalcRulePane(RulePane calcRulePane) {
		this.calcRulePane = calcRulePane;
	}

	public void setVerifyRulePane(RulePane verifyRulePane) {
		this.verifyRulePane = verifyRulePane;
	}

	public GlobalTabitemPane  getGlobalTabitemPane() {
		return globalTabitemPane;
	}

	
}
