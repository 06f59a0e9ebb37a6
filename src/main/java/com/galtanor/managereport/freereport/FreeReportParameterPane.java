/*
 * Puts a FreeReportParameterTree inside a scroll pane that fills the panel's center, and
 * getParamTree hands that tree to callers.
 */
package com.galtanor.managereport.freereport;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class FreeReportParameterPane extends JPanel {
	private JScrollPane scrollPane;
	private JTree tree;
	public FreeReportParameterPane() {
		super();
		setLayout(new BorderLayout());
		tree = new FreeReportParameterTree();
		scrollPane = new JScrollPane(tree);
		add(scrollPane, BorderLayout.CENTER);
	}
	public FreeReportParameterTree getParamTree() {
		return (FreeReportParameterTree) tree;
	}
}
