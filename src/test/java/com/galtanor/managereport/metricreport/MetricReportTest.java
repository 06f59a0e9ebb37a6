/*
 * Drives the designer opened by DesignerFixture to build metric reports. The tests cover bindings
 * dropped on cells, parameter layout, calc and verify rules, extend metrics, save, save-as and
 * reopen, a cancelled save prompt and the Excel import warning. Each test starts with create and
 * ends in closeReport, which closes without a prompt so the next test finds the designer free.
 * fill is set before each action whose dialogs it answers, and first fetches the server's first
 * metric or attribute.
 */
package com.galtanor.managereport.metricreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.utils.ExpandMutableTreeNode;

import com.galtanor.managereport.DesignerFixture;
import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.extendmetric.ExtendBaseDialog;
import com.galtanor.managereport.extendmetric.ExtendMetric;
import com.galtanor.managereport.extendmetric.ExtendTree;
import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.Metric;
import com.galtanor.managereport.metricreport.model.MetricReport;
import com.galtanor.managereport.paramlayout.ParamLayoutAction;
import com.galtanor.managereport.resourcetree.ResourceManager;

/** Metric reports made behind the create action's licence check: bindings dropped on cells, parameter layout, rules, extend metrics; saved, saved as another and reopened. */
public class MetricReportTest {
    /**
     * The designer is opened once for the whole class.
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
     * Calls a list method with no arguments and returns its first element; an empty result would
     * throw IndexOutOfBoundsException.
     */
    static Object first(String method, Class type) {
        return FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService", method, new Object[0], type).get(0);
    }

