/*
 * Modal dialog for choosing a report from a ResourceTree, whose filter shows tree nodes and simple
 * and free reports. A choice is made either by double-clicking, which sets OK and closes the
 * dialog, or through checkValid, which throws when the selection is not a report. Both paths first
 * set the designer frame's folder to the parent of the selected node, then store the chosen
 * element in catalog for getCatalogElement.
 */
package com.galtanor.managereport.freereport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.resourcetree.ResourceManager;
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

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * Dialog for selecting a report from the resource tree.
 *
 */
public class ReportSelectDialog extends BaseDialog{

	private ResourceTree tree;
	/**
	 * Last report element accepted by a double-click or by checkValid; it stays null until one is
	 * accepted.
	 */
	private CatalogElement catalog;
	
	public ReportSelectDialog(java.awt.Frame parent) {
        super(parent);
        initComponents();
    }
    
    public ReportSelectDialog(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }
    
    /**
     * Picks the constructor by window type; any window that is not a Frame is cast to Dialog.
     */
    public static ReportSelectDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReportSelectDialog((Frame) window);
        } else {
            return new ReportSelectDialog((Dialog) window);
        }
    }
    
    /**
     * Inits components.
     */
    protected void initComponents() {
    	super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		// Filter passed to the tree: the two tree-node kinds plus SIMPLE_REPORT and FREE_REPORT.
		List<DesignerCatalogElementType> nodeFilters=new ArrayList<DesignerCatalogElementType>();
		nodeFilters.add(DesignerCatalogElementType.SELF_TREENODE);
		nodeFilters.add(DesignerCatalogElementType.DEFAULT_TREENODE);
		nodeFilters.add(DesignerCatalogElementType.SIMPLE_REPORT);
		nodeFilters.add(DesignerCatalogElementType.FREE_REPORT);
		tree = new ResourceTree(defaultPane,null,nodeFilters,false);
		tree.popupMenu = new ResourceTreePopupMenu(tree,true);
		tree.addMouseListener(new MouseAdapter() {
	           public void mousePressed(MouseEvent e) {
	             // Acts on a double press, using the tree's current selection rather than the
	             // point clicked; a press with nothing selected does nothing.
	             if(e.getClickCount()>1)
	             {
            	 	TreePath path = tree.getSelectionPath();
            	 	if(path == null) {
                        return;
                    }
                    ExpandMutableTreeNode resNode = (ExpandMutableTreeNode)path.getLastPathComponent();
                    Object nameObject  = resNode.getUserObject();
                    if(nameObject instanceof NameObject)
                    {
                    	//添加本节点的parent element
                    	if(resNode.getParent()!=null&&resNode.getParent() instanceof ExpandMutableTreeNode )
                    	{
                    		// The parent's user object is cast to NameObject, and the object it
                    		// wraps is cast to CatalogElement to read the folder id.
                    		String pid = ((CatalogElement)(((NameObject)((ExpandMutableTreeNode)resNode.getParent()).getUserObject()).getObject())).getId();
                    		CatalogElement pcte = ResourceManager.getInstance().getElementById(pid);
                    		DesignerContext.getDesignerFrame().setFolder(pcte);
                    	}
                    	CatalogElement ctg = (CatalogElement)(((NameObject)nameObject).getObject());
                        String type = ctg.getType();
                        // Types are compared by enum name; SIMPLE_REPORT, FREE_REPORT and
                        // METRIC_REPORT are accepted, and any other type returns with the dialog
                        // still open.
                        if(type.equals(DesignerCatalogElementType.SIMPLE_REPORT.name()) || type.equals(DesignerCatalogElementType.FREE_REPORT.name()) || type.equals(DesignerCatalogElementType.METRIC_REPORT.name())){
                        	catalog = ctg;
                        }else
                        {
                        	return;
                        }
                        // Marks the result as OK before hiding and disposing, so the caller can
                        // read the return value and getCatalogElement afterwards.
                        setReturnValue(JOptionPane.OK_OPTION);
                        setVisible(false);
                        dispose();
                    }
	             }
	            }
	        	});
		defaultPane.add(new JScrollPane(tree), BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle("选择报表");
        // Modal, so the opener blocks until a choice closes the dialog or it is cancelled.
        setModal(true);
        setSize(400, 300);
        GUIUtils.centerWindow(this);
        
        
    }
    
    /**
     * With no selection, or a selected node whose user object is not a NameObject, returns without
     * error and leaves catalog unchanged. Otherwise it sets the frame's folder like the
     * double-click handler, and a non-report selection throws a RuntimeException.
     */
    public void checkValid() throws Exception{
    	 TreePath path = tree.getSelectionPath();
    	 if(path == null) {
             return;
         }
         ExpandMutableTreeNode resNode = (ExpandMutableTreeNode)path.getLastPathComponent();
         Object nameObject  = resNode.getUserObject();
         if(nameObject instanceof NameObject)
         {
         	//添加本节点的parent element
         	if(resNode.getParent()!=null&&resNode.getParent() instanceof ExpandMutableTreeNode )
         	{
         		String pid = ((CatalogElement)(((NameObject)((ExpandMutableTreeNode)resNode.getParent()).getUserObject()).getObject())).getId();
         		CatalogElement pcte = ResourceManager.getInstance().getElementById(pid);
         		DesignerContext.getDesignerFrame().setFolder(pcte);
         	}
         	CatalogElement ctg = (CatalogElement)(((NameObject)nameObject).getObject());
             if(ctg.getType().equals(DesignerCatalogElementType.SIMPLE_REPORT.name()) || ctg.getType().equals(DesignerCatalogElementType.FREE_REPORT.name()) || ctg.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())){
             	
             }else
             {
             	throw new RuntimeException("请选择报表!");
             }
             // Stored only after the type check passes, so a rejected selection never replaces an
             // earlier choice.
             catalog = ctg;
         }
    } 
    
    
    /**
     * Sets the nodes filter of resource tree.
     * 
     * @param nodesFilter the nodes filter
     */
    public void setNodesFilter(List<DesignerCatalogElementType> nodesFilter){
	    // A null or empty list is ignored; otherwise the tree's setAllChildren flag is set to
	    // false and its filter list is replaced by the given one.
	    if(nodesFilter!=null&&nodesFilter.size()>0){
			tree.setAllChildren(false);
			tree.nodesFilter = nodesFilter;
		}		
    }
    
    public ResourceTree getTree() {
    	return tree;
    }
    
    public void setTree(ResourceTree tree) {
        this.tree = tree;
    }
    
    /**
     * Returns null when no report has been accepted yet.
     */
    public CatalogElement getCatalogElement() {
    	return catalog;
    }
    
    public void setCatalogElement(CatalogElement catalog) {
        this.catalog = catalog;
    }
   
   
    
}
