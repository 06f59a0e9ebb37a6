/*
 * Context menu for a tree of metric nodes. showMenu runs on a mouse event: it finds the node under
 * the pointer, makes it the tree's selection and rebuilds the menu before showing it. The single
 * properties action later reads that selection, so it depends on showMenu having set it, and it
 * opens a property dialog filled from the node.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MetricTreePopupMenu extends JPopupMenu{

	private JTree parentTree;
    private JMenu createReportpopupMenu;
    private MetricPropertiesAction metricPropertiesAction;

	public MetricTreePopupMenu(JTree parentTree) {
		this.parentTree = parentTree;
		metricPropertiesAction = new MetricPropertiesAction();

	}

	public void showMenu(MouseEvent e){
		// A click on empty tree space gives no path, and no menu is shown.
		TreePath path = parentTree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        // Selecting the clicked node matters because MetricPropertiesAction reads the node from
        // the tree's selection, not from the event.
        parentTree.setSelectionPath(path);

        DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        NameObject metric = (NameObject)selectedTreeNode.getUserObject();
        // Items are cleared on each call, so the menu reflects only the node just clicked; a node
        // with a null user object gets an empty menu.
        removeAll();

        Object selectedObject = selectedTreeNode.getUserObject();
        if(selectedObject!= null){
        	add(metricPropertiesAction.getMenuItem());
        }
        // Placed one pixel up and left of the pointer position.
        GUICoreUtils.showPopupMenu(this, parentTree, e.getX() - 1, e.getY() - 1);
	}


    public class MetricPropertiesAction extends UpdateAction {

        public MetricPropertiesAction() {
            this.setName("属性 (P)");
            this.setMnemonic('P');
            this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
        }

        public void actionPerformed(ActionEvent evt) {
        	// Uses the selection set in showMenu; the dialog returned by showWindow is filled from
        	// this node before it is made visible.
        	DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) parentTree.getSelectionPath().getLastPathComponent();
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            MetricPropertyDialog databaseListDialog = MetricPropertyDialog.showWindow(designerFrame);
            databaseListDialog.populate(selectedTreeNode);
            databaseListDialog.setVisible(true);
        }
    }
}
