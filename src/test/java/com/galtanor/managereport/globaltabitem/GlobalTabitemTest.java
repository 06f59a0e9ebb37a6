/*
 * Opens the designer through DesignerFixture with a free report created, then opens and populates
 * GlobalTabitemDialog over the frame; its table is found once and shared by both tests. The first
 * test moves, inserts and deletes rows by pressing the dialog's buttons on the event thread,
 * checks the name errors checkValid throws, saves with update and compares the keys
 * GlobalTabitemManager holds. The second links the currency parameter in ParamLinkForAllDialog by
 * expanding its tree along catalog ids, saves, and reads the relabelled item from the designer's
 * menu config.
 */
package com.galtanor.managereport.globaltabitem;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.core.config.MenuDef;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.freereport.CreateFreeReportAction;
import com.galtanor.managereport.metricreport.ParamLinkForAllDialog;
import com.galtanor.managereport.resourcetree.ResourceManager;
import com.galtanor.managereport.resourcetree.ResourceTree;
import com.galtanor.managereport.util.JTreeSearchPanel;

/** The global tab items edited in their dialog (as GlobalTabitemAction runs it) beside an open free report; a global param linked anew in its dialog. */
public class GlobalTabitemTest {
    private static GlobalTabitemDialog dialog;
    private static JTable table;

    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateFreeReportAction().actionPerformed(null);
                dialog = GlobalTabitemDialog.showWindow(DesignerFixture.frame);
                dialog.populate();
            }
        });
        table = (JTable) find(dialog.getContentPane(), JTable.class, null);
    }

    @AfterClass
    public static void close() {
        dialog.dispose();
        DesignerFixture.close();
    }

    /**
     * Depth-first search for the first component of the type; a non-null text also matches a
     * button's label, so text is only given when looking for a JButton.
     */
    private static Component find(Container c, Class type, String text) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x) && (text == null || text.equals(((JButton) x).getText()))) {
                return x;
            }
            Component found = x instanceof Container ? find((Container) x, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Selects the row, then clicks the button found by its label, both on the event thread.
     */
    private static void press(final String button, final int row) throws Exception {
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                table.setRowSelectionInterval(row, row);
                ((JButton) find(dialog.getContentPane(), JButton.class, button)).doClick();
            }
        });
    }

    private static String keys(List<ClientGlobalTabitem> items) {
        List<String> keys = new ArrayList<String>();
        for (ClientGlobalTabitem item : items) {
            keys.add(item.getKey());
        }
        return keys.toString();
    }

    /**
     * Gives null when checkValid passes, otherwise the message of the exception it throws.
     */
    private static String invalid() {
        try {
            dialog.checkValid();
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void itemsAreReorderedCheckedAndSaved() throws Exception {
        // The labels are the dialog's move-up and move-down buttons; after these moves Time is
        // expected in the first row.
        press("上移", 2);
        press("下移", 2);
        press("下移", 0);
        assertEquals("Time", table.getValueAt(0, 0));
        // The inserted row has no name; naming row 3 Time then trips the duplicate check, and
        // deleting row 3 clears both errors, so row 3 is the inserted one.
        press("插入", 0);
        assertEquals("名称不能为空！", invalid());
        table.setValueAt("Time", 3, 0);
        assertEquals("名称不能出现重复值，请重新设置", invalid());
        // Cleared so the count below sees only the delete's confirmation, which the fixture's
        // closer answers with its first option.
        DesignerFixture.messages.clear();
        press("删除", 3);
        assertEquals(1, DesignerFixture.messages.size());
        assertEquals(null, invalid());
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                dialog.update();
            }
        });
        // The three remaining items in their saved order, read back from the manager after update.
        assertEquals("[Time, Organization, Currency]", keys(GlobalTabitemManager.getInstance().getAllGlobalTabitem()));
    }

    @Test
    public void globalParamLinkChangedInItsDialogRelabelsTheMenuItem() throws Exception {
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                ParamLinkForAllDialog links = ParamLinkForAllDialog.showWindow(DesignerFixture.frame);
                links.populate();
                List<CatalogElement> path = new ArrayList<CatalogElement>();
                // Catalog ids from the top folder down to the parameter, each turned into its
                // element for the tree path.
                for (String id : new String[] { "SECURITY", "PARAMS", "P_CUR" }) {
                    path.add(ResourceManager.getInstance().getElementById(id));
                }
                // the organization tree: the currency param picked under its folders
                ((ResourceTree) ((JTreeSearchPanel) find(links.getContentPane(), JTreeSearchPanel.class, null)).getTree()).expandPathByPath(path);
                links.update();
                links.dispose();
            }
        });
        DesignerConfigManager menus = DesignerConfigManager.getDesignerConfigManager();
        // The global-params submenu is the first item of the menu second from the end in the
        // config, and the linked parameter its first item; its label is a prefix then the path's
        // names joined by backslashes.
        MenuDef globalParams = (MenuDef) menus.getMenuDef(menus.getMenuDefCount() - 2).getItem(0);
        assertEquals("机构参数-\\高级安全\\参数\\币种", ((UpdateAction) globalParams.getItem(0)).getMenuItem().getText());
    }
}
