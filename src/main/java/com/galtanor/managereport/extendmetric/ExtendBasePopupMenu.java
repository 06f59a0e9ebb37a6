/*
 * Builds the right-click menu for the extension tree and runs the actions it offers on the clicked
 * node. showMenu finds the node under the mouse and selects it. It stores that node and its
 * TreePath in fields, then fills the menu according to what the node's NameObject wraps. The
 * create, edit and delete actions read those fields when clicked, so showMenu must run before any
 * of them. Each action picks a dialog, or a remote ManageReportService delete, by the runtime type
 * of the wrapped object, and after a change it refreshes the tree model or fires the open report
 * pane's data-changed event.
 */
package com.galtanor.managereport.extendmetric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.metricreport.MetricReportPane;
import com.galtanor.managereport.metricreport.model.MetricReport;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * One instance serves one ExtendTree; the path and selectedNode fields are overwritten on every
 * showMenu call and shared by all the inner actions.
 */
public class ExtendBasePopupMenu extends JPopupMenu {
    private ExtendTree parentTree;
    private CreateExtendAction createExtendAction;
    private RefreshExtendAction refreshExtendAction;
    private UpdateExtendAction updateExtendAction;
    private DeleteExtendAction deleteExtendAction;
    private PropExtendAction propExtendAction;
    /**
     * Path of the node last right-clicked; the create, edit and properties dialogs are populated
     * from it, not from the tree's current selection.
     */
    private TreePath path;
    /**
     * Node last right-clicked, stored by showMenu through setSelectedNode and read by every
     * action.
     */
    private ExpandMutableTreeNode selectedNode;
    
    /**
     * The tree must be an ExtendTree, or the cast throws ClassCastException. Only the create, edit
     * and delete actions are built here, and these are the ones showMenu adds.
     */
    public ExtendBasePopupMenu(JTree tree) {
        parentTree = (ExtendTree) tree;
        createExtendAction = new CreateExtendAction();
        updateExtendAction = new UpdateExtendAction();
        deleteExtendAction = new DeleteExtendAction();
    }
    
    public void showMenu(MouseEvent e){
        // A click on empty space finds no row, so the selection is left as it was and no menu
        // appears.
        path = parentTree.getPathForLocation(e.getX(), e.getY());
        if (path == null)
            return;
        // Selecting the row first makes the menu's target visible as the tree's selection.
        parentTree.setSelectionPath(path);
        // This local shadows the field of the same name; setSelectedNode is what stores the node
        // for the actions.
        ExpandMutableTreeNode selectedNode =(ExpandMutableTreeNode) path.getLastPathComponent();
        setSelectedNode(selectedNode);
        // Items are rebuilt on each click, so the entries match the node just clicked and not the
        // previous one.
        this.removeAll();

        Object selectedObject = selectedNode.getUserObject();
        if(selectedObject!=null && selectedObject instanceof NameObject){
            Object obj=((NameObject)selectedObject).getObject();
            // Returning here, after removeAll, means no menu is shown at all for a node whose
            // NameObject wraps null.
            if(obj==null)//根节点，不做任何处理
                return;
            // A wrapped ExtendBase with an id is an existing item and gets edit and delete.
            // Anything else wrapped, such as an ExtendMetric whose id is null, gets only create.
            if(obj!=null && obj instanceof ExtendBase && ((ExtendBase)obj).getId()!=null){
                add(updateExtendAction);
                add(deleteExtendAction);
            }else{
                add(createExtendAction);
            }
        }

        // Also reached when the user object is not a NameObject; the menu then opens with no
        // items.
        GUICoreUtils.showPopupMenu(this, parentTree, e.getX()-1, e.getY()-1);
    }

    /**
     * Reloads the children of the selected node, reaching the extension tree through the designer
     * frame's metric report pane rather than through parentTree.
     */
    public class RefreshExtendAction extends UpdateAction{
        public RefreshExtendAction() {
            this.setName(Inter.getLocText("刷新"));
            
            this.setSmallIcon(BaseUtils
                    .readIcon("/bof/complexreport/design/images/browser/refresh.png"));
            this.setMnemonic('R');
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();
            MetricReportPane pane = frame.getMetricReportPane();
            pane.getTemplateController().getResourceManagePane()
            .getExtMetricPane().getExtTree().loadChildTreeNodes(getSelectedNode());
        }
        
    }

    /**
     * Opens the creation dialog that matches the type of the selected node's wrapped object,
     * populated with the clicked path.
     */
    public class CreateExtendAction extends UpdateAction {
        public CreateExtendAction() {
            this.setName(Inter.getLocText("新建"));

            this.setSmallIcon(BaseUtils
                    .readIcon("/bof/complexreport/design/images/report/new.png"));
            this.setMnemonic('N');
        }
        public void actionPerformed(ActionEvent arg0) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();
            MetricReportPane pane = frame.getMetricReportPane();

