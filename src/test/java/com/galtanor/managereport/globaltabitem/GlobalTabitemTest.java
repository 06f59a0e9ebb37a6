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

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.freereport.CreateFreeReportAction;

/** The global tab items edited in their dialog (as GlobalTabitemAction runs it) beside an open free report. */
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

    private static void press(String button, int row) {
        table.setRowSelectionInterval(row, row);
        ((JButton) find(dialog.getContentPane(), JButton.class, button)).doClick();
    }

    private static String keys(List<ClientGlobalTabitem> items) {
        List<String> keys = new ArrayList<String>();
        for (ClientGlobalTabitem item : items) {
            keys.add(item.getKey());
        }
        return keys.toString();
    }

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
        press("上移", 2);
        press("下移", 2);
        press("下移", 0);
        assertEquals("Time", table.getValueAt(0, 0));
        press("插入", 0);
        assertEquals("名称不能为空！", invalid());
        table.setValueAt("Time", 3, 0);
        assertEquals("名称不能出现重复值，请重新设置", invalid());
        DesignerFixture.messages.clear();
        press("删除", 3);
        assertEquals(1, DesignerFixture.messages.size());
        assertEquals(null, invalid());
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                dialog.update();
            }
        });
        assertEquals("[Time, Organization, Currency]", keys(GlobalTabitemManager.getInstance().getAllGlobalTabitem()));
    }
}
