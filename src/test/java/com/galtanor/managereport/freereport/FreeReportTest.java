/*
 * Uses the designer opened by DesignerFixture to build free reports. The first test adds cell
 * values, a global tab item, a frozen head and a rule, saves twice, then closes and reopens the
 * report and expects all of them back. DesignerFixture.fill holds the answers for the dialogs the
 * next action opens, so it is set just before that action. The second test saves two reports under
 * one number and answers the refusal dialog from the test thread. The third checks where a tab
 * item lands when the selection's edit cell is not its first cell.
 */
package com.galtanor.managereport.freereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.freereport.tabitem.TabItemAction;
import com.galtanor.managereport.frozen.FrozenTableHeadAction;
import com.galtanor.managereport.globaltabitem.ClientGlobalTabitem;
import com.galtanor.managereport.globaltabitem.GlobalTabitemManager;
import com.galtanor.managereport.resourcetree.ResourceManager;

/** A free report made behind the create action's licence check, with a rule, a global tab item and a frozen head: saved twice and reopened; a second one refused a taken number. */
public class FreeReportTest {
    /**
     * The designer is opened once for the class; each test creates its own report in it.
     */
    @BeforeClass
    public static void open() throws Exception {
        DesignerFixture.open();
    }

    @AfterClass
    public static void close() {
        DesignerFixture.close();
    }

    /**
     * Returns the report of whichever pane is current, so the result changes after each create or
     * open.
     */
    private static Report report() {
        return DesignerFixture.reportPane().getReport();
    }

    @Test
    public void freeReportIsSavedAndOpenedAgain() throws Exception {
        final DesignerFrame f = DesignerFixture.frame;
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // Actions run on the EDT through onEdt; create needs no event, so null is passed.
                new CreateFreeReportAction().actionPerformed(null);
            }
        });
        // A value is added so the reopen can check that it survived.
        report().addCellElement(new CellElement(0, 0, "收入"));
        ClientGlobalTabitem item = GlobalTabitemManager.getInstance().getAllGlobalTabitem().get(0);
        // drop returns the cell's display text, here a label prefix followed by the item's key.
        assertEquals("制表项:Organization", DesignerFixture.drop(0, 1, item));
        // Answers for the frozen-head dialog; the final assertions read 2 back as the column and 1
        // as the row.
        DesignerFixture.fill = new String[] { "2", "1" };
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new FrozenTableHeadAction().executeAction(null);
            }
        });
        FRule rule = new FRule();
        rule.setName("R1");
        rule.setContent("A1>0");
        // The rule is added straight to the tree; saving must carry it to the server and tie it to
        // the report.
        f.getFrResourceManagePane().getFreeReportAllowErrorPane().getRuleTree().addFRule(rule);
        // The save needs a target folder to place the report in.
        f.setFolder(ResourceManager.getInstance().getElementById("F_SALES"));
        // Number and alias for the save dialog.
        DesignerFixture.fill = new String[] { "FR1", "自由报表" };
        // The array carries the EDT runnable's results back to the test thread.
        final boolean[] saved = new boolean[2];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                saved[0] = FreeReportHelper.saveFreeReport(f, false);
                report().addCellElement(new CellElement(1, 0, "成本"));
                // The second save follows another cell edit; the reopened report must show both
                // cells, so this save stored the update.
                saved[1] = FreeReportHelper.saveFreeReport(f, false);
            }
        });
        assertTrue(saved[0] && saved[1]);
        final String id = f.getFreeReport().getId();
        // After saving, the server lists one tab parameter for the report, ALL_SELECTED.
        assertEquals("[ALL_SELECTED]", FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService",
                "getTabParamByReport", new String[] { id }, String.class).toString());
        assertEquals("FREE_REPORT", ResourceManager.getInstance().getElementById(id).getType());
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CloseFreeReportAction().actionPerformed(null);
                // The event's source carries the id of the report to open.
                new OpenFreeReportAction().actionPerformed(new ActionEvent(id, 0, ""));
            }
        });
        assertEquals("收入", report().getCellValue(0, 0));
        assertEquals("成本", report().getCellValue(1, 0));
        assertEquals("自由报表", f.getFreeReport().getAlias());
        assertEquals("Organization", report().getCellElement(0, 1).getTabItem().getItemKey());
        FRule reloaded = f.getFrResourceManagePane().getFreeReportAllowErrorPane().getRuleTree().getFrulesList().get(0);
        // The reloaded rule carries the saved report's id, which was never set on the rule made
        // above.
        assertEquals("R1:A1>0:" + id, reloaded.getName() + ":" + reloaded.getContent() + ":" + reloaded.getReportid());
        assertEquals(2, report().getFrozenTableHeadPosition().getColumn());
        assertEquals(1, report().getFrozenTableHeadPosition().getRow());
    }

    @Test
    public void secondFreeReportUnderATakenNumberIsRefused() throws Exception {
        final DesignerFrame f = DesignerFixture.frame;
        // Synchronized because the EDT adds results while this thread polls the size.
        final List<Boolean> saved = Collections.synchronizedList(new ArrayList<Boolean>());
        Runnable save = new Runnable() {
            public void run() {
                new CreateFreeReportAction().actionPerformed(null);
                f.setFolder(ResourceManager.getInstance().getElementById("F_SALES"));
                saved.add(FreeReportHelper.saveFreeReport(f, false));
            }
        };
        // The first save under this number is expected to succeed.
        DesignerFixture.fill = new String[] { "FR_B_ONE", "报表一" };
        DesignerFixture.onEdt(save);
        // Messages from the first save are cleared so the check below sees only the second save's
        // messages.
        DesignerFixture.messages.clear();
        DesignerFixture.fill = new String[] { "FR_B_ONE", "报表二" };
        // The refusal shows inside the closer's OK click, which waits on it, so it is answered here.
        SwingUtilities.invokeLater(save);
        // Polls until the second save has returned its result.
        while (saved.size() < 2) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // Looks for a showing JDialog whose first content component is a JOptionPane,
                // which is how JOptionPane.createDialog builds its dialogs.
                Component c = w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : null;
                if (c instanceof JOptionPane) {
                    final JOptionPane shown = (JOptionPane) c;
                    DesignerFixture.messages.add(String.valueOf(shown.getMessage()));
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Setting the value on the EDT closes the option dialog as a click on
                            // OK would, and the save call then returns.
                            shown.setValue(JOptionPane.OK_OPTION);
                        }
                    });
                }
            }
        }
        // The first save succeeds and the second, under the same number, is refused.
        assertEquals("[true, false]", saved.toString());
        assertTrue(DesignerFixture.messages.contains("报表编号已存在，请重新输入！"));
    }

    @Test
    public void aTabItemSetOnAnEmptyEditCellLandsThereAndLeavesTheFirstCell() throws Exception {
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateFreeReportAction().actionPerformed(null);
            }
        });
        report().addCellElement(new CellElement(0, 0, "收入"));
        // Key and display name for the dialog that TabItemAction opens.
        DesignerFixture.fill = new String[] { "Dept", "部门" };
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // selected by a drag from B2 up to A1, so B2 is the edit cell
                DesignerFixture.reportPane().setCellSelection(new CellSelection(1, 1, 0, 0, 2, 2));
                new TabItemAction().executeAction(null);
            }
        });
        // The first cell keeps its value, so the item did not go to the selection's first cell.
        assertEquals("收入", report().getCellValue(0, 0));
        assertEquals("Dept", report().getCellElement(1, 1).getTabItem().getItemKey());
        // The cell shows a label prefix followed by the display name, not the key.
        assertEquals("制表项:部门", report().getCellValue(1, 1));
    }
}
