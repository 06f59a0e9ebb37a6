/*
 * Lets the user pick a catalog folder from a resource tree in a modal dialog, with a right-click
 * popup menu on the tree. Construction does not display it: the caller calls setVisible, which
 * blocks because the dialog is modal, and then reads getCatalogElement. checkValid records the
 * CatalogElement behind the selected tree node.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.resourcetree.ResourceTreePopupMenu;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class SelectCatalogDialog extends BaseDialog {
	
	private ResourceTree tree;
	/**
	 * Stays null until checkValid finds a selected node that wraps a NameObject.
	 */
	private CatalogElement catalog;

	protected SelectCatalogDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected SelectCatalogDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Unlike SaveMetricReportDialog, this only builds the dialog; the caller must show it.
	 */
	public static SelectCatalogDialog showWindow(Window window) {
		// 窗口
		if(window instanceof Frame){
			return new SelectCatalogDialog((Frame)window);	
		}else{			
			return new SelectCatalogDialog((Dialog)window);	
		}
	
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		// Only these two node types are passed to the tree, which limits what the user can pick.
		List<DesignerCatalogElementType> nodeFilters=new ArrayList<DesignerCatalogElementType>();
		nodeFilters.add(DesignerCatalogElementType.SELF_TREENODE);
		nodeFilters.add(DesignerCatalogElementType.DEFAULT_TREENODE);
		tree=new ResourceTree(defaultPane,null,nodeFilters,false);
 		tree.popupMenu=new ResourceTreePopupMenu(tree,true);
        // The popup is shown on a right-button press, using the menu just placed in the tree's
        // popupMenu field.
        tree.addMouseListener(new MouseAdapter(){
        	@Override
        	public void mousePressed(MouseEvent e){
        		if(SwingUtilities.isRightMouseButton(e)){
        			tree.popupMenu.showMenu(e);
        		}
        	}
        });
		defaultPane.add(new JScrollPane(tree),BorderLayout.CENTER);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setSize(400, 300);
		GUIUtils.centerWindow(this);
	}

	@Override
	public void checkValid() throws Exception {
		// With no selection this returns without error, so catalog keeps its previous value and a
		// caller can see null.
		TreePath path = tree.getSelectionPath();
		if (path == null){
			return;
		}
		ExpandMutableTreeNode resNode = (ExpandMutableTreeNode) path.getLastPathComponent();
		Object nameObject=resNode.getUserObject();
		// The wrapped object is cast to CatalogElement, so every NameObject node in this tree must
		// hold one.
		if(nameObject instanceof NameObject){
			catalog=(CatalogElement) ((NameObject) nameObject).getObject();
		}
	}
	
	public ResourceTree getTree() {
		return tree;
	}

	/**
	 * Replaces only the field; the tree already added to the scroll pane stays on screen.
	 */
	public void setTree(ResourceTree tree) {
		this.tree = tree;
	}
	
	public CatalogElement getCatalogElement(){
		return catalog;
	}
	
	public void setCatalogElement(CatalogElement catalog){
		this.catalog=catalog;
	}

}
