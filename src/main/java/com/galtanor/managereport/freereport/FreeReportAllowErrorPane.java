/*
 * Panel placing a filter text field above a scrollable rule tree, whose model refilters on each
 * edit of the field.
 */
package com.galtanor.managereport.freereport;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * 报错公式面板
 */
public class FreeReportAllowErrorPane extends JPanel {

	/**
	 * 显示公式的滚动面板
	 */
	private JScrollPane scrollPane;

	/**
	 * 公式树
	 */
	private FRuleTree ruleTree;

	/**
	 * 过滤字串显示
	 */
	private JTextField filterText;

	/**
	 * 公式管理面板
	 */
	private FrResourceManagePane owner;

	public FreeReportAllowErrorPane(FrResourceManagePane owner) {
		
		this.owner = owner;

		this.setLayout(new BorderLayout());

		// 增加搜索功能
		filterText = new JTextField("请输入过滤字符串");

		filterText.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// 删除默认值
				if (filterText.getText().equals("请输入过滤字符串")) {
					filterText.setText("");
				}

			}
		});

		ruleTree = new FRuleTree(owner, filterText);

		scrollPane = new JScrollPane(ruleTree);

		this.add(filterText, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * 获取公式树
	 * 
	 * @return FRuleTree
	 */
	public FRuleTree getRuleTree() {
		return ruleTree;
	}

}
