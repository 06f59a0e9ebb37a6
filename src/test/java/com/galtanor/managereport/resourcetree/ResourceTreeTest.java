package com.galtanor.managereport.resourcetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.utils.ExpandMutableTreeNode;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.DesignerFixture;

/** The resource tree of the main window and the actions of its popup menu against the stand-in. */
public class ResourceTreeTest {
    private static ResourceTree tree;

    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
        tree = DesignerFixture.frame.getResourceTreePane().getResourceTree();
    }

    @AfterClass
    public static void close() {
        DesignerFixture.close();
    }

    private static ExpandMutableTreeNode expand(final ExpandMutableTreeNode node) throws Exception {
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                tree.expandPath(new TreePath(node.getPath()));
            }
        });
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
            }
        });
        return node;
    }

    private static String text(ExpandMutableTreeNode node) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < node.getChildCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((ExpandMutableTreeNode) node.getChildAt(i)).getUserObject());
        }
        return sb.toString();
    }

    private static void select(ExpandMutableTreeNode node) {
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedFromThePopup() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        assertEquals("销售报表,财务报表,人事报表", text(root));
        ExpandMutableTreeNode sales = expand((ExpandMutableTreeNode) root.getChildAt(0));
        assertEquals("", text(sales));
        ResourceTreePopupMenu menu = new ResourceTreePopupMenu(tree);
        select(sales);
        DesignerFixture.fill = new String[] { "NEWDIR", "新目录", "说明" };
        menu.new NewCatalogAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("新目录", text(sales));
        ExpandMutableTreeNode created = (ExpandMutableTreeNode) sales.getChildAt(0);
        select(created);
        DesignerFixture.fill = new String[] { "改名", "说明二" };
        menu.new ChangeAliasAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("改名", text(sales));
        String id = ((CatalogElement) ((NameObject) created.getUserObject()).getObject()).getId();
        assertEquals("报表中心\\销售报表\\改名", ResourceManager.getInstance().getNodePath(id));
        DesignerFixture.fill = null;
        select(created);
        menu.new DeleteNodeAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("", text(sales));
    }

    @Test
    public void deletingWithoutFullRightIsRefusedAndKeepsTheNode() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        ExpandMutableTreeNode finance = (ExpandMutableTreeNode) root.getChildAt(1);
        select(finance);
        DesignerFixture.messages.clear();
        new ResourceTreePopupMenu(tree).new DeleteNodeAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals(3, root.getChildCount());
        assertEquals(2, DesignerFixture.messages.size());
        assertTrue(ResourceManager.getInstance().getElementById("F_FIN") != null);
    }
}