    @After
    public void closeReport() throws Exception {
        // Cleared so leftover answers from a test cannot reach a dialog opened during the close.
        DesignerFixture.fill = null;
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // Closes without the save prompt, as a template switch does: a refused save keeps the report open.
                if (DesignerFixture.frame.getMetricReportPane() != null) {
                    // Guarded because a test may end without a metric report pane.
                    DesignerFixture.frame.getMetricReportPane().setSaveHint(false);
                }
                new CloseMetricReportAction().actionPerformed(null);
            }
        });
    }

    /**
     * Opens a fresh metric report on the EDT.
     */
    static void create() throws Exception {
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateMetricReportAction().actionPerformed(null);
            }
        });
    }

    /** Saves the report as a new one in F_SALES, closes and opens it again. */
    static void saveAndReopen(String name) throws Exception {
        final DesignerFrame f = DesignerFixture.frame;
        // The save needs a target folder before it runs.
        f.setFolder(ResourceManager.getInstance().getElementById("F_SALES"));
        // The same string serves as both number and alias.
        DesignerFixture.fill = new String[] { name, name };
        // The array carries the save result out of the EDT runnable.
        final boolean[] saved = new boolean[1];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                saved[0] = f.getMetricReportPane().save();
            }
        });
        // A refused save would leave no stored id to reopen, so the test stops here.
        assertTrue(saved[0]);
        // Read after the save, when the report has its stored id.
        final String id = f.getMetricReportPane().getMetricReport().getId();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CloseMetricReportAction().actionPerformed(null);
                // Reopens by the id in the event source, so the pane then holds what the server
                // returned.
                new OpenMetricReportAction().actionPerformed(new ActionEvent(id, 0, ""));
            }
        });
    }

    @Test
    public void droppedBindingsAreSavedAndOpenedAgain() throws Exception {
        final DesignerFrame f = DesignerFixture.frame;
        create();
        // drop returns what the cell now holds; a metric becomes a MetricBinding that shows its
        // text.
        Object metric = DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        assertEquals("INCOME", ((MetricBinding) metric).getText());
        assertTrue(DesignerFixture.drop(2, 1, first("getAllAttributes", Attribute.class)) instanceof AttributeBinding);
        Department d = FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "getDepartmentByCode",
                new String[] { "0101" }, Department.class);
        // A department fetched by its code is dropped and shown by its text.
        assertEquals("华东分公司", ((DepartmentBinding) DesignerFixture.drop(1, 2, d)).getText());
        ClientParam organization = (ClientParam) FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService",
                "getAllParams", new String[] { f.getMetricReportPane().getMetricReport().getClientId() }, ClientParam.class).get(0);
        // The parameter is looked up with the report's client id, since getAllParams takes it as
        // its only argument.
        assertEquals("参数：机构", DesignerFixture.drop(0, 0, organization).toString());
        // An empty array gives the layout dialog no typed answers.
        DesignerFixture.fill = new String[0];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new ParamLayoutAction().executeAction(null);
            }
        });
        saveAndReopen("MR1");
        // The parameter count of the reopened report as the server returned it.
        assertEquals(4, f.getMetricReportPane().getMetricReport().getParams().length);
        assertEquals("INCOME", ((MetricBinding) DesignerFixture.reportPane().getReport().getCellValue(1, 1)).getText());
        assertEquals("华东分公司", ((DepartmentBinding) DesignerFixture.reportPane().getReport().getCellValue(1, 2)).getText());
        // Layout cells are rows of cells; the first cell of the first row must carry P_ORG.
        assertEquals("P_ORG", DesignerFixture.reportPane().getReport().getParamLayoutCells().get(0).get(0).getId());
    }

    /** The organization parameter dropped on a metric cell and on a cell of its own is laid out in one row. */
    @Test
    public void parameterInTwoCellsIsLaidOutOnce() throws Exception {
        create();
        ClientParam organization = (ClientParam) FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService",
                "getAllParams", new String[] { DesignerFixture.frame.getMetricReportPane().getMetricReport().getClientId() }, ClientParam.class).get(0);
        DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        // The same parameter is dropped on the metric cell and on a cell of its own; the layout
        // must list it once.
        DesignerFixture.drop(1, 1, organization);
        DesignerFixture.drop(0, 0, organization);
        DesignerFixture.fill = new String[0];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new ParamLayoutAction().executeAction(null);
            }
        });
        // One row of layout cells.
        assertEquals(1, DesignerFixture.reportPane().getReport().getParamLayoutCells().size());
    }

    @Test
    public void ruleMadeInTheEditorIsKeptWithTheTemplateUntilDeleted() throws Exception {
        create();
        DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        // Answers for the rule dialog in field order, with the formula last.
        DesignerFixture.fill = new String[] { "R1", "说明", "", "10", "INCOME*2" };
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                new CreateRuleAction().actionPerformed(null);
            }
        });
        // calcRules reads the text of the calc rule tree's last row.
        assertEquals("指标行规则[R1]:M01 INCOME=INCOME*2", calcRules());
        saveAndReopen("MR2");
        assertEquals("指标行规则[R1]:M01 INCOME=INCOME*2", calcRules());
        final RuleTree tree = DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // Selects the last row, the rule that came back after reopening.
                tree.setSelectionRow(tree.getRowCount() - 1);
                RuleTreePopupMenu menu = new RuleTreePopupMenu((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent());
                ((JMenuItem) menu.getComponent(2)).doClick();
                // Saved again so the deletion reaches the server.
                DesignerFixture.frame.getMetricReportPane().save();
            }
        });
        // With the rule gone, the last row is the only node left in the tree.
        assertEquals("内部规则", calcRules());
        String id = DesignerFixture.frame.getMetricReportPane().getMetricReport().getId();
        // Read straight from the server, not from the pane, to prove the deletion was stored.
        MetricReport stored = FreeReportConnector.getInstance().remoteInvoke("ManageReportService", "openMetricReport", new String[] { id }, MetricReport.class);
        assertEquals(0, stored.getTemplateList().get(0).getCalcRules().size());
    }

    @Test
    public void extendMetricMadeInItsDialogIsDroppedOnACell() throws Exception {
        create();
        ExtendTree tree = DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane().getExtMetricPane().getExtTree();
        // The first child of the root's first child is the node that the dialog is populated with
        // below.
        final ExpandMutableTreeNode metrics = (ExpandMutableTreeNode) ((TreeNode) tree.getModel().getRoot()).getChildAt(0).getChildAt(0);
        // Answers for the extend dialog; the first two come back as the binding's id and text.
        DesignerFixture.fill = new String[] { "EXT1", "扩展一", "说明" };
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                ExtendBaseDialog dialog = ExtendBaseDialog.showWindow(DesignerFixture.frame);
                dialog.populate(new TreePath(metrics.getPath()));
                // fill's answers are what close the dialog, so the runnable returns after the
                // metric has been made.
                dialog.setVisible(true);
            }
        });
        // The new metric is the node's last child, wrapped in a NameObject.
        Object created = ((NameObject) ((ExpandMutableTreeNode) metrics.getLastChild()).getUserObject()).getObject();
        assertEquals("EXT1", ((ExtendMetric) created).getName());
        Object binding = DesignerFixture.drop(1, 1, created);
        // The binding shows the extend metric's id and text.
        assertEquals("EXT1 扩展一", ((ExtendMetricBinding) binding).getId() + " " + ((ExtendMetricBinding) binding).getText());
    }

    @Test
    public void reportSavedAsAnotherOpensWithItsBaseTemplate() throws Exception {
        create();
        DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        saveAndReopen("MR3");
        // Number and alias for the save-as dialog.
        DesignerFixture.fill = new String[] { "MR4", "另存" };
        final String[] id = new String[2];
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // The ids before and after save-as are read in the same EDT runnable as the close
                // and reopen.
                id[0] = DesignerFixture.frame.getMetricReportPane().getMetricReport().getId();
                DesignerFixture.frame.getMetricReportPane().saveAsMetricReport();
                id[1] = DesignerFixture.frame.getMetricReportPane().getMetricReport().getId();
                new CloseMetricReportAction().actionPerformed(null);
                // Opens the copy by its new id.
                new OpenMetricReportAction().actionPerformed(new ActionEvent(id[1], 0, ""));
            }
        });
        // Save-as must give a new id instead of overwriting the saved report.
        assertTrue(!id[0].equals(id[1]));
        assertEquals("另存", DesignerFixture.frame.getMetricReportPane().getMetricReport().getAlias());
        assertEquals("INCOME", ((MetricBinding) DesignerFixture.reportPane().getReport().getCellValue(1, 1)).getText());
    }

    @Test
    public void parameterNamedWithAnAmpersandIsSavedAndOpenedAgain() throws Exception {
        create();
        ClientParam param = (ClientParam) FreeReportConnector.getInstance().remoteInvokeReturnList("ManageReportService",
                "getAllParams", new String[] { DesignerFixture.frame.getMetricReportPane().getMetricReport().getClientId() }, ClientParam.class).get(0);
        // The ampersand must come back unchanged after the save and reopen.
        param.setAlias("研发&销售");
        DesignerFixture.drop(0, 0, param);
        saveAndReopen("MR5");
        assertEquals("参数：研发&销售", ((ParamBinding) DesignerFixture.reportPane().getReport().getCellValue(0, 0)).getText());
    }

    @Test
    public void extendedParameterIsLabelledByItsAlias() throws Exception {
        create();
        ClientParam param = new ClientParam();
        param.setName("region");
        param.setAlias("地区");
        // The label starts with the alias, not the name.
        assertEquals("地区-未关联", DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane()
                .getParamPane().getParamTree().getParamDisplayName(param));
    }

    /** A new template asked for while the report has changes: cancelling the save prompt keeps the report on its template. */
    @Test
    public void cancelledSavePromptStopsTheNewTemplate() throws Exception {
        create();
        final MetricReportPane pane = DesignerFixture.frame.getMetricReportPane();
        String templateId = pane.getMetricReport().getCurrentTemplateId();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerFixture.frame);
        // Marks the report as changed so that asking for a new template first brings up the save
        // prompt.
        reportFrame.setDataChanged(true);
        // Answers for the new-template dialog.
        DesignerFixture.fill = new String[] { "T2", "模板二", "2026-01-01", "", "" };
        // Set on the EDT and polled by this thread.
        final boolean[] done = new boolean[1];
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Returns only after the template dialog and the save prompt have both closed.
                pane.autoTemplatePane();
                done[0] = true;
            }
        });
        // The prompt shows inside the closer's OK click, which waits on it, so it is answered here.
        while (!done[0]) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // The same JOptionPane lookup as in the free report test: a showing JDialog whose
                // first content component is the option pane.
                Component c = w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : null;
                if (c instanceof JOptionPane) {
                    final JOptionPane shown = (JOptionPane) c;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // The third option is the cancel choice; cancelling must leave both
                            // the template and the frame unchanged.
                            shown.setValue(shown.getOptions()[2]);
                        }
                    });
                }
            }
        }
        assertEquals(templateId, pane.getMetricReport().getCurrentTemplateId());
        // The same frame object, so the report was not closed and reopened.
        assertSame(reportFrame, DesignerHelper.getReportFrame(DesignerFixture.frame));
    }

    @Test
    public void excelImportOverAVerifyRuleAsksFirst() throws Exception {
        create();
        final ResourceManagePane pane = DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane();
        DesignerFixture.fill = new String[] { "V1", "说明", "INCOME>0" };
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                ((JTabbedPane) pane.getVerifyRulePane().getParent()).setSelectedComponent(pane.getVerifyRulePane());
                new CreateRuleAction().actionPerformed(null);
            }
        });
        // Exactly one rule is under the root before the import.
        assertEquals(1, ((TreeNode) pane.getVerifyRulePane().getRuleTree().getModel().getRoot()).getChildCount());
        // The temporary .xls file is deleted when the JVM exits.
        final File xls = File.createTempFile("import", ".xls");
        xls.deleteOnExit();
        HSSFWorkbook excel = new HSSFWorkbook();
        // One sheet with one text cell is enough to reach the import's warning.
        excel.createSheet("Data").createRow(0).createCell((short) 0).setCellValue(new HSSFRichTextString("Title"));
        FileOutputStream out = new FileOutputStream(xls);
        excel.write(out);
        // The stream is closed before the import reads the file.
        out.close();
        // Cleared so that only messages shown by the import are checked.
        DesignerFixture.messages.clear();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                // With the save prompt off, the import's own warning is the message that appears.
                DesignerFixture.frame.getMetricReportPane().setSaveHint(false);
                FreeReportExcelImportDialog.showWindow(DesignerFixture.frame).importExcel(xls);
            }
        });
        assertTrue(DesignerFixture.messages.contains("导入Excel模板将会清空当前模板的指标，属性，规则等内容。是否要导入Excel模板?"));
    }

    static String calcRules() {
        RuleTree tree = DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane().getCalcRulePane().getRuleTree();
        // getRowCount counts only visible rows, so the result depends on which nodes are expanded.
        return String.valueOf(tree.getPathForRow(tree.getRowCount() - 1).getLastPathComponent());
    }

    /** Rules made while the filter hides another one: the newest shows at the end of a list longer than its pane, in view. */
    @Test
    public void ruleMadeWhileTheFilterIsSetIsScrolledIntoView() throws Exception {
        create();
        DesignerFixture.drop(1, 1, first("getAllMetrics", Metric.class));
        final RulePane pane = DesignerFixture.frame.getMetricReportPane().getTemplateController().getResourceManagePane().getCalcRulePane();
        DesignerFixture.onEdt(new Runnable() {
            public void run() {
                ((JTextField) pane.getComponent(0)).setText("[R");
            }
        });
        for (int i = 0; i < 10; i++) {
            // i = 0 makes Q0, which the filter hides; i = 1 to 9 make R1 to R9.
            DesignerFixture.fill = new String[] { (i == 0 ? "Q" : "R") + i, "说明", "", "10", "INCOME*" + i };
            DesignerFixture.onEdt(new Runnable() {
                public void run() {
                    new CreateRuleAction().actionPerformed(null);
                }
            });
        }
        RuleTree tree = pane.getRuleTree();
        // The row count with Q0 hidden by the filter.
        assertEquals(10, tree.getRowCount());
        assertEquals("指标行规则[R9]:M01 INCOME=INCOME*9", calcRules());
        // Row 9 is the last row; its bounds lying inside the visible rect show the tree scrolled
        // to the newest rule.
        assertTrue(tree.getVisibleRect().contains(tree.getRowBounds(9)));
    }
}
