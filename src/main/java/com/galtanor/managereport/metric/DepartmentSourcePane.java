/*
 * Panel that switches between the full department tree and a search-result tree, driven by a
 * search field below them. Its children are built lazily on the first setPanelVisible(true).
 * Typing, deleting or pressing Enter in the field filters DepartmentSearchResultTree and shows it,
 * while blank text brings back the full tree. refresh reloads the department tree, drops the
 * search tree's cached list and clears the field.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DepartmentSourcePane extends JPanel {
	
	private DepartmentTree departmentTree;
	private DepartmentSearchResultTree departmentSearchResultTree;
	
	/**
	 * mainPane places depPane and searchResultPane side by side, but only one of them is visible
	 * at a time.
	 */
	private JPanel mainPane = new JPanel();
	private JPanel depPane = new JPanel();
	private JPanel searchResultPane = new JPanel();
	private JPanel searchBarPane = new JPanel();
	private JTextField searchField = new JTextField();
	
	private void buildPanel() {
		setLayout(new BorderLayout());
		
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
		mainPane.add(depPane);
		mainPane.add(searchResultPane);
		add(mainPane, BorderLayout.CENTER);
		add(searchBarPane, BorderLayout.SOUTH);
		
		depPane.setLayout(new BorderLayout());
		searchResultPane.setLayout(new BorderLayout());
		searchBarPane.setLayout(new BoxLayout(searchBarPane, BoxLayout.X_AXIS));
		
		departmentTree = new DepartmentTree(this);
		departmentSearchResultTree = new DepartmentSearchResultTree(this);
		depPane.add(new JScrollPane(departmentTree), BorderLayout.CENTER);
		searchResultPane.add(new JScrollPane(departmentSearchResultTree), BorderLayout.CENTER);
		// The full tree is shown first.
		searchResultPane.setVisible(false);
		searchField.setLayout(new BorderLayout());
		// The prompt is set before the document listener is attached, so it does not start a
		// search; the key and mouse listeners remove it while the field still holds exactly this
		// text.
		searchField.setText("请输入查询条件");
		searchField.setToolTipText("请输入查询条件");
		searchField.addKeyListener(new KeyAdapter() {
			// keyPressed fires before the typed character is inserted, so removing the prompt here
			// leaves a clean field for it. Enter repeats the search at once, and whitespace-only
			// text returns to the full tree.
			public void keyPressed(KeyEvent e) {
				if(searchField.getText().equals("请输入查询条件")) {
					searchField.setText("");
				}
				
				int k = e.getKeyCode();
				if (k == KeyEvent.VK_ENTER) {
					if(searchField.getText().trim().length() == 0) {
						showTreePane();
					}else{
						departmentSearchResultTree.refresh(searchField.getText());
						showSearchResultTreePane();
					}
				}
			}
		});
		searchField.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(searchField.getText().equals("请输入查询条件")) {
					searchField.setText("");
				}
            }
        });
		
		// Each insert or removal schedules a search that reads the field's text only when it runs,
		// so the latest text is used. changedUpdate reports attribute changes rather than text
		// edits, so it does nothing.
		searchField.getDocument().addDocumentListener(new DocumentListener(){
            public void insertUpdate(DocumentEvent event){
                search();
            }
            public void removeUpdate(DocumentEvent event){
                search();
            }
            public void changedUpdate(DocumentEvent event){
            }
            public void search() {
            	SwingUtilities.invokeLater(new Runnable() {
            		public void run() {
            			if(searchField.getText().trim().length() > 0) {
		        			departmentSearchResultTree.refresh(searchField.getText());
		        			showSearchResultTreePane();
		        		} else {
		        			showTreePane();
		        		}
            		}
            	});
            }
        });
		
		searchBarPane.add(searchField);
		searchBarPane.add(Box.createRigidArea(new Dimension(5, 5)));
		// Emptying the field fires removeUpdate, so the full tree returns through the document
		// listener.
		JButton clear = new JButton("清除");
		searchBarPane.add(clear);
		clear.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				searchField.setText("");
				searchField.requestFocus();
			}
		});
		searchBarPane.setBorder(new EmptyBorder(5,5,5,5));
	}
	
	
	public void intialDragCellElement(CellElement cellElement) {
		
	}
	
	/**
	 * Does nothing before the panel is built, because departmentTree is created only in
	 * buildPanel. If the field holds text, emptying it brings back the full tree through the
	 * document listener.
	 */
	public void refresh() {
		if(departmentTree != null) {
			departmentTree.refresh();
			departmentSearchResultTree.setUnInitData();
			searchField.setText("");
		}
	}

	public DepartmentTree getDepartmentTree() {
		return departmentTree;
	}
	
	public void showTreePane(){
		depPane.setVisible(true);
		searchResultPane.setVisible(false);
	}
	
	public void showSearchResultTreePane(){
		depPane.setVisible(false);
		searchResultPane.setVisible(true);
	}

	public DepartmentSearchResultTree getDepartmentSearchResultTree() {
		return departmentSearchResultTree;
	}

	public void setDepartmentSearchResultTree(DepartmentSearchResultTree departmentSearchResultTree) {
		this.departmentSearchResultTree = departmentSearchResultTree;
	}
	
	// the panel is built on the first time it is shown
	public void setPanelVisible(boolean visible){
		// Hiding the panel before it has ever been shown does not build it.
		if(departmentTree == null && visible) {
			buildPanel();
		}
		setVisible(visible);
	}
}
