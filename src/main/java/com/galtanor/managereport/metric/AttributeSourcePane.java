/*
 * Combines the attribute tree, an attribute search-result tree and a search bar, and builds them
 * lazily on the first setPanelVisible(true). The two trees sit side by side in a horizontal box,
 * but showTreePane and showSearchResultTreePane keep only one of them visible. Each text edit in
 * the search field queues a refresh of the result tree and shows it, or shows the attribute tree
 * again when the text is blank. Right-clicking either tree opens that tree's popup menu, and a
 * double-click in the result tree calls back into showTreePane.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Title:属性面板.
 * </p>
 * <p>
 * Description:该面板包括属性树，搜索结果树，以及搜索框。
 * </p>
 */
public class AttributeSourcePane extends JPanel {

	/** 左右布置属性树跟搜索结果树 */
	private JPanel mainPane = new JPanel();

	/**
	 * Holds the attribute tree. Its visibility is toggled against searchResultPane.
	 */
	private JPanel attributePane = new JPanel();

	/**
	 * Holds the search-result tree. It starts hidden so the attribute tree shows first.
	 */
	private JPanel searchResultPane = new JPanel();

	/** 搜索框 */
	private JPanel searchBarPane = new JPanel();


	/**
	 * Null until buildPanel creates it. setPanelVisible uses this null to decide whether to build.
	 */
	private AttributeTree attributeTree;

	private MouseListener treeMouseListener;

	private MouseListener treeResultMouseListener;
	private ReportPane currentReportPane;

	private AttributeSearchResultTree attributeSearchResultTree;

	/** 构造函数 */
	public AttributeSourcePane() {
	}

	/** 构造面板并初始化 */
	private void buildPanel() {

		treeMouseListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
			}

			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					// popupMenu is assigned before this listener is attached, so it is set
					// whenever a right-click arrives here.
					attributeTree.popupMenu.showMenu(e);
				}
			}
		};

		treeResultMouseListener = new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				if (!SwingUtilities.isRightMouseButton(evt)) {
					return;
				}
			}

			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					attributeSearchResultTree.popupMenu.showMenu(e);
				}
			}
		};

		// The trees fill the centre and the search bar sits along the bottom edge.
		this.setLayout(new BorderLayout());
		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.X_AXIS));
		mainPane.add(attributePane);
		mainPane.add(searchResultPane);
		this.add(mainPane, BorderLayout.CENTER);
		this.add(searchBarPane, BorderLayout.SOUTH);
		attributePane.setLayout(new BorderLayout());
		searchResultPane.setLayout(new BorderLayout());


		searchBarPane.setLayout(new BoxLayout(searchBarPane, BoxLayout.X_AXIS));

		

		// Both trees are bound to the first metric library only; with no library, neither tree is
		// created and a search keeps the attribute pane shown.
		List<MetricLibraryInfoD> mList = 	MetricManager.getInstance().getAllMetricLibrary();
		if(mList != null && mList.size()>0){
			attributeTree = new AttributeTree(this,mList.get(0).getId());
			attributeTree.popupMenu = new MetricTreePopupMenu(attributeTree);
			attributePane.add(new JScrollPane(attributeTree), BorderLayout.CENTER);
			attributeTree.addMouseListener(treeMouseListener);
			attributeTree.addTreeSelectionListener(new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent e) {
					checkButtonEnabled();
				}			
			});
			
			attributeSearchResultTree = new AttributeSearchResultTree(this,mList.get(0).getId());
			attributeSearchResultTree.popupMenu = new MetricTreePopupMenu(attributeSearchResultTree);
			attributeSearchResultTree.addMouseListener(treeResultMouseListener);
			searchResultPane.add(new JScrollPane(attributeSearchResultTree), BorderLayout.CENTER);
			searchResultPane.setVisible(false);
		}
		
		final JTextField searchField = new JTextField();
		
		searchField.setLayout(new BorderLayout());
		// The hint text is set before the document listener is added, so it does not trigger a
		// search. The first key press or click clears it only while the field still holds exactly
		// that hint.
		searchField.setText("请输入查询条件");
		searchField.setToolTipText("请输入查询条件");
		searchField.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				// Clearing the hint fires removeUpdate, which queues search() and shows the
				// attribute tree.
				if(searchField.getText().equals("请输入查询条件")){
					searchField.setText("");
				}
				int k = e.getKeyCode();
				if(k!=KeyEvent.VK_ENTER )
					return;
				// Enter with blank text, or with no result tree, shows the attribute tree.
				// Otherwise it reruns the search, which the document listener has usually already
				// done for the current text.
				if(searchField.getText().trim().length()==0 || attributeSearchResultTree == null){
					showTreePane();//面板切换
				}
				else{
					
					attributeSearchResultTree.refreshMetric(searchField.getText());
					showSearchResultTreePane();
				}
			}
		});
		searchField.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				if(searchField.getText().equals("请输入查询条件")){
					searchField.setText("");
				}
			}
		});
      // Every insertion or removal queues a search on the event thread. Attribute-only changes
      // (changedUpdate) are ignored.
      searchField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent event)
			{
				search();
				return;
			}

			public void removeUpdate(DocumentEvent event)
			{
				search();
				return;
			}
		 
		    public void changedUpdate(DocumentEvent e) {
		      
		    }

			// implements javax.swing.event.DocumentListener ends------------
			public void search()
			{
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						// Blankness is tested on the trimmed text, but refreshMetric gets the raw
						// text and does its own trimming.
						if(attributeSearchResultTree != null && searchField.getText().trim().length()>0){
							attributeSearchResultTree.refreshMetric(searchField.getText());
							showSearchResultTreePane();
						}
						else{
							showTreePane();
						}
					}
				});
			}



		});
		searchBarPane.add(searchField);
		searchBarPane.add(Box.createRigidArea(new Dimension(5, 5)));
		
		JButton clear = new JButton("清除");
		searchBarPane.add(clear);
		clear.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Emptying the field fires removeUpdate, so the attribute tree is shown again.
				searchField.setText("");
				searchField.requestFocus();
			}
		});
		
		searchBarPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		
	}


	/**
	 * 选中某个属性或者取消时,检查按钮是否启用
	 */
	private void checkButtonEnabled() {
		Report report = null;
		if (currentReportPane != null) {
			report = currentReportPane.getReport();
		}
		// Runs on each selection change in the attribute tree and re-enables it. With no selection
		// it returns at once.
		attributeTree.setEnabled(true);
		
		TreePath selectedTreePath = attributeTree.getSelectionPath();
		if(selectedTreePath == null) return;

	}

	/**
	 * 切换到属性目录树
	 */
	public void showTreePane(){
		// Also called by the result tree when an attribute is double-clicked.
		attributePane.setVisible(true);
		searchResultPane.setVisible(false);
	}

	/**
	 * 切换到搜索结果目录树
	 */
	public void showSearchResultTreePane(){
		attributePane.setVisible(false);
		searchResultPane.setVisible(true);

	}




	/**
	 * 初始化拖拽组件,用来拖拽到另外一个报表元素中
	 * 
	 * @param cellElement
	 *            cellElement
	 */
	public void intialDragCellElement(CellElement cellElement) {

	}

	/**
	 * getAttributeTree()
	 */
	public AttributeTree getAttributeTree() {
		return attributeTree;
	}


	/**
	 * 设置是否显示
	 * 
	 * @param visible
	 *            boolean
	 */
	public void setPanelVisible(boolean visible) {
		// The panel is built only when shown while attributeTree is still null. Hiding never
		// builds it.
		if (attributeTree == null && visible) {
			buildPanel();
		}
		this.setVisible(visible);
	}


}
