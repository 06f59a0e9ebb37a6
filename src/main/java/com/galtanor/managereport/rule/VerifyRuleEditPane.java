/*
 * A vertical split pane. The top half is a labelled formula text area. The bottom half is a
 * VerifyRuleDefinePane that gets the same text area and the report XML. A VerifyRuleTypeSelectPane
 * must be injected with setVerifyRuleTypeSelectPane before reset or populate(Rule) runs, because
 * both read its buttons and name. reset rewrites the label from the selected rule type and name,
 * and populate(Rule) then fills formula, allowed error, name and description from a rule. The rule
 * type from setRuleType is kept here and also passed to the define pane.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.base.Inter;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

public class VerifyRuleEditPane extends JSplitPane {

	private VerifyRuleTypeSelectPane verifyRuleTypeSelectPane;

	private JTextArea formulaTextArea;

	private String reportXML = null;

	private JLabel formulaLabel = null;

	private VerifyRuleDefinePane ruleDefinePane = null;

	private RuleType prevRuleType = null;

	private RuleType ruleType = null;

	public VerifyRuleEditPane(String reportXML) {
		super(JSplitPane.VERTICAL_SPLIT);
		this.reportXML = reportXML;
		initComponents();
	}

	public void populate() {

	}

	/**
	 * Returns the pane itself, so the layout in initComponents is applied directly to this split
	 * pane.
	 */
	private JSplitPane getDefaultPane() {
		return this;
	}

	/**
	 * Runs from the constructor after reportXML is stored, so the define pane below receives the
	 * XML given to the constructor.
	 */
	protected void initComponents() {

		JSplitPane defaultPane = getDefaultPane();

		JPanel textPane = new JPanel();
		textPane.setLayout(new BorderLayout(4, 4));
		textPane.setBorder(BorderFactory.createEtchedBorder());

		formulaLabel = new JLabel(Inter
				.getLocText("FormulaD-Input_formula_in_the_text_area_below")
				+ ":");
		textPane.add(formulaLabel, BorderLayout.NORTH);

		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);

		formulaTextArea = new JTextArea();
		formulaTextArea.setRows(3);
		JScrollPane sp = new JScrollPane(formulaTextArea);
		sp.setSize(100, 100);
		textPane.add(sp, BorderLayout.CENTER);

		ruleDefinePane = new VerifyRuleDefinePane();
		ruleDefinePane.setReportXML(reportXML);
		// The define pane shares this text area, so its edits and getFormula see the same text.
		ruleDefinePane.setTextArea(formulaTextArea);
		defaultPane.setTopComponent(textPane);
		defaultPane.setBottomComponent(ruleDefinePane);
		// Gives the formula part a 100-pixel height before the bottom pane.
		defaultPane.setDividerLocation(100);

	}

	public String getFormula() {
		return formulaTextArea.getText();
	}


	/**
	 * Appends each array element in order, keeping duplicates; a null array adds nothing.
	 */
	private static void addArrayToList(List list, String[] stringArray) {
		if (stringArray != null) {
			for (int i = 0; i < stringArray.length; i++) {
				list.add(stringArray[i]);
			}
		}
	}

	/**
	 * Builds a label suffix from the selected type and current rule name, for example "属性列规则[R1]:"
	 * when the attribute button is selected and the name is R1. The formula is cleared only when
	 * this type differs from the one stored at the previous reset.
	 */
	public void reset() {

		RuleType temp = null;
		String ruleLabel = "";
		if (getVerifyRuleTypeSelectPane().getMetricButton().isSelected()) {
			temp = RuleType.MetricRule;
			ruleLabel += "指标行规则["
					+ getVerifyRuleTypeSelectPane().getRuleName() + "]:";

		} else if (getVerifyRuleTypeSelectPane().getAttributeButton()
				.isSelected()) {
			temp = RuleType.AttributeRule;
			ruleLabel += "属性列规则["
					+ getVerifyRuleTypeSelectPane().getRuleName() + "]:";

		} else if (getVerifyRuleTypeSelectPane().getCompositeButton()
				.isSelected()) {
			temp = RuleType.CompositionRule;
			ruleLabel += "指标属性单元格规则["
					+ getVerifyRuleTypeSelectPane().getRuleName() + "]:";

		}
		formulaLabel.setText(Inter
				.getLocText("FormulaD-Input_formula_in_the_text_area_below")
				+ ":" + ruleLabel);

		// clear the formula when the rule type changes
		if (!temp.equals(prevRuleType)) {
			formulaTextArea.setText("");
			// Remembering the type means a later reset with the same selection keeps the typed
			// formula.
			prevRuleType = temp;
		}

	}

	public VerifyRuleTypeSelectPane getVerifyRuleTypeSelectPane() {
		return verifyRuleTypeSelectPane;
	}

	public void setVerifyRuleTypeSelectPane(
			VerifyRuleTypeSelectPane verifyRuleTypeSelectPane) {
		this.verifyRuleTypeSelectPane = verifyRuleTypeSelectPane;
	}

	public void populate(Rule rule) {
		// reset runs first because it may clear the text area; setting the rule content afterwards
		// keeps that content.
		reset();
		formulaTextArea.setText(rule.getContent());
		ruleDefinePane.setAllowError(rule.getAllowError());
		verifyRuleTypeSelectPane.setRuleName(rule.getName());
		verifyRuleTypeSelectPane.setRuleDesc(rule.getDescribe());

	}

	public void setRuleType(RuleType ruleType) {
		this.ruleType = ruleType;
		ruleDefinePane.setRuleType(ruleType);
	}

	public RuleType getRuleType() {
		return ruleType;
	}

	public Double getAllowError() {
		return ruleDefinePane.getAllowError();
	}

}
