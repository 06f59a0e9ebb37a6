/*
 * A panel that edits a rule's name and description and picks its kind from three mutually
 * exclusive radio buttons. At start only the composite button is selected, and the metric and
 * attribute buttons are disabled. populate(Rule) selects the rule's type, disables all three
 * buttons and copies name and description into the fields. The name field accepts at most 50 bytes
 * matching a word-character, CJK and underscore pattern, and the description accepts 100 bytes.
 * VerifyRuleEditPane reads the buttons and name from this pane to build its formula label.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.base.Inter;

import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class VerifyRuleTypeSelectPane extends JPanel {



	private JRadioButton metricButton;

	private JRadioButton attributeButton;

	private JRadioButton compositeButton;

	private JTextField nameTextField;

	private JTextField descTextField;

	private static final int RULE_TYPE_METRIC = 1;

	private static final int RULE_TYPE_ATTRIBUTE = 2;

	private static final int RULE_TYPE_COMPOSITE = 3;

	public JRadioButton getMetricButton() {
		return metricButton;
	}

	public void setMetricButton(JRadioButton metricButton) {
		this.metricButton = metricButton;
	}

	public JRadioButton getAttributeButton() {
		return attributeButton;
	}

	public void setAttributeButton(JRadioButton attributeButton) {
		this.attributeButton = attributeButton;
	}

	public JRadioButton getCompositeButton() {
		return compositeButton;
	}

	public void setCompositeButton(JRadioButton compositeButton) {
		this.compositeButton = compositeButton;
	}

	private ActionListener selectActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent evt) {
			evt.getSource();

		}

	};

	public VerifyRuleTypeSelectPane() {
		initComponents();
	}

	/**
	 * Falls back to CompositionRule whenever neither metric nor attribute is selected, so it never
	 * returns null.
	 */
	public RuleType getSelectedRuleType() {
		if (metricButton.isSelected())
			return RuleType.MetricRule;
		else if (attributeButton.isSelected())
			return RuleType.AttributeRule;
		else
			return RuleType.CompositionRule;
	}

	/**
	 * A null rule leaves the pane unchanged. For a non-null rule the buttons are disabled even if
	 * its type matches none of the three, so the type cannot be changed afterwards.
	 */
	public void populate(Rule rule) {
		if (rule != null) {
			RuleType type = rule.getType();
			if (type == RuleType.MetricRule)
				metricButton.setSelected(true);
			else if (type == RuleType.AttributeRule)
				attributeButton.setSelected(true);
			else if (type == RuleType.CompositionRule)
				compositeButton.setSelected(true);
			metricButton.setEnabled(false);
			attributeButton.setEnabled(false);
			compositeButton.setEnabled(false);
			nameTextField.setText(rule.getName());
			descTextField.setText(rule.getDescribe());

		}

	}

	public void checkValid() throws Exception {

	}

	private void initComponents() {
		setLayout(new BorderLayout(4, 0));
		setBorder(BorderFactory.createEmptyBorder(5, 4, 4, 4));
		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

		JPanel commonPane = new JPanel();
		northPane.add(commonPane);
		commonPane.setLayout(new BoxLayout(commonPane, BoxLayout.X_AXIS));
		commonPane.setBorder(BorderFactory.createTitledBorder("请输入规则名称:"));

		JPanel namePane = new JPanel();
		commonPane.add(namePane);
		namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		namePane.add(new JLabel("规则名称:"));
		nameTextField = new JTextField(30);

		JTextFieldLimit limit = new JTextFieldLimit(50);
		// Each insert is checked against the existing text plus the new text. For example, with
		// "a" in the field, typing "-" is rejected because "a-" fails the pattern.
		limit.setAllowRegExp("[\\w\u4E00-\u9FA5_]*");
		nameTextField.setDocument(limit);

		namePane.add(nameTextField);

		JPanel descPane = new JPanel();
		commonPane.add(descPane);
		descPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		descPane.add(new JLabel("规则描述:"));
		descTextField = new JTextField(50);

		descTextField.setDocument(new JTextFieldLimit(100));
		descPane.add(descTextField);


		JPanel ruleTypePane = new JPanel();
		add(ruleTypePane, BorderLayout.CENTER);
		// One row of three equal cells with 4-pixel gaps, one cell per rule kind.
		ruleTypePane.setLayout(new GridLayout(1, 3, 4, 4));
		metricButton = new JRadioButton("指标行规则");
		metricButton.addActionListener(selectActionListener);
		ruleTypePane.add(createRadioCenterPane(metricButton));
		attributeButton = new JRadioButton("属性列规则");
		attributeButton.addActionListener(selectActionListener);
		ruleTypePane.add(createRadioCenterPane(attributeButton));
		compositeButton = new JRadioButton(Inter.getLocText("单元格规则"));
		compositeButton.addActionListener(selectActionListener);
		ruleTypePane.add(createRadioCenterPane(compositeButton));
		// The group keeps at most one of the three kinds selected at a time.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(metricButton);
		buttonGroup.add(attributeButton);
		buttonGroup.add(compositeButton);

		ruleTypePane.setBorder(BorderFactory.createTitledBorder("规则应用类别:"));

		// Only composite can be chosen until populate changes the selection, and populate also
		// disables it.
		metricButton.setEnabled(false);
		attributeButton.setEnabled(false);
		compositeButton.setSelected(true);

	}

	/**
	 * Wraps a radio button left-aligned with a 4-pixel left inset, so the three options line up
	 * inside the grid cells.
	 */
	private JPanel createRadioCenterPane(JRadioButton radioButton) {
		JPanel pane = new JPanel();
		pane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		pane.add(radioButton);
		return pane;
	}

	/**
	 * Centres a component horizontally with a 2-pixel vertical gap.
	 */
	private JPanel createCenterPane(JComponent comp) {
		JPanel centerPane = new JPanel();
		centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
		centerPane.add(comp);
		return centerPane;
	}

	/**
	 * Stacks a label above the component with a 2-pixel gap.
	 */
	private JPanel createNamePane(String name, JComponent comp) {
		JPanel namePane = new JPanel();
		namePane.setLayout(new BorderLayout(0, 2));
		namePane.add(new JLabel(name), BorderLayout.NORTH);
		namePane.add(comp, BorderLayout.CENTER);
		return namePane;
	}

	public void populate() {

	}

	private boolean needCheck = true;

	public boolean isNeedCheck() {
		return needCheck;
	}

	public void setNeedCheck(boolean needCheck) {
		this.needCheck = needCheck;
	}

	public JTextField getNameTextField() {
		return nameTextField;
	}

	public void setNameTextField(JTextField nameTextField) {
		this.nameTextField = nameTextField;
	}

	public String getRuleName() {
		return nameTextField.getText();
	}

	/**
	 * The text still passes through the field's JTextFieldLimit, so a name that fails the pattern,
	 * or exceeds 50 bytes, leaves the field empty.
	 */
	public void setRuleName(String name) {
		nameTextField.setText(name);
	}

	public void setRuleDesc(String desc) {
		descTextField.setText(desc);
	}

	public JTextField getDescTextField() {
		return descTextField;
	}

	public void setDescTextField(JTextField descTextField) {
		this.descTextField = descTextField;
	}

	public String getRuleDesc() {
		return descTextField.getText();
	}

}
