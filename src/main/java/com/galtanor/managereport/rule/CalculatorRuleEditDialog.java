/*
 * Wizard for creating or editing a calculation rule. The first tab picks the rule type and name,
 * and the second tab edits the priority and content. The dialog owns one pane per tab and links
 * them to each other before building the dialog. populate loads an existing rule or resets both
 * panes. checkValid enforces the name, priority and content rules, and update builds or changes
 * the Rule from both panes.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.cell.core.LayoutFactory;
import bof.util.StringUtil;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CalculatorRuleEditDialog extends AbstractRuleEditDialog {

	/**
	 * Any owner that is not a Frame is cast to Dialog, so other Window types raise
	 * ClassCastException. The dialog is returned without being made visible.
	 */
	public static CalculatorRuleEditDialog showWindow(Window window, String reportXML) {
		if (window instanceof Frame) {
			return new CalculatorRuleEditDialog((Frame) window, reportXML);
		}
		return new CalculatorRuleEditDialog((Dialog) window, reportXML);
	}

	/**
	 * The panes must exist before initComponents, because addWizardTabbedPaneTabs adds them as
	 * tabs.
	 */
	private CalculatorRuleEditDialog(Frame parent, String reportXML) {
		super(parent);
		ruleTypeSelectPane = new RuleTypeSelectPane(reportXML);
		ruleEditPane = new RuleEditPane(reportXML);
		ruleEditPane.setRuleTypeSelectPane(ruleTypeSelectPane);
		ruleTypeSelectPane.setRuleEditPane(ruleEditPane);
		initComponents();
	}

	private CalculatorRuleEditDialog(Dialog parent, String reportXML) {
		super(parent);
		ruleTypeSelectPane = new RuleTypeSelectPane(reportXML);
		ruleEditPane = new RuleEditPane(reportXML);
		ruleEditPane.setRuleTypeSelectPane(ruleTypeSelectPane);
		ruleTypeSelectPane.setRuleEditPane(ruleEditPane);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
	}

	protected void addWizardTabbedPaneTabs() {
		wizardTabbedPane.addTab("1.选择规则类别", ruleTypeSelectPane);
		wizardTabbedPane.addTab("2.编辑规则", ruleEditPane);
	}

	/**
	 * Entering the edit tab passes it the chosen type and then either the loaded rule or a cleared
	 * state. Recording the new tab at the end lets the next checkValid see the tab being left.
	 */
	public void changeWizardTab() {
		if (this.lastSelectedComponent == null) {
			this.lastSelectedComponent = ruleTypeSelectPane;
		}

		Component selectTabComponent = this.wizardTabbedPane.getSelectedComponent();
		if (selectTabComponent == ruleTypeSelectPane) {
			ruleTypeSelectPane.populate();
		} else if (selectTabComponent == ruleEditPane) {
			ruleEditPane.setRuleType(this.ruleTypeSelectPane.getSelectedRuleType());
			if (this.rule != null) {
				this.ruleEditPane.setLeftValue(this.rule);
			} else {
				this.ruleEditPane.setLeftValue();
				this.ruleEditPane.clearRuleContent();
			}
		}
		this.lastSelectedComponent = selectTabComponent;
	}

	@Override
	public void checkValid() throws Exception {

		this.ruleTypeSelectPane.checkValid();

		String name = this.ruleTypeSelectPane.getNameTextField().getText();
		if (StringUtil.isNullOrEmpty(name)) {
			throw new RuntimeException("规则名称不能为空");
		}

		// 组成规则不需要优先级
		if (this.ruleTypeSelectPane.getSelectedRuleType() != RuleType.CompositionRule) {
			if (StringUtil.isNullOrEmpty(ruleEditPane.getPriority().getText())) {
				ruleEditPane.getPriority().requestFocus();
				throw new PriorityRuntimeException("优先级不能为空");
			}
		}

		String msg = StringUtil.checkStringValid(name);
		if (msg != null) {
			throw new RuntimeException("规则名称" + msg);
		}

		// Empty content is rejected only when the edit tab is the one being left or finished on. A
		// fresh rule can therefore pass through tab 1 without content.
		String content = this.ruleEditPane.update();
		if (this.lastSelectedComponent == ruleEditPane && StringUtil.isNullOrEmpty(content.trim())) {
			throw new PriorityRuntimeException("规则不能为空");
		}
	}

	/**
	 * Selecting index 1 fires the tab listener, which then loads this rule into the edit tab. Next
	 * is disabled and the type pane's check is switched off here. nextButton already exists
	 * because the constructor ran initComponents.
	 */
	public void populate(Rule rule) {
		if (rule != null) {
			this.rule = rule;
			ruleTypeSelectPane.setNeedCheck(false);
			nextButton.setEnabled(false);
			this.ruleTypeSelectPane.populate(rule);
			this.ruleEditPane.populate(rule);
			wizardTabbedPane.setSelectedIndex(1);
		} else {
			ruleTypeSelectPane.populate();
			ruleEditPane.populate();
		}
	}

	public void populate() {
		this.rule = null;
		this.ruleTypeSelectPane.populate();
		this.ruleEditPane.populate();
	}

	/**
	 * The type, the metric or attribute ids and the CalcRule catalog are set only when the rule is
	 * new, so editing never changes an existing rule's type. A missing selection aborts with
	 * GaltaNorException before anything else is filled in.
	 */
	public Rule update() {
		if (this.rule == null) {
			this.rule = new Rule();
			this.rule.setType(ruleTypeSelectPane.getSelectedRuleType());
			if (this.ruleTypeSelectPane.getSelectedRuleType() == RuleType.MetricRule) {
				if (ruleTypeSelectPane.getSelectedMetric() == null) {
					throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_NOT_SELECT);
				}
				this.rule.setMetric(ruleTypeSelectPane.getSelectedMetric().getId());
			}
			if (this.ruleTypeSelectPane.getSelectedRuleType() == RuleType.AttributeRule) {
				if (ruleTypeSelectPane.getSelectedAttribute() == null) {
					throw new GaltaNorException(ManageReportDesignerErrorCode.ATTRIBUTE_NOT_SELECT);
				}
				this.rule.setAttribute(ruleTypeSelectPane.getSelectedAttribute().getId());
			}
			if (this.ruleTypeSelectPane.getSelectedRuleType() == RuleType.CompositionRule) {
				if (ruleTypeSelectPane.getSelectedAttribute() == null) {
					throw new GaltaNorException(ManageReportDesignerErrorCode.ATTRIBUTE_NOT_SELECT);
				}
				if (ruleTypeSelectPane.getSelectedMetric() == null) {
					throw new GaltaNorException(ManageReportDesignerErrorCode.METRIC_NOT_SELECT);
				}
				this.rule.setAttribute(ruleTypeSelectPane.getSelectedAttribute().getId());
				this.rule.setMetric(ruleTypeSelectPane.getSelectedMetric().getId());
			}
			this.rule.setCatalog(RuleCatalog.CalcRule);
		}
		this.rule.setName(ruleTypeSelectPane.getNameTextField().getText());
		this.rule.setDescribe(ruleTypeSelectPane.getDescTextField().getText());
		this.rule.setContent(ruleEditPane.update());
		// The priority text is parsed as a double, so "2.5" becomes 2.5. Non-numeric text raises
		// NumberFormatException, and blank text clears the priority.
		if (!StringUtil.isNullOrEmpty(ruleEditPane.getPriority().getText())) {
			this.rule.setPriority(Double.valueOf(ruleEditPane.getPriority().getText()));
		} else {
			this.rule.setPriority(null);
		}
		return this.rule;

	}

	/**
	 * Null until populate(Rule) or update sets it, and changeWizardTab uses that to tell editing
	 * from creating.
	 */
	private Rule rule = null;

	class PagePane extends JPanel {

		public PagePane() {
			initComponents();
		}

		protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			JPanel pagePane = new JPanel();
			this.add(pagePane, BorderLayout.CENTER);
			pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));

		}

		public void populate() {

		}

		public void update() {

		}

	}

	private RuleTypeSelectPane ruleTypeSelectPane;

	private RuleEditPane ruleEditPane;

}
