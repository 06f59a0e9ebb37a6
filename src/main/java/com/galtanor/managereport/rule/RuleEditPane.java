/*
 * Builds a vertical split editor for one rule's formula. The top half holds a prompt label, a
 * two-digit priority field and a formula text area, and the bottom half is a RuleDefinePane that
 * is handed the same text area. A RuleTypeSelectPane must be injected through
 * setRuleTypeSelectPane before populate(Rule), setLeftValue() or clearRuleContent run, because
 * they read the selected rule type, name, metric and attribute from it. populate fills the formula
 * and priority from a Rule, the setLeftValue variants rewrite the prompt to show which metric or
 * attribute the formula targets, and update returns the edited formula text.
 */
package com.galtanor.managereport.rule;

import bof.complexreport.cell.core.LayoutFactory;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RuleEditPane extends JSplitPane
{
	/**
	 * Rule type seen at the last clearRuleContent call; it starts null, so the first call with a
	 * selected type always clears the formula.
	 */
	private RuleType prevRuleType = null;
	private RuleType ruleType = null;
	private RuleTypeSelectPane ruleTypeSelectPane;
	private RuleDefinePane ruleDefinePane;
	private JTextArea formulaTextArea;
	private JTextField priority;
	
	private JLabel formulaLabel;
	
	/**
	 * Report definition handed to RuleDefinePane while initComponents runs.
	 */
	private String reportXML = null;
	
	public RuleEditPane(String reportXML)
	{
		super(JSplitPane.VERTICAL_SPLIT);

		this.reportXML = reportXML;
		initComponents();
	}
	
	/**
	 * Returns this split pane itself, so initComponents places both halves directly on it.
	 */
	private JSplitPane getDefaultPane()
	{
		return this;
	}
	
	protected void initComponents()
	{
		JSplitPane defaultPane = getDefaultPane();
		
		JPanel textPane = new JPanel();
		textPane.setLayout(new BorderLayout(4, 4));
		textPane.setBorder(BorderFactory.createEtchedBorder());
		formulaLabel = new JLabel("请输入公式:");
		
		// Priority goes through JTextFieldLimit with a length of 2 and a digits-only pattern; the
		// tooltip says a larger value means higher priority.
		priority = new JTextField();						
		JTextFieldLimit limit = new JTextFieldLimit(2);
		limit.setAllowRegExp("\\d*");
		priority.setDocument(limit);
		priority.setToolTipText("数值越大优先级越高");
		priority.setColumns(4);
		JLabel priorityTxt = new JLabel("优先级");
		JPanel priorityPane = new JPanel(new BorderLayout());
		priorityPane.add(priorityTxt, BorderLayout.WEST);
		priorityPane.add(priority, BorderLayout.CENTER);
		
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.add(formulaLabel, BorderLayout.CENTER);
		northPane.add(priorityPane, BorderLayout.EAST);
		textPane.add(northPane, BorderLayout.NORTH);
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		

		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);

		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);

		leftTextPane.setLayout(LayoutFactory.createBorderLayout());
		JLabel label = new JLabel(" = ");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		leftTextPane.add(label, BorderLayout.NORTH);

		formulaTextArea = new JTextArea();
		formulaTextArea.setRows(3);	
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

		// The define pane receives the same formula text area, so it works on the text the user
		// edits above.
		ruleDefinePane = new RuleDefinePane();
		ruleDefinePane.setReportXML(reportXML);
		ruleDefinePane.setTextArea(formulaTextArea);
		defaultPane.setTopComponent(textPane);
		defaultPane.setBottomComponent(ruleDefinePane);
		
		// Puts the divider 100 pixels down, keeping the formula panel at the top.
		defaultPane.setDividerLocation(100);
	}

	/**
	 * Returns the raw formula text, untrimmed, and empty when nothing was entered.
	 */
	public String update()
	{
		String content = formulaTextArea.getText();
		return content;
	}

	private static void addArrayToList(List list, String[] stringArray)
	{
		if (stringArray == null)
			return;
		for (int i = 0; i < stringArray.length; i++)
			list.add(stringArray[i]);
	}

	/**
	 * Clears the formula only when the selected type differs from the one seen last, so returning
	 * to the same type keeps the text; the select pane must be set and must have a selection.
	 */
	public void clearRuleContent()
	{
		RuleType temp = getRuleTypeSelectPane().getSelectedRuleType();
		if(!temp.equals(prevRuleType))
		{
			formulaTextArea.setText("");
			prevRuleType = temp;
		}
	}
	
	public RuleTypeSelectPane getRuleTypeSelectPane()
	{
		return ruleTypeSelectPane;
	}
	
	public RuleType getRuleType()
	{
		return ruleType;
	}
	
	public void setRuleTypeSelectPane(RuleTypeSelectPane ruleTypeSelectPane)
	{
		this.ruleTypeSelectPane = ruleTypeSelectPane;
	}

	/**
	 * Composition rules get a blank, read-only priority; other types show the stored priority cut
	 * to an int, e.g. 7.9 becomes "7", or "10" when it is null or NaN.
	 */
	public void populate(Rule rule)
	{
		formulaTextArea.setText(rule.getContent());
		if(ruleTypeSelectPane.getSelectedRuleType() == RuleType.CompositionRule)
		{
			priority.setText("");
			priority.setEditable(false);
		}else
			priority.setText(rule.getPriority()==null||Double.isNaN(rule.getPriority())?"10":rule.getPriority().intValue()+"");
		ruleTypeSelectPane.setRuleName(rule.getName());
		ruleTypeSelectPane.setRuleDescribe(rule.getDescribe());
	}
	
	public void populate(String string)
	{
		
	}
	
	/**
	 * New rules start with priority 10.
	 */
	public void populate()
	{
		priority.setText("10");
	}
	/**
	 * Builds the prompt from the live selection: metric rules show [name]:id name, attribute rules
	 * the same for the attribute, and composition rules show the metric, then ".", then the
	 * attribute; any other type leaves the bare prompt.
	 */
	public void setLeftValue()
	{
		String leftValue = "";
		if(ruleTypeSelectPane.getSelectedRuleType() == RuleType.MetricRule)
		{
			leftValue += "指标行规则["+ruleTypeSelectPane.getRuleName()+"]:"+ruleTypeSelectPane.getSelectedMetric().getId()+" "+ruleTypeSelectPane.getSelectedMetric().getName();
		}else if(ruleTypeSelectPane.getSelectedRuleType() == RuleType.AttributeRule)
		{
			leftValue += "属性列规则["+ruleTypeSelectPane.getRuleName()+"]:"+ruleTypeSelectPane.getSelectedAttribute().getId()+" "+ruleTypeSelectPane.getSelectedAttribute().getName();
		}else if(ruleTypeSelectPane.getSelectedRuleType() == RuleType.CompositionRule)
		{
			leftValue += "指标属性单元格规则["+ruleTypeSelectPane.getRuleName()+"]:"+
						ruleTypeSelectPane.getSelectedMetric().getId()+" "+ruleTypeSelectPane.getSelectedMetric().getName()+"."+
						ruleTypeSelectPane.getSelectedAttribute().getId()+" "+ruleTypeSelectPane.getSelectedAttribute().getName()
					;
		}
		formulaLabel.setText("请输入公式:"+leftValue);
	}
	/**
	 * Builds the same prompt as setLeftValue(), but from a saved Rule, looking metric and
	 * attribute names up remotely through ManageReportService.
	 */
	public void setLeftValue(Rule rule)
	{
		String leftValue = "";
		FreeReportConnector conn = FreeReportConnector.getInstance();
		if(rule.getType() == RuleType.MetricRule)
		{
			// Asks for the metric with flag true first and retries with false if nothing comes
			// back; if both return null, only the stored id follows the colon, with no name.
			Metric m = conn.remoteInvoke("ManageReportService","getMetricById",new Object[]{rule.getMetric(),true},Metric.class);
			if(m == null)
				m = conn.remoteInvoke("ManageReportService","getMetricById",new Object[]{rule.getMetric(),false},Metric.class);
			if(m == null)
				leftValue += "指标行规则["+rule.getName()+"]:"+rule.getMetric();
			else
				leftValue += "指标行规则["+rule.getName()+"]:"+rule.getMetric()+" "+m.getName();
		}else if(rule.getType() == RuleType.AttributeRule)
		{
			Attribute a = conn.remoteInvoke("ManageReportService","getAttributeById",new Object[]{rule.getAttribute(),true},Attribute.class);
			if(a == null)
				a = conn.remoteInvoke("ManageReportService","getAttributeById",new Object[]{rule.getAttribute(),false},Attribute.class);
			if(a == null)
				leftValue += "属性列规则["+rule.getName()+"]:"+rule.getAttribute();
			else
				leftValue += "属性列规则["+rule.getName()+"]:"+rule.getAttribute()+" "+a.getName();
		}else if(rule.getType() == RuleType.CompositionRule)
		{
			// A composition rule can need up to four remote calls, two for the metric and two for
			// the attribute, and each part falls back to its bare id on its own.
			Metric m = conn.remoteInvoke("ManageReportService","getMetricById",new Object[]{rule.getMetric(),true},Metric.class);
			if(m == null)
				m = conn.remoteInvoke("ManageReportService","getMetricById",new Object[]{rule.getMetric(),false},Metric.class);
			if(m == null)
				leftValue += "指标属性单元格规则["+rule.getName()+"]:"+rule.getMetric();
			else
				leftValue += "指标属性单元格规则["+rule.getName()+"]:"+rule.getMetric()+" "+m.getName();
			Attribute a = conn.remoteInvoke("ManageReportService","getAttributeById",new Object[]{rule.getAttribute(),true},Attribute.class);
			if(a == null)
				a = conn.remoteInvoke("ManageReportService","getAttributeById",new Object[]{rule.getAttribute(),false},Attribute.class);
			if(a == null)
				leftValue += "."+rule.getAttribute();
			else
				leftValue += "."+rule.getAttribute()+" "+a.getName();
		}
		formulaLabel.setText("请输入公式:"+leftValue);
	}
	
	/**
	 * Kept here and forwarded, so the define pane matches the chosen type.
	 */
	public void setRuleType(RuleType ruleType)
	{
		this.ruleType = ruleType;
		ruleDefinePane.setRuleType(ruleType);
	}

	/**
	 * Exposes the field itself, so callers read or change the priority text directly.
	 */
	public JTextField getPriority()
	{
		return priority;
	}

	
}
