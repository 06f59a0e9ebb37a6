/*
 * Opens the designer through DesignerFixture, creates a metric report on the event thread and
 * opens AllowErrorDialog over the frame for the single test. The test expects one listed error at
 * first, saves a report-type error for metric M02 through the client manager and searches again,
 * expecting the global row then the report row in column 8. Delete stays disabled while the global
 * row is marked and enables once only the report row is marked; deleting removes that row from the
 * table and from a fresh search.
 */
package com.galtanor.managereport.allowerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.metricreport.CreateMetricReportAction;

/** The allowed errors of a metric report: listed, added, and deleted where the user may. */
public class AllowErrorTest {
    private static AllowErrorDialog dialog;
    private static JTable table;

    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateMetricReportAction().actionPerformed(null);
                dialog = AllowErrorDialog.showWindow(DesignerFixture.frame);
            }
        });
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
            Component b = x instanceof Container ? find((Container) x, type, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** A click on a row of the list toggles its select mark. */
    private static void click(int row) {
        table.setRowSelectionInterval(row, row);
        // The row is selected first, then one mouse-clicked event is delivered straight to the
        // table at (5,5).
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
    }

    @Test
    public void reportErrorIsAddedAndDeletedButGlobalOneNotByAPlainUser() throws Exception {
        table = (JTable) find(dialog.getContentPane(), JTable.class, null);
        dialog.doSearchAction();
        assertEquals(1, table.getRowCount());
        ClientAllowError added = new ClientAllowError();
        added.setMetric("M02");
        added.setAllowerror(0.5);
        added.setType(AllowErrorType.REPORT);
        AllowErrorClientManager.getInstance().saveAllowError(added);
        dialog.doSearchAction();
        assertEquals("全局,报表", table.getValueAt(0, 8) + "," + table.getValueAt(1, 8));
        JButton delete = (JButton) find(dialog.getContentPane(), JButton.class, "删除");
        click(0);
        assertFalse(delete.isEnabled());
        // Row 0 is unmarked again before row 1 is marked, so only the report row is marked when
        // delete is checked.
        click(0);
        click(1);
        assertTrue(delete.isEnabled());
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                dialog.doDeleteAction();
            }
        });
        assertEquals(1, table.getRowCount());
        dialog.doSearchAction();
        assertEquals("全局", table.getValueAt(0, 8));
    }
}
