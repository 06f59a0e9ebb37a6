/*
 * Shows a modal tree of server catalog entries so the user can pick a report by double-clicking
 * it. The constructor logs in, wraps a synthetic root element in a lazy tree node and hands it to
 * a JTree. Each node asks the catalog service for its children only when the tree first queries
 * them, keeps only accepted types, and caches the result. A double-click stores the selected
 * node's catalog id and fires a "selectedReportId" property change for listeners, and release
 * closes the connection afterwards.
 */
package com.galtanor.managereport;

import bof.sdk.ClientConnector;
import bof.sdk.catalog.CatalogElement;
import bof.sdk.catalog.CatalogService;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

public class GaltaNorReportSelectionTreeDialog extends JDialog{
	
	/**
	 * Child entries whose type is not in this set are dropped when a node loads its children, so
	 * their whole subtrees never appear.
	 */
	private static Set<String> acceptTypes = new HashSet<String>();
	static {
	acceptTypes.addAll(Arrays.asList(new String[] {"DEFAULT_TREENODE", "SELF_TREENODE", "SIMPLE_REPORT"}));
	}
	
	/**
	 * The children list stays null until a tree query first needs it; once built it is reused, so
	 * each node fetches from the service once.
	 */
	private class GaltaNorCatalogElement implements TreeNode{
		private GaltaNorCatalogElement parent;
		private CatalogElement element;
		private List<GaltaNorCatalogElement> children;
		private GaltaNorCatalogElement(GaltaNorCatalogElement parent, CatalogElement element) {
			this.parent = parent;
			this.element = element;
		}

		@Override
		public Enumeration children() {
			if (children == null) {
				initChildren();
			}
			return Collections.enumeration(children);
		}

		private void initChildren() {
			List<CatalogElement> nodes = catalogService.getChildElements(element.getId());
			// Sized for every returned entry, though filtering can leave fewer.
			children = new ArrayList<GaltaNorCatalogElement>(nodes.size());
			for (CatalogElement child : nodes) {
				if (!acceptTypes.contains(child.getType())) {
					continue;
				}
				children.add(new GaltaNorCatalogElement(this, child));
			}
		}

		@Override
		public boolean getAllowsChildren() {
			return element.isHasChild();
		}

		@Override
		public TreeNode getChildAt(int childIndex) {
			if (children == null) 
				initChildren();
			return children.get(childIndex);
		}

		@Override
		public int getChildCount() {
			if (children == null) {
				initChildren();
			}
			return children.size();
		}

		@Override
		public int getIndex(TreeNode node) {
			if (children == null) {
				initChildren();
			}
			return children.indexOf(node);
		}

		@Override
		public TreeNode getParent() {
			return parent;
		}

		/**
		 * Answers without loading: an unloaded node flagged as having children shows as
		 * expandable, and becomes a leaf only after loading leaves no accepted children.
		 */
		@Override
		public boolean isLeaf() {
			if(!element.isHasChild()){
				return true;
			}
			if(children!=null&&children.size()==0){
				return true;
			}
			return false;
		}

		public String toString(){
			return element.getAlias();
		}
	}
	
	private ClientConnector conn;
	private CatalogService catalogService;
	private String selectedReportId;
	private JTree tree;
	public GaltaNorReportSelectionTreeDialog(JFrame parent, String server, String user, String password){
		super(parent,true);
		this.setTitle("选择报表…");
		this.setBounds(100, 100, 200, 200);
		this.setAlwaysOnTop(true);
		Container contentPane = this.getContentPane();
		conn = new ClientConnector(server);
		// A failed login throws from the constructor, so no dialog exists without an open
		// connection.
		if(!conn.open(user,password)){
			throw new IllegalArgumentException("登录失败");
		}
		catalogService = new CatalogService(conn);
		// This root has no server counterpart, and its has-child flag makes the tree load its
		// children from the service.
		CatalogElement rootElement = new CatalogElement();
		rootElement.setId("");
		rootElement.setName("资源树");
		rootElement.setAlias("资源树");
		rootElement.setHasChild(true);
		GaltaNorCatalogElement root = new GaltaNorCatalogElement(null,rootElement);
		tree = new JTree(root);
		contentPane.add(new JScrollPane(tree));
		tree.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() >=2){
					 Object[] path = tree.getSelectionPath().getPath();
					 // The last path component is the clicked node itself, whatever its type.
					 GaltaNorCatalogElement element = (GaltaNorCatalogElement)path[path.length-1];
					 setSelectedReportId(element.element.getId());
				}
				
			}
		});
	}
	public String getSelectedReportId() {
		return selectedReportId;
	}
	public void setSelectedReportId(String selectedReportId) {
		// Fired before the field changes so listeners see old and new values; selecting the same
		// id again fires nothing.
		firePropertyChange("selectedReportId", this.selectedReportId, selectedReportId);
		this.selectedReportId = selectedReportId;
	}
	
	/**
	 * Callers must call this once done with the dialog, since closing the window does not close
	 * the connection.
	 */
	public void release() {
		if(conn!= null)
			conn.close();
	}

}
