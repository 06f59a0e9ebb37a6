/*
 * Drives the designer's resource tree through its popup-menu actions, the alias dialog and
 * drag-and-drop drops, then checks both the tree's visible child nodes and the ResourceManager
 * singleton's catalog. One tree instance, fetched after the fixture opens, is shared by every
 * test, and each test starts by expanding the first child of the tree root. Input for the dialogs
 * that actions open is prepared through DesignerFixture.fill before the action runs. Tests that
 * add catalog nodes remove them again, so later tests still see the starting catalog.
 */
package com.galtanor.managereport.resourcetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.JTextField;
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
    /**
     * Set once in open() after the fixture has built the frame; every test reads and changes this
     * same tree.
     */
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

    /**
     * Expands the node on the event thread, then runs an empty task there so that, if onEdt waits
     * for its task, work the expansion queued is handled before the caller reads the children.
     */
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

    /**
     * Joins the children's user objects with commas and no spaces, so three children give "a,b,c"
     * and a node with no children gives "", which is how the tests assert emptiness.
     */
    private static String text(ExpandMutableTreeNode node) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < node.getChildCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((ExpandMutableTreeNode) node.getChildAt(i)).getUserObject());
        }
        return sb.toString();
    }

    /**
     * Replaces the selection with this single path; the popup actions built below act on the
     * selected node.
     */
    private static void select(ExpandMutableTreeNode node) {
        tree.setSelectionPath(new TreePath(node.getPath()));
    }

    @Test
    public void folderIsCreatedRenamedAndDeletedFromThePopup() throws Exception {
        // The catalog's top folder is the first child of the tree root and starts with these three
        // folders.
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        assertEquals("销售报表,财务报表,人事报表", text(root));
        ExpandMutableTreeNode sales = expand((ExpandMutableTreeNode) root.getChildAt(0));
        assertEquals("", text(sales));
        ResourceTreePopupMenu menu = new ResourceTreePopupMenu(tree);
        select(sales);
        // The second value becomes the new node's text, as the next assertion shows.
        DesignerFixture.fill = new String[] { "NEWDIR", "新目录", "说明" };
        menu.new NewCatalogAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("新目录", text(sales));
        ExpandMutableTreeNode created = (ExpandMutableTreeNode) sales.getChildAt(0);
        select(created);
        DesignerFixture.fill = new String[] { "改名", "说明二" };
        menu.new ChangeAliasAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("改名", text(sales));
        // The id comes from the catalog element behind the node, so the manager can report the
        // renamed path, joined with backslashes from the top folder down.
        String id = ((CatalogElement) ((NameObject) created.getUserObject()).getObject()).getId();
        assertEquals("报表中心\\销售报表\\改名", ResourceManager.getInstance().getNodePath(id));
        // Cleared so the delete action is given no prepared dialog input.
        DesignerFixture.fill = null;
        select(created);
        menu.new DeleteNodeAction().actionPerformed(new ActionEvent(tree, 0, ""));
        assertEquals("", text(sales));
    }

    /** An alias refused as a sibling's leaves the element's alias and description as they were. */
    @Test
    public void refusedAliasIsNotLeftOnTheElement() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        final ExpandMutableTreeNode sales = (ExpandMutableTreeNode) root.getChildAt(0);
        // A one-element array lets the anonymous task hand the refusal message back to the test
        // thread.
        final String[] refusal = new String[1];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                ChangeAliasDialog dialog = ChangeAliasDialog.showWindow(DesignerFixture.frame);
                dialog.populate(sales);
                try {
                    // The alias field is private, so reflection is used to type a sibling's alias
                    // into it before checkValid, which signals the clash by throwing.
                    Field alias = ChangeAliasDialog.class.getDeclaredField("aliasText");
                    alias.setAccessible(true);
                    ((JTextField) alias.get(dialog)).setText("财务报表");
                    dialog.checkValid();
                } catch (Exception e) {
                    refusal[0] = e.getMessage();
                }
                // Reached whether or not checkValid threw, so the dialog never outlives the task.
                dialog.dispose();
            }
        });
        assertEquals("已存在同名资源!", refusal[0]);
        CatalogElement element = (CatalogElement) ((NameObject) sales.getUserObject()).getObject();
        // The element still carries its old alias after the refused check.
        assertEquals("销售报表", element.getAlias());
    }

    @Test
    public void deletingWithoutFullRightIsRefusedAndKeepsTheNode() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        ExpandMutableTreeNode finance = (ExpandMutableTreeNode) root.getChildAt(1);
        select(finance);
        // Cleared so the size check counts only the messages raised by this delete.
        DesignerFixture.messages.clear();
        new ResourceTreePopupMenu(tree).new DeleteNodeAction().actionPerformed(new ActionEvent(tree, 0, ""));
        // The folder is still in the tree, and the two messages show the refusal.
        assertEquals(3, root.getChildCount());
        assertEquals(2, DesignerFixture.messages.size());
        assertTrue(ResourceManager.getInstance().getElementById("F_FIN") != null);
    }

    @Test
    public void reportsStayHiddenWithoutTheirLicence() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        ExpandMutableTreeNode finance = expand((ExpandMutableTreeNode) root.getChildAt(1));
        // A report element is added under the finance folder; the manager lists it while the
        // refreshed tree shows no child for it.
        String report = ResourceManager.getInstance().createResourceNode("FR9", "报表九", "", "F_FIN", "FREE_REPORT").getId();
        tree.refreshTreeNodes(finance);
        assertEquals(1, ResourceManager.getInstance().getChildElements("F_FIN", null).size());
        assertEquals("", text(finance));
        // Removed so the finance folder is back to its starting children.
        ResourceManager.getInstance().deleteCatalogNode(report);
    }

    @Test
    public void folderIsMovedByDraggingItOntoAnother() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        ExpandMutableTreeNode sales = expand((ExpandMutableTreeNode) root.getChildAt(0));
        final ExpandMutableTreeNode finance = expand((ExpandMutableTreeNode) root.getChildAt(1));
        String id = ResourceManager.getInstance().createResourceNode("MOVEDIR", "移动", "", "F_SALES", "SELF_TREENODE").getId();
        tree.refreshTreeNodes(sales);
        // The drop payload is the dragged element's id followed by its tree node, the last child
        // of the sales folder after the refresh.
        ArrayList dragged = new ArrayList();
        dragged.add(id);
        dragged.add(sales.getLastChild());
        // The drop point lies 5 pixels inside the finance row's bounds so that the drop lands on
        // that row.
        Rectangle r = tree.getPathBounds(new TreePath(finance.getPath()));
        final DropTargetDropEvent drop = DesignerFixture.dropEvent(tree, new Point(r.x + 5, r.y + 5), DnDConstants.ACTION_MOVE, dragged);
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                tree.getDropTarget().drop(drop);
            }
        });
        assertEquals("", text(sales));
        assertEquals("移动", text(finance));
        assertEquals("报表中心\\财务报表\\移动", ResourceManager.getInstance().getNodePath(id));
        // Deletes the moved folder so later tests start from the original catalog.
        ResourceManager.getInstance().deleteCatalogNode(id);
    }

    @Test
    public void folderDraggedOntoAFolderTwoLevelsInsideItStaysWhereItWas() throws Exception {
        ExpandMutableTreeNode root = expand((ExpandMutableTreeNode) tree.getRoot().getChildAt(0));
        ExpandMutableTreeNode sales = expand((ExpandMutableTreeNode) root.getChildAt(0));
        ResourceManager rm = ResourceManager.getInstance();
        String top = rm.createResourceNode("TOPDIR", "上层", "", "F_SALES", "SELF_TREENODE").getId();
        String mid = rm.createResourceNode("MIDDIR", "中层", "", top, "SELF_TREENODE").getId();
        rm.createResourceNode("LOWDIR", "下层", "", mid, "SELF_TREENODE");
        tree.refreshTreeNodes(sales);
        ExpandMutableTreeNode topNode = expand((ExpandMutableTreeNode) sales.getChildAt(0));
        ExpandMutableTreeNode low = (ExpandMutableTreeNode) expand((ExpandMutableTreeNode) topNode.getChildAt(0)).getChildAt(0);
        ArrayList dragged = new ArrayList();
        dragged.add(top);
        dragged.add(topNode);
        // The target is the grandchild of the dragged folder, two levels below it.
        Rectangle r = tree.getPathBounds(new TreePath(low.getPath()));
        final DropTargetDropEvent drop = DesignerFixture.dropEvent(tree, new Point(r.x + 5, r.y + 5), DnDConstants.ACTION_MOVE, dragged);
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                tree.getDropTarget().drop(drop);
            }
        });
        assertEquals("上层", text(sales));
        // The manager still lists exactly one child under the sales folder, the undisturbed top
        // folder.
        assertEquals(1, rm.getChildElements("F_SALES", null).size());
        rm.deleteCatalogNode(top);
        // Refreshed after the delete so the shared tree no longer shows the removed folders.
        tree.refreshTreeNodes(sales);
    }
}
