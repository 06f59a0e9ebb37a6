/*
 * Panel that wraps a GlobalTabitemTree, filled when it is constructed, in a scroll pane filling
 * the center; getTree exposes the tree so callers can refresh it.
 */
package com.galtanor.managereport.metricreport;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GlobalTabitemPane extends JPanel{
	
	private JScrollPane scrollPane;
	private GlobalTabitemTree tree;
	
	public GlobalTabitemPane(){
		 setLayout(new BorderLayout());
		 this.tree = new GlobalTabitemTree();
		 this.scrollPane = new JScrollPane(tree);
		 add(this.scrollPane,BorderLayout.CENTER);
		 
	}
	
	public GlobalTabitemTree getTree(){
		return tree;
	}

}
