/*
 * Builds and shows the right-click menu for a resource tree of report catalog elements, with
 * actions to refresh, rename, open, delete, inspect, create folders and create reports. showMenu
 * selects the node under the mouse, clears the menu and adds items according to that node's type.
 * Each inner action then reads the tree's current selection, so it acts on the node that was
 * right-clicked. Every tree node holds a NameObject whose wrapped object is a CatalogElement, and
 * the actions rely on that layout when they cast.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.file.newReport.GroupReportAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;
import com.galtanor.managereport.freereport.CreateFreeReportAction;
import com.galtanor.managereport.freereport.OpenFreeReportAction;
import com.galtanor.managereport.metricreport.CreateMetricReportAction;
import com.galtanor.managereport.metricreport.OpenMetricReportAction;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.DesignerPurviewType;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 资源树形菜单
 *
 */
@SuppressWarnings("serial")
public class ResourceTreePopupMenu extends JPopupMenu implements TreePopupMenu {
    
    /**
     * Tree that owns this menu; every action reads its current selection and asks it to refresh
     * nodes.
     */
    private ResourceTree parentTree;
    /**
     * "New" submenu; its items are rebuilt on each showMenu call, so it holds only the entries
     * that fit the clicked node.
     */
    private JMenu createReportpopupMenu;
    private RefreshResourceManagerAction refreshResourceTreeNode;
    private ChangeAliasAction changeResourceTreeNodeAlias;
    private OpenResourceAction openResource;
    private CreateFreeReportAction createFreeReport;
    private GroupReportAction createGroupReport;
    private CreateMetricReportAction createMetricReport;
    private DeleteNodeAction deleteNodeAction;
    private NodePropertiesAction nodePropertiesAction;
    /**
     * Shared folder-creation action used by the one-argument constructor's full menu; the
     * folder-only mode builds its own instance instead.
     */
    private NewCatalogAction createCatalogAction;
    //只显示新建目录
    private boolean onlyCreate;
    
    /**
     * Creates each action once, so their menu items are reused each time the popup is rebuilt.
     */
    public ResourceTreePopupMenu(ResourceTree parentTree) {
        this.parentTree = parentTree;
        createReportpopupMenu = new JMenu("新建 (N)");
        createReportpopupMenu.setMnemonic('N');
        createReportpopupMenu.setIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/new.png"));
        refreshResourceTreeNode = new RefreshResourceManagerAction();
        changeResourceTreeNodeAlias = new ChangeAliasAction();
        openResource = new OpenResourceAction();
        createFreeReport = new CreateFreeReportAction();
        createGroupReport = new GroupReportAction();
        createMetricReport = new CreateMetricReportAction();
        deleteNodeAction = new DeleteNodeAction();
        nodePropertiesAction = new NodePropertiesAction();
        createCatalogAction = new NewCatalogAction();
    }
    
    /**
     * @param selectTree 为true时只显示新建目录菜单
     */
    public ResourceTreePopupMenu(ResourceTree parentTree, boolean selectTree) {
        // This constructor creates no submenu or actions, so those fields stay null. Only the
        // onlyCreate path of showMenu, which needs none of them, fits this instance.
        onlyCreate = selectTree;
        this.parentTree = parentTree;
    }
    
    /* (non-Javadoc)
     * @see com.galtanor.managereport.resourcetree.TreePopupMenu#showMenu(java.awt.event.MouseEvent)
     */
    public void showMenu(MouseEvent e) {
        TreePath path = parentTree.getPathForLocation(e.getX(), e.getY());
        // A click on empty space or outside any row gives a null path, and no menu is shown.
        if (path == null) { // 不在节点上就不处理
            return;
        }
        // Selecting the clicked row first matters because the inner actions read getSelectionPath
        // rather than the mouse position. The next statement then unwraps the tree node, its
        // NameObject and the CatalogElement inside it.
        parentTree.setSelectionPath(path);
        
        //取得当前节点
    	CatalogElement currentE = (CatalogElement) ((NameObject) ((ExpandMutableTreeNode) path.getLastPathComponent())
                .getUserObject()).getObject();
        
        // The null check covers the two-argument constructor, which never creates the submenu.
        if (createReportpopupMenu != null) {
            createReportpopupMenu.removeAll();
        }
        // Both the submenu and the popup are emptied so items from an earlier right-click do not
        // build up.
        removeAll();
        if (onlyCreate) {
            this.add(new NewCatalogAction());
        } else {
            //建立目录的Menu
            if (currentE.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())
	                || currentE.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())) {
	            // Folder creation is offered only on folder nodes (DEFAULT_TREENODE or
	            // SELF_TREENODE). The clicked folder also becomes the designer frame's current
	            // folder, presumably where new reports from the same submenu are placed.
	            createReportpopupMenu.add(this.createCatalogAction.getMenuItem());
	            createReportpopupMenu.addSeparator();
	            
	            //设置工具箱当前目录对象
	            DesignerContext.getDesignerFrame().setFolder(currentE);
	        } 
            