            MetricReport report=pane.getMetricReport();
            
            ExpandMutableTreeNode selectedNode = getSelectedNode();
            Object obj=selectedNode.getUserObject();
            if(obj!=null && obj instanceof NameObject){
                NameObject name=(NameObject)obj;
                Object userObject=name.getObject();
                // The types are tested in this order; an object matching none of the four opens no
                // dialog, but the report-changed event below still fires.
                if(userObject!=null && userObject instanceof ExtendMetric){
                    ExtendBaseDialog  extDialog = ExtendBaseDialog.showWindow(frame);
                    extDialog.setTitle("新建自定义指标");
                    extDialog.populate(path);
                    extDialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ExtendAttribute){
                    ExtendAttributeDialog  dialog = ExtendAttributeDialog.showWindow(frame);
                    dialog.setTitle("新建自定义属性");
                    dialog.populate(path);
                    dialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ClientUserDefinedDepartment){
                    UserDefinedDialog  dialog = UserDefinedDialog.showWindow(frame);
                    dialog.setTitle("新建自定义机构");
                    dialog.populate(path);
                    dialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ClientUserDefinedTime){
                    UserDefinedDialog  dialog = UserDefinedDialog.showWindow(frame);
                    dialog.setTitle("新建自定义时间");
                    dialog.populate(path);
                    dialog.setVisible(true);
                }

                // Runs once setVisible returns, whenever the node wraps a NameObject, so an open
                // report pane is told its data changed; with no report frame or pane nothing is
                // fired.
                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                if(reportFrame!=null && reportFrame.getReportPane()!=null)
                    reportFrame.getReportPane().fireReportDataChanged();
            }
            
        }
    }

    /**
     * Uses the same type dispatch as creation but with the update dialogs, then tells the tree
     * model the node changed.
     */
    public class UpdateExtendAction extends UpdateAction {
        public UpdateExtendAction() {
            this.setName(Inter.getLocText("编辑"));

            this.setSmallIcon(BaseUtils
                    .readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
            this.setMnemonic('M');
        }
        public void actionPerformed(ActionEvent arg0) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();

            ExpandMutableTreeNode selectedNode = getSelectedNode();
            Object obj=selectedNode.getUserObject();
            if(obj!=null && obj instanceof NameObject){
                NameObject name=(NameObject)obj;
                Object userObject=name.getObject();
                if(userObject!=null && userObject instanceof ExtendMetric){
                    ExtendUpdateDialog extDialog = ExtendUpdateDialog.showWindow(frame);
                    extDialog.setTitle("编辑自定义指标");
                    extDialog.populate(path);
                    extDialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ExtendAttribute){
                    ExtendAttributeUpdateDialog extDialog = ExtendAttributeUpdateDialog.showWindow(frame);
                    extDialog.setTitle("编辑自定义属性");
                    extDialog.populate(path);
                    extDialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ClientUserDefinedDepartment){
                    UserDefinedUpdateDialog  dialog = UserDefinedUpdateDialog.showWindow(frame);
                    dialog.setTitle("编辑自定义机构");
                    dialog.populate(path);
                    dialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ClientUserDefinedTime){
                    UserDefinedUpdateDialog  dialog = UserDefinedUpdateDialog.showWindow(frame);
                    dialog.setTitle("编辑自定义时间");
                    dialog.populate(path);
                    dialog.setVisible(true);
                }

                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                if(reportFrame!=null && reportFrame.getReportPane()!=null)
                    reportFrame.getReportPane().fireReportDataChanged();
            }
            // nodeChanged makes the tree redraw the node's label after an edit, and it runs even
            // when the node wraps no NameObject. The cast requires the tree's model to be a
            // DefaultTreeModel.
            DefaultTreeModel tree=(DefaultTreeModel)parentTree.getModel();
            tree.nodeChanged(getSelectedNode());
        }
    }
    
    /**
     * Deletes the selected item on the server first, then removes its node from the tree.
     */
    public class DeleteExtendAction extends UpdateAction {
        public DeleteExtendAction() {
            this.setName(Inter.getLocText("删除"));

            this.setSmallIcon(BaseUtils
                    .readIcon("/bof/complexreport/design/images/m_edit/delete.png"));
            this.setMnemonic('D');
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();
            MetricReportPane pane = frame.getMetricReportPane();

            MetricReport report=pane.getMetricReport();
            
            
            Object obj=getSelectedNode().getUserObject();
            if(obj!=null && obj instanceof NameObject){
                NameObject name=(NameObject)obj;
                Object userObject=name.getObject();
                if(userObject!=null && userObject instanceof ExtendMetric){
                    ExtendMetric extMetric=(ExtendMetric)userObject;
                    try {
                        // The service call takes the report's client id and the item's id; the
                        // branches for attributes, departments and times follow the same pattern
                        // with their own method names.
                        FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                            "deleteExtendMetric", new String[] { report.getClientId(), extMetric.getId() },
                            ExtendMetric.class);
                    } catch (Exception ex) {
                        // On any failure the message is shown and the method returns before the
                        // tree is touched, so the node stays in the tree.
                        JOptionPane.showMessageDialog(frame, ex.getMessage());
                        ex.printStackTrace();
                        return;
                    }
                }else if(userObject!=null && userObject instanceof ExtendAttribute){
                    ExtendAttribute extAttr=(ExtendAttribute)userObject;
                    try {
                        FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                            "deleteExtendAttribute", new String[] { report.getClientId(), extAttr.getId() },
                            ExtendAttribute.class);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(frame, ex.getMessage());
                        ex.printStackTrace();
                        return;
                    }
                }else if(userObject!=null && userObject instanceof ClientUserDefinedDepartment){
                    ClientUserDefinedDepartment userdefined=(ClientUserDefinedDepartment)userObject;
                    try {
                        FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                            "deleteUserDefinedDepartment", new String[] { report.getClientId(), userdefined.getId() },
                            ClientUserDefinedDepartment.class);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(frame, ex.getMessage());
                        ex.printStackTrace();
                        return;
                    }
                }else if(userObject!=null && userObject instanceof ClientUserDefinedTime){
                    ClientUserDefinedTime userdefined=(ClientUserDefinedTime)userObject;
                    try {
                        FreeReportConnector.getInstance().remoteInvoke("ManageReportService",
                            "deleteUserDefinedTime", new String[] { report.getClientId(), userdefined.getId() },
                            ClientUserDefinedTime.class);
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(frame, ex.getMessage());
                        ex.printStackTrace();
                        return;
                    }
                }
                // Reached after the matching remote delete returned normally, or when the object
                // matched none of the four types.
                ExpandMutableTreeNode parent=(ExpandMutableTreeNode)getSelectedNode().getParent();
                // The node is removed directly rather than through the model, so the model does
                // not learn of the change by itself.
                parent.remove(getSelectedNode());

                 DefaultTreeModel model=(DefaultTreeModel)pane.getTemplateController().getResourceManagePane()
                 .getExtMetricPane().getExtTree().getModel();
                
                 // reload(parent) tells the view the structure under the parent changed; it is
                 // fired on the tree the pane holds, which also collapses nodes expanded below the
                 // parent.
                 model.reload(parent);


                DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
                if(reportFrame!=null && reportFrame.getReportPane()!=null)
                    reportFrame.getReportPane().fireReportDataChanged();
            }
        }
    }

    /**
     * Shows the property dialog for an extension metric or attribute node.
     */
    public class PropExtendAction extends UpdateAction {
        public PropExtendAction() {
            this.setName(Inter.getLocText("属性"));

            this.setSmallIcon(BaseUtils
                    .readIcon("/bof/complexreport/design/images/report/resource/attribute.png"));
            this.setMnemonic('P');
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DesignerFrame frame = DesignerContext.getDesignerFrame();
            // The dialog is built before the type check, so for any other type it is created but
            // never shown.
            ExtendPropDialog extDialog = ExtendPropDialog.showWindow(frame);
            Object obj=getSelectedNode().getUserObject();
            if(obj!=null && obj instanceof NameObject){
                NameObject name=(NameObject)obj;
                Object userObject=name.getObject();
                if(userObject!=null && userObject instanceof ExtendMetric){
                    extDialog.setTitle("属性-扩展指标");
                    extDialog.populate(path);
                    extDialog.setVisible(true);
                }else if(userObject!=null && userObject instanceof ExtendAttribute){
                    extDialog.setTitle("属性-扩展属性");
                    extDialog.populate(path);
                    extDialog.setVisible(true);
                }
            }

            // ExtendPropDialog is modal, so this redraw runs only after the dialog closes.
            DefaultTreeModel tree=(DefaultTreeModel)parentTree.getModel();
            tree.nodeChanged(getSelectedNode());
        }
    }

    /**
     * Null until the first showMenu call that lands on a row.
     */
    public ExpandMutableTreeNode getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(ExpandMutableTreeNode selectedNode) {
        this.selectedNode = selectedNode;
    }
    
}
