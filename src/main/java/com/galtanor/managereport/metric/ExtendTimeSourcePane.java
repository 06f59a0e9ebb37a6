/*
 * Lazily built panel holding an ExtendTimeTree in a scroll pane above a year-range field. Pressing
 * Enter or editing the field validates its text. A whole number from 1 to 50 rebuilds the tree
 * with that count and expands the year path; other input shows a message dialog instead.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.report.CellElement;

import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ExtendTimeSourcePane extends JPanel {
	private ExtendTimeTree extendTimeTree;

	/**
	 * Create and display the panel
	 */
	private void buildPanel() {
		setLayout(new BorderLayout());

		extendTimeTree = new ExtendTimeTree(this);

		JPanel treePane = new JPanel();
		treePane.setLayout(new BorderLayout());
		treePane.add(new JScrollPane(extendTimeTree), BorderLayout.CENTER);
		
		// 年份范围设置
		JPanel bottomPane = new JPanel();
		bottomPane.setLayout(new BoxLayout(bottomPane,BoxLayout.X_AXIS));
		final JTextField searchField = new JTextField(); 
		searchField.setLayout(new BorderLayout());
		// The limited document is installed before the text is set and before the listener is
		// added through getDocument(), so the initial value triggers no refresh and the listener
		// is attached to the limited document.
		searchField.setDocument(new JTextFieldLimit(2));
		searchField.setText("5");
		searchField.setToolTipText("年份的范围(0<year< 50)");
		searchField.addKeyListener(new KeyAdapter(){
			@Override
			public void keyPressed(KeyEvent e) {
				int k = e.getKeyCode();
				// Enter refreshes even when the text is unchanged; blank input fails the digit
				// check and shows the message.
				if (k == KeyEvent.VK_ENTER) {
					String input = searchField.getText().trim();
					refreshYearChildren(input);
				}
			}
		});
		searchField.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void insertUpdate(DocumentEvent event) {
				search();
			}

			@Override
			public void removeUpdate(DocumentEvent event) {
				search();
			}

			@Override
			public void changedUpdate(DocumentEvent event) {
			}
			
			public void search()
			{
				// Every insert or removal refreshes, and an emptied field falls back to 5.
				// Example: deleting 12 one character at a time refreshes with 1 and then with 5.
				if (searchField.getText().trim().length() > 0) {
					String input = searchField.getText().trim();
					refreshYearChildren(input);
				}else{
					refreshYearChildren("5");
				}
			}
			
		});
		bottomPane.add(new JLabel("年份范围设置"));
		bottomPane.add(Box.createRigidArea(new Dimension(5, 5)));
		bottomPane.add(searchField);
		bottomPane.setBorder(new EmptyBorder(5,5,5,5));

		add(treePane, BorderLayout.CENTER);
		add(bottomPane, BorderLayout.SOUTH);
	}
	
	/**
	 * 按输入的年份范围刷新年份子节点
	 * @param txt 年份范围
	 */
	public void refreshYearChildren(String txt){
		// The digits-only pattern rejects signs, spaces and decimals; values above 50 and zero
		// (including 00) are rejected too, so 1 through 50 pass.
		if (!txt.matches("\\d+")) {
			JOptionPane.showMessageDialog(this,"请输入一个大于0小于50的正整数");
		}else{
			int num = Integer.parseInt(txt);
			if (num > 50 || num == 0) {
				JOptionPane.showMessageDialog(this,"请输入一个大于0小于50的正整数");
			}else{
				extendTimeTree.refreshTree(num);
				
				extendTimeTree.expandYearPath();
			}
		}
	}

	/**
	 * intial drag cell element
	 * 
	 * @param cellElement
	 *            the dragged cellelement
	 */
	public void intialDragCellElement(CellElement cellElement) {

	}

	/**
	 * set panel visible
	 * 
	 * @param visible
	 *            if true, then set panel visible
	 */
	public void setPanelVisible(boolean visible) {
		// The tree is created only on the first visible call; refreshYearChildren uses it for
		// valid input, so the panel must have been shown once before then.
		if (extendTimeTree == null && visible) {
			buildPanel();
		}
		setVisible(visible);
	}

}
