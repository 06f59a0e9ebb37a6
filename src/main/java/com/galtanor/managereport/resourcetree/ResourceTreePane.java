/*
 * Builds the panel that holds the ResourceTree in a scroll pane, gives the tree a
 * ResourceTreePopupMenu, and wires its mouse and selection events. A right click shows the popup
 * menu. A press with a click count above one takes the selected node, records that node's parent
 * folder in the designer frame, and opens the node as a metric or free report by its element id.
 * Selection changes call checkButtonEnabled.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.complexreport.report.Report;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.freereport.OpenFreeReportAction;
import com.galtanor.managereport.metricreport.OpenMetricReportAction;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 资源树面板
 */
public class ResourceTreePane extends JPanel {
    /**
     * Tree shown by this panel; created in the constructor and exposed through getResourceTree.
     */
    private ResourceTree resourceTree;

    public ResourceTreePane() {
        setLayout(LayoutFactory.createBorderLayout());

        JPanel contentPane = new JPanel();
        add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BorderLayout());

        //Resource tree panel
        resourceTree = new ResourceTree(this, null, null);
        //Set tree's popup menu
        resourceTree.popupMenu = new ResourceTreePopupMenu(resourceTree);
        // The scroll pane fills the centre of the inner content panel, which fills the centre of
        // this panel.
        contentPane.add(new JScrollPane(resourceTree), BorderLayout.CENTER);
        //add tree listener
        resourceTree.addTreeSelectionListener(new TreeSelectionListener() {//监听事件
            public void valueChanged(TreeSelectionEvent e) {
                checkButtonEnabled();
            }
        });
        resourceTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A right press opens the popup menu whatever else is selected.
                if (SwingUtilities.isRightMouseButton(e)) {
                    resourceTree.popupMenu.showMenu(e);
                } else if (e.getClickCount() > 1) {
                    TreePath path = resourceTree.getSelectionPath();
                    if (path != null) {
                        ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) path.getLastPathComponent();
                        NameObject nobj = (NameObject) selectedTreeNode.getUserObject();
                        CatalogElement cet = (CatalogElement) nobj.getObject();

                        // When the node has an expandable parent, that parent's element is fetched
                        // again from ResourceManager by id and set as the designer's current
                        // folder before any report opens.
                        if (selectedTreeNode.getParent() != null && selectedTreeNode.getParent() instanceof ExpandMutableTreeNode) {
                            Object userObject = ((ExpandMutableTreeNode) selectedTreeNode.getParent()).getUserObject();

                            if (userObject != null && userObject instanceof NameObject) {
                                NameObject nameObject = (NameObject) userObject;

                                String pid = ((CatalogElement) nameObject.getObject()).getId();
                                CatalogElement pcte = ResourceManager.getInstance().getElementById(pid);
                                DesignerContext.getDesignerFrame().setFolder(pcte);
                            }
                        }

                        // Only METRIC_REPORT and FREE_REPORT elements open anything; for other
                        // types, such as directories, only the folder above is set.
                        if (cet.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())) {
                            // The element id is passed as the event source, which is how the open
                            // action receives which report to load.
                            ActionEvent evt = new ActionEvent(cet.getId(), 0, "");
                            new OpenMetricReportAction().actionPerformed(evt);
                        } else if (cet.getType().equals(DesignerCatalogElementType.FREE_REPORT.name())) {
                            ActionEvent evt = new ActionEvent(cet.getId(), 0, "");
                            new OpenFreeReportAction().actionPerformed(evt);
                        }
                    }
                }
            }
        });
        // Run once at construction so the tree's enabled state is set before any selection
        // happens.
        checkButtonEnabled();
    }

    //检查按钮可用性
    private void checkButtonEnabled() {
        Report report = null;
        // Re-enables the tree on every selection change; with no selected path the method returns
        // right after this.
        resourceTree.setEnabled(true);
        TreePath selectedTreePath = resourceTree.getSelectionPath();
        if (selectedTreePath == null) return;
    }

    /**
     * Gives other code the tree, e.g. to refresh it or attach listeners.
     */
    public ResourceTree getResourceTree() {
        return resourceTree;
    }



}
