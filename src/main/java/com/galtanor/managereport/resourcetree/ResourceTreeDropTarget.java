/*
 * Receives drops on a ResourceTree and moves a dragged catalog element into a directory node,
 * first in storage through ResourceManager and then in the tree model. While dragging, dragOver
 * follows the hovered path and expands it after the pointer has stayed on it long enough, keeping
 * that hover state in three fields. On drop, the target is moved up to its directory, then the
 * drop is refused for non-move actions, moves between the SELF_TREENODE and DEFAULT_TREENODE
 * trees, name clashes and drops into the dragged node's own subtree. A refused or failed move
 * shows a dialog and ends the drop.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ResourceTreeDropTarget implements DropTargetListener {

    /**
     * Tree this listener serves; the drop handler reads paths and the model from it.
     */
    private ResourceTree tree = null;

    /**
     * Time in milliseconds at which the hovered path last changed, the start of the hover delay.
     */
    private double time = System.currentTimeMillis();
    /**
     * Whether the current hovered path has already been expanded, so it is expanded only once per
     * hover.
     */
    private boolean expend = false;
    /**
     * Path hovered by the previous dragOver call, used to spot when the pointer moves to another
     * node.
     */
    private TreePath tempPath = null;

    public ResourceTreeDropTarget(ResourceTree tree) {
        this.tree = tree;
        // Building the DropTarget attaches this listener to the tree; no reference to it is kept.
        new DropTarget(tree, this);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    /**
     * 处理鼠标悬停停留自动展开效果
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        this.tree.autoscroll(p);//自动滚动树
        DropTargetContext dtc = dtde.getDropTargetContext();
        ResourceTree tree = (ResourceTree) dtc.getComponent();
        TreePath tp = tree.getPathForLocation((int) p.getX(),
                (int) p.getY());
        // Selecting the hovered path highlights the node the drop would go to.
        tree.setSelectionPath(tp);//选择路径
        // Moving to a different path, or leaving a null path, restarts the hover timer and clears
        // the expanded flag.
        if (tempPath == null || !tempPath.equals(tp)) {
            tempPath = tp;
            time = System.currentTimeMillis();
            expend = false;
        }
        // E.g. a hover starting at t=1000 is expanded by a dragOver at t=1700 (700 > 600); later
        // calls on the same path skip it because expend is true.
        if (System.currentTimeMillis() - time > 600 && !expend) {
            tree.expandPath(tp);
            expend = true;
        }
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * 实现树节点的拖放功能
     */
    public void drop(DropTargetDropEvent dtde) {

        Transferable transferable = dtde.getTransferable();
        DataFlavor[] flavors = transferable.getTransferDataFlavors();

        // Each offered flavor is tried in turn; a check that fails with continue moves on to the
        // next flavor.
        for (int i = 0; i < flavors.length; i++) {
            if (!transferable.isDataFlavorSupported(flavors[i]))
                continue;

            Point loc = dtde.getLocation();
            //1.目标路径
            TreePath destinationPath = tree
                    .getPathForLocation(loc.x, loc.y);
            //2.根据路径取得对应的节点
            if (destinationPath == null) continue;
            DefaultMutableTreeNode newParent = (DefaultMutableTreeNode) destinationPath
                    .getLastPathComponent();
            // Node user objects here are taken to be NameObjects that wrap a CatalogElement.
            NameObject o = (NameObject) newParent.getUserObject();//得到该节点对象
            CatalogElement ce = (CatalogElement) o.getObject();
            if (ce == null) continue;
            // 目标不是目录节点时，取其父目录作为目标
            if (!ce.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name()) &&
                    !ce.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())) {
                // A target that is not a directory, such as a report, is replaced by its parent,
                // so dropping onto a report moves the item into that report's folder.
                newParent = (DefaultMutableTreeNode) newParent.getParent();
                ce = (CatalogElement) ((NameObject) newParent
                        .getUserObject()).getObject();
            }

            // Copy and link drops are skipped; only a move is handled.
            if (dtde.getDropAction() != DnDConstants.ACTION_MOVE)
                continue;// 只有移动操作才能拖放

            try {
                //3.得到被拖动的数据
                Object data = transferable.getTransferData(flavors[i]);
                @SuppressWarnings("unchecked")
                ArrayList list = (ArrayList) data;
                if (list == null)//没有拖放的对象
                    continue;
                String catalogElementId = (String) list.get(0);//被拖动节点的id

                DefaultMutableTreeNode oldChild = (DefaultMutableTreeNode) list.get(1);//被拖动节点
                if (oldChild == null || oldChild.getUserObject() == null)
                    continue;
                DefaultMutableTreeNode oldParent = (DefaultMutableTreeNode) oldChild
                        .getParent();//被拖动节点的父节点

                NameObject nameObject = (NameObject) oldChild.getUserObject();
                CatalogElement oldCe = (CatalogElement) nameObject.getObject();

                // A dragged node without a parent, or whose parent holds a String user object, is
                // not moved.
                if (oldParent == null
                        || (oldParent.getUserObject() != null
                        && oldParent.getUserObject() instanceof String))
                    continue;

                NameObject parentNameObject = (NameObject) oldParent
                        .getUserObject();
                CatalogElement parentOldCe = (CatalogElement) parentNameObject
                        .getObject();

                //拖放不能越过公共目录和个人目录
                if ((parentOldCe.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name()) || oldCe.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())) && ce.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())) {
                    // Refused when the dragged node or its parent is SELF_TREENODE and the target
                    // is DEFAULT_TREENODE; the return ends the whole drop, not just this flavor.
                    JOptionPane.showMessageDialog(DesignerContext
                                    .getDesignerFrame(), "\u4e0d\u5141\u8bb8\u4ece\u4e2a\u4eba\u76ee\u5f55\u62d6\u653e\u8282\u70b9\u5230\u516c\u5171\u76ee\u5f55",
                            "\u62d6\u653e", JOptionPane.INFORMATION_MESSAGE);
                    return;//不允许从个人目录拖放节点到公共目录
                } else if ((parentOldCe.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name()) || oldCe.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())) && ce.getType().equals(DesignerCatalogElementType.SELF_TREENODE.name())) {
                    // Mirror of the check above: a DEFAULT_TREENODE source or parent may not go
                    // into a SELF_TREENODE target.
                    JOptionPane.showMessageDialog(DesignerContext
                                    .getDesignerFrame(), "\u4e0d\u5141\u8bb8\u4ece\u516c\u5171\u76ee\u5f55\u62d6\u653e\u8282\u70b9\u5230\u4e2a\u4eba\u76ee\u5f55",
                            "\u62d6\u653e", JOptionPane.INFORMATION_MESSAGE);
                    return;//不允许从公共目录拖放节点到个人目录
                }

                //4.得到数据库对应目录的id
                String toDir = ce.getId();
                // 防止自己拖给自己或者自己拖给父目录
                if ((catalogElementId != null && catalogElementId
                        .equals(toDir))
                        || (parentOldCe != null && parentOldCe.getId()
                        .equals(toDir)))
                    continue;//同一目录下无意义
                else {
                    // 防止出现同名
                    int count = newParent.getChildCount();
                    // Any NameObject child of the target with the same alias or the same name
                    // blocks the move, e.g. an item named "Sales" cannot go into a folder that
                    // already holds "Sales".
                    for (int j = 0; j < count; j++) {
                        DefaultMutableTreeNode ch = (DefaultMutableTreeNode) newParent
                                .getChildAt(j);
                        Object object = ch.getUserObject();
                        if (object == null || !(object instanceof NameObject))
                            continue;
                        NameObject nbj = (NameObject) object;
                        CatalogElement cce = (CatalogElement) nbj.getObject();
                        if ((oldCe.getAlias() != null && oldCe.getAlias().equals(cce.getAlias()))
                                || (oldCe.getName() != null && oldCe.getName().equals(cce.getName()))) {
                            JOptionPane.showMessageDialog(DesignerContext
                                            .getDesignerFrame(), "\u5df2\u5b58\u5728\u540c\u540d\u5bf9\u8c61",
                                    "\u62d6\u653e", JOptionPane.INFORMATION_MESSAGE);
                            return;//已存在同名对象
                        }
                    }
                    // 不允许拖放节点到其子目录
                    DefaultMutableTreeNode newP = (DefaultMutableTreeNode) newParent.getParent();
                    // Walks from the target's parent up to the root; an ancestor with the dragged
                    // element's id means the target is inside the dragged subtree. The target
                    // itself is already covered by the id check above.
                    while (newP != null) {
                        Object obj = newP.getUserObject();
                        if (obj != null && obj instanceof NameObject) {
                            NameObject nObj = (NameObject) obj;
                            CatalogElement newCe = (CatalogElement) nObj
                                    .getObject();
                            if (oldCe.getId().equals(newCe.getId())) {
                                JOptionPane.showMessageDialog(DesignerContext
                                                .getDesignerFrame(), "\u4e0d\u5141\u8bb8\u62d6\u653e\u6e90\u8282\u70b9\u5230\u5176\u5b50\u76ee\u5f55",
                                        "\u62d6\u653e", JOptionPane.INFORMATION_MESSAGE);
                                return;//不允许拖放源节点到其子目录
                            }
                        }
                        newP = (DefaultMutableTreeNode) newP.getParent();
                    }
                    //5.修改数据库中目录
                    ResourceManager.getInstance().moveCatalogElement(
                            catalogElementId, toDir);
                    //6.再改界面节点
                    oldParent.remove(oldChild);//先移掉节点
                    // The UI refresh runs after the old node is detached from its parent.
                    tree.updateUI();//然后更新树的UI
                    // A new node wrapping the same NameObject is added under the target instead of
                    // re-parenting the old node object.
                    ExpandMutableTreeNode newChild = new ExpandMutableTreeNode(
                            nameObject);
                    newParent.add((newChild));
                    ((DefaultTreeModel) tree.getModel())
                            .reload(newParent);

                    // Asks the tree to refresh the target folder's nodes after the model reload.
                    tree.refreshTreeNodes((ExpandMutableTreeNode) newParent);
                }

            } catch (Exception e) {
                // Any failure in moving storage, reading the transfer data or a cast is logged and
                // shown in a dialog, and the return stops the remaining flavors.
                FRCoreContext.log(e.getMessage());
                String msg = e.getMessage();
                //处理报表分析器中拖放界面中异常的提示
                if (msg != null) {
                    // Before display, a fixed prefix in the message is replaced with shorter text;
                    // replaceAll treats the first argument as a regular expression.
                    msg = msg.replaceAll("\u8c03\u7528\u8fdc\u7a0b\u65b9\u6cd5\u51fa\u73b0\u9519\u8bef:\u6ca1\u6709\u6743\u9650:", "\u6ce8\u610f,");
                }
                JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
                        msg, "\u62d6\u653e\u9519\u8bef", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        }
    }

}