            //设置创建自由报表Menu是否显示
            if (createFreeReport.isShow()) {
                // Each report-creation item appears only when its action's isShow returns true, so
                // the submenu may hold just the folder entry, or nothing at all.
                createReportpopupMenu.add(createFreeReport.getMenuItem());
            }
            
            //设置创建指标分析Menu是否显示
            if (createMetricReport.isShow()) {
                createReportpopupMenu.add(createMetricReport.getMenuItem());
            }
            
            add(createReportpopupMenu);
            
            //设置打开Menu的状态
            if (!currentE.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())
                    && !currentE.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())) {
                // Open is the reverse of the folder test above: it appears only on nodes that are
                // not folders.
                add(openResource.getMenuItem());
            } 
            
            addSeparator();

            add(changeResourceTreeNodeAlias.getMenuItem());
            
            add(deleteNodeAction.getMenuItem());
            addSeparator();
            
            add(nodePropertiesAction.getMenuItem());
            
            add(refreshResourceTreeNode.getMenuItem());
        }
        
        // Shows the menu one pixel up and to the left of the click point, in the tree's
        // coordinates.
        GUICoreUtils.showPopupMenu(this, parentTree, e.getX() - 1, e.getY() - 1);
    }
    
    public class RefreshResourceManagerAction extends UpdateAction {
        
        public RefreshResourceManagerAction() {
            setName("刷新 (R)");
            setMnemonic('R');
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/browser/refresh.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
            // Reloads the children of the node that was right-clicked. showMenu made that node the
            // selection.
            parentTree.refreshTreeNodes((ExpandMutableTreeNode) parentTree.getSelectionPath().getLastPathComponent());
        }
    }
    
    /**
     * 更改别名的菜单
     *
     */
    public class ChangeAliasAction extends UpdateAction {
        public ChangeAliasAction() {
            setName("更改别名 (C)");
            setMnemonic('C');
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/freeAjustSize.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) parentTree.getSelectionPath()
                .getLastPathComponent();
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            ChangeAliasDialog databaseListDialog = ChangeAliasDialog
                .showWindow(designerFrame);
            // The dialog is filled from the selected node before it is shown, so it can edit that
            // node's alias.
            databaseListDialog.populate(selectedTreeNode);
            databaseListDialog.setVisible(true);
            
            //刷新节点
            DefaultTreeModel treeModel = (DefaultTreeModel) parentTree.getModel();
            // Runs after setVisible returns. It tells the model that the node changed, so its
            // label is redrawn with any new alias.
            treeModel.nodeChanged(selectedTreeNode);
        }
    }
    
    /**
     * 打开资源的菜单
     *
     */
    public class OpenResourceAction extends UpdateAction {
        public OpenResourceAction() {
            setName("打开 (O)");
            setMnemonic('O');
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/open.png"));
        }
        
        public void actionPerformed(ActionEvent evt) {
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) parentTree.getSelectionPath()
            .getLastPathComponent();
            
            //获取节点id信息
            String id = ((CatalogElement) ((NameObject) selectedTreeNode.getUserObject())
                    .getObject()).getId();
            
            //获取节点的父节点 
            if (selectedTreeNode.getParent() != null && selectedTreeNode.getParent() instanceof ExpandMutableTreeNode) {
                // When the parent is also an ExpandMutableTreeNode, it is looked up again by id
                // through ResourceManager and made the frame's current folder. A parent of another
                // type leaves the folder as it was.
                String pid = ((CatalogElement) ((NameObject) ((ExpandMutableTreeNode) selectedTreeNode.getParent())
                        .getUserObject()).getObject()).getId();
                //设置工具箱当前目录对象
                CatalogElement pcte = ResourceManager.getInstance().getElementById(pid);
                DesignerContext.getDesignerFrame().setFolder(pcte);
            } 
            
            // The element is fetched again by id rather than taken from the tree, so its type
            // comes from ResourceManager.
            CatalogElement cte = ResourceManager.getInstance().getElementById(id);
            
            //根据不同的报表类型打开相应的菜单组件
            switch (DesignerCatalogElementType.valueOf(cte.getType())) {
            case METRIC_REPORT:
                // The event's source is replaced by the id string, which is how the open actions
                // learn which report to load.
                evt.setSource(id);
                new OpenMetricReportAction().actionPerformed(evt);
                break;
            case FREE_REPORT:
                evt.setSource(id);
                new OpenFreeReportAction().actionPerformed(evt);
                break;
            default:
                // Types other than metric and free reports only show a "not implemented" message.
                JOptionPane.showMessageDialog(parentTree, "未实现！");
            }
        }
    }
    
    /**
     * 删除节点的菜单
     *
     */
    public class DeleteNodeAction extends UpdateAction {
        public DeleteNodeAction() {
            setName("删除 (D)");
            setMnemonic('D');
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/delete.png"));

        }
        
        public void actionPerformed(ActionEvent evt) {
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) parentTree.getSelectionPath()
                    .getLastPathComponent();
            CatalogElement ce = (CatalogElement) ((NameObject) selectedTreeNode.getUserObject()).getObject();
            
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            int returnValue = JOptionPane.showConfirmDialog(designerFrame, "确定要删除\"" + ce.getAlias()
                    + "\"吗?", "删除资源", JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE);
            // Closing the dialog or choosing No both give something other than YES_OPTION, and
            // nothing is deleted.
            if (returnValue != JOptionPane.YES_OPTION) { // 若用户取消
               return;
            }
            
            //删除数据
            boolean delFlag = false;  //表示所有权限的判断
            try {
                
                //先判断用户是否有删除目录下所有数据文件的权限
                //A:没有权限，无法做后面的动作
                delFlag = ResourceManager.getInstance().isCatalogElementAccessible(ce.getId(), DesignerPurviewType.ALL.name());
                // Deletion needs the ALL permission on this element. Without it the thrown
                // GaltaNorException is caught below and its message is shown.
                if (!delFlag) {
                    throw new GaltaNorException(ManageReportDesignerErrorCode.HAVE_NO_ALL_PURVIEW);
                }
                
                //先要判断是否删除的是当前打开的报表
                String metricRepId = null;
                if (designerFrame.getMetricReportPane() != null) {
                    metricRepId = designerFrame.getMetricReportPane().getMetricReport().getId();
                }
                // If the element being deleted is the metric report open in the designer, its pane
                // is closed without a save prompt. Its two view windows are then unregistered and
                // action enablement is rechecked, so no editor is left pointing at a deleted
                // report. Other open report kinds are not compared here.
                if (metricRepId != null && metricRepId.equals(ce.getId())) {
                    designerFrame.getMetricReportPane().setSaveHint(false);
                    designerFrame.closeMetricReportPane(false);
                    designerFrame.getViewWindowManager().unregisterViewWindow("MetricReport");
                    designerFrame.getViewWindowManager().unregisterViewWindow("Metric");
                    /**更新菜单的可用状态*/
                    designerFrame.checkActionEnabled();
                }
                
                //删除节点
                ResourceManager.getInstance().deleteCatalogNode(ce.getId());
            } catch (Exception e) {
                // Any failure, whether a permission check, closing the pane or the delete itself,
                // shows its message and returns before the tree refresh below.
                JOptionPane.showMessageDialog(parentTree, e.getMessage());
                return;
            }
            
            //刷新父节点
            parentTree.refreshTreeNodes((ExpandMutableTreeNode)selectedTreeNode.getParent());
            
            
        }
    }
    
    public class NodePropertiesAction extends UpdateAction {
        public NodePropertiesAction() {
            setName("属性 (P)");
            setMnemonic('P');
            setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
        }
        
        /**
         * Opens the properties dialog for the selected node. The tree is not refreshed afterwards.
         */
        public void actionPerformed(ActionEvent evt) {
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) parentTree.getSelectionPath()
                .getLastPathComponent();
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            NodePropertiesDialog databaseListDialog = NodePropertiesDialog
                .showWindow(designerFrame);
            databaseListDialog.populate(selectedTreeNode);
            databaseListDialog.setVisible(true);
        }
    }
    
    public class NewCatalogAction extends UpdateAction {
        public NewCatalogAction() {
            setName("新建目录");
            setMnemonic('N');
            setSmallIcon(BaseUtils.readIcon("/fenet/tree/FOLDER.gif"));
        }
        
        public void actionPerformed(ActionEvent evt) {
            ExpandMutableTreeNode selectedTreeNode = (ExpandMutableTreeNode) parentTree.getSelectionPath()
                .getLastPathComponent();
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            CreateCatalogDialog dialog = CreateCatalogDialog
                .showWindow(designerFrame);
            dialog.populate(selectedTreeNode);
            dialog.setTitle("新建目录");
            dialog.setVisible(true);

            //刷新树节点
            if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
                parentTree.refreshTreeNodes(selectedTreeNode);
            }
        }
    }

}
