/*
 * Puts a RuleTree for one template and rule catalog in a scroll pane, below a filter text field
 * that is also handed to the tree.
 */
package com.galtanor.managereport.metricreport;

import com.galtanor.managereport.rule.RuleCatalog;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * 规则面板定义
 */
public class RulePane extends JPanel {

	private JScrollPane scrollPane;
	private JTree tree;
	private JTextField filterText;
	private String templateId;

	/**
	 * 构造函数
	 * 
	 * @param templateId
	 * @param ruleCatalog
	 */
	public RulePane(String templateId, RuleCatalog ruleCatalog) {
		this.templateId = templateId;

		// 设定布局
		//
		setLayout(new BorderLayout());

		// 构造上部面板
		//
		filterText = new JTextField("请输入过滤字符串");
		tree = new RuleTree(templateId, ruleCatalog, filterText);
		add(filterText, BorderLayout.NORTH);

		// 构造树面板
		scrollPane = new JScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * The cast holds because the constructor always assigns a RuleTree to tree.
	 */
	public RuleTree getRuleTree() {
		return (RuleTree) tree;
	}
}
