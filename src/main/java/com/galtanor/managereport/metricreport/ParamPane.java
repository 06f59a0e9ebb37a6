/*
 * Scroll-wrapped panel holding one ParamTree. The tree field is declared as JTree but only ever
 * holds the ParamTree created in the constructor, so getParamTree's cast holds.
 */
package com.galtanor.managereport.metricreport;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * 显示参数树的面板
 */
public class ParamPane extends JPanel{

	private JScrollPane scrollPane;

	private JTree tree;
	

	public ParamPane(){
		this.setLayout(new BorderLayout());
		tree = new ParamTree();
		scrollPane = new JScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);
	}
	
	public ParamTree getParamTree(){
		return (ParamTree)tree;
	}
}
