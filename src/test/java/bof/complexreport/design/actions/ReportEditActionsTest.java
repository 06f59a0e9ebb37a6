/*
 * Drives the designer's menu and toolbar actions against real workbooks, then checks cell values,
 * styles, spans, float elements and saved files. Before any test, a management server starts on a
 * free port, the connector logs in and a DesignerFrame is built on the event thread. A daemon
 * thread then answers each dialog the actions open, giving file choosers the file in chosenFile.
 * Most tests go through inNewWorkBook, which opens a workbook, runs the job on the event thread
 * and closes the workbook even when the job fails, so each of those tests starts from an empty,
 * selected report. Actions are called with a null event and act on whatever the designer has
 * selected, so each test makes its selection before calling them.
 */
package bof.complexreport.design.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.complexreport.base.Constants;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.chart.Chart;
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.actions.edit.CopyAction;
import bof.complexreport.design.actions.edit.CutAction;
import bof.complexreport.design.actions.edit.MergeCellAction;
import bof.complexreport.design.actions.edit.PasteAction;
import bof.complexreport.design.actions.edit.UndoAction;
import bof.complexreport.design.actions.edit.UnmergeCellAction;
import bof.complexreport.design.actions.edit.clear.ClearCellObjectsAction;
import bof.complexreport.design.actions.edit.clear.ClearFormatsAction;
import bof.complexreport.design.actions.edit.order.BringFloatElementToFrontAction;
import bof.complexreport.design.actions.file.CloseReportAction;
import bof.complexreport.design.actions.file.OpenReportAction;
import bof.complexreport.design.actions.file.SaveAsReportAction;
import bof.complexreport.design.actions.file.SaveReportAction;
import bof.complexreport.design.actions.file.newReport.WorkBookAction;
import bof.complexreport.design.actions.format.BarcodeAction;
import bof.complexreport.design.actions.format.HighlightAction;
import bof.complexreport.design.actions.format.MapAction;
import bof.complexreport.design.actions.format.style.AlignmentCenterAction;
import bof.complexreport.design.actions.format.style.ReportFontBoldAction;
import bof.complexreport.design.actions.format.style.ReportFontItalicAction;
import bof.complexreport.design.actions.format.style.ReportFontSizeAction;
import bof.complexreport.design.actions.format.style.StyleBrushAction;
import bof.complexreport.design.actions.insert.cell.ChartCellAction;
import bof.complexreport.design.actions.insert.cell.FormulaCellAction;
import bof.complexreport.design.actions.insert.flot.ChartFloatAction;
import bof.complexreport.design.actions.insert.flot.FormulaFloatAction;
import bof.complexreport.design.actions.insert.flot.ImageFloatAction;
import bof.complexreport.design.actions.other.DeleteColumnAction;
import bof.complexreport.design.actions.other.InsertRowAction;
import bof.complexreport.design.gui2.core.FormulaDialog;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.HighlightGroup;

import com.galtanor.managereport.FreeReportConnector;

/** The designer's edit jobs on an open workbook, run through the actions its menus and toolbar use. */
public class ReportEditActionsTest {
    /**
     * All four fields are set once in openDesigner; closeDesigner ends the thread and the window
     * and stops the server.
     */
    private static ManagementServer server;
    private static DesignerFrame frame;
    private static Thread okClicker;
    /**
     * Written by the test thread and the event thread and read by okClicker; volatile makes each
     * new value visible to that thread. A chooser that appears while this is null is given null.
     */
    private static volatile File chosenFile;

    @BeforeClass
    public static void openDesigner() throws Exception {
        server = new ManagementServer(Store.load());
        // Port 0 lets the system pick a free port, which the login below reads back through
        // getPort.
        server.start(0);
        DesignConstants.init();
        // login returns whether it succeeded, so a failed login stops the class before any window
        // is built.
        assertTrue(FreeReportConnector.getInstance().login("localhost:" + server.getPort(), "designer", "designer123"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Swing components are built on the event thread; frame.dispose in closeDesigner
                // ends this window.
                frame = new DesignerFrame(null);
            }
        });
        // answers the designer's dialogs: a file chooser gets chosenFile, a formula dialog
        // SUM(1,2); every dialog is confirmed
        okClicker = new Thread() {
            // Each pass looks at every window and then sleeps for 100 ms. An interrupt during the
            // sleep ends the thread at once; one between passes ends it at the loop check.
            public void run() {
                while (!isInterrupted()) {
                    for (final Window window : Window.getWindows()) {
                        // A window counts as a chooser only when it is a showing JDialog whose
                        // content pane holds a JFileChooser as a direct child.
                        final JFileChooser chooser = window instanceof JDialog && window.isShowing()
                                ? findChooser(((JDialog) window).getContentPane()) : null;
                        if (chooser != null) {
                            // The chooser is filled in on the event thread. The action that opened
                            // the modal dialog is still inside actionPerformed, but the modal loop
                            // keeps dispatching events, so invokeAndWait runs. Approving the
                            // selection closes the dialog and lets the action return.
                            run(new Runnable() {
                                public void run() {
                                    chooser.setSelectedFile(chosenFile);
                                    chooser.approveSelection();
                                }
                            });
                        } else if (window instanceof BaseDialog && window.isShowing()) {
                            // Any other showing BaseDialog is confirmed with its root pane's
                            // default button.
                            run(new Runnable() {
                                public void run() {
                                    if (window instanceof FormulaDialog) {
                                        // findTextArea returns the first editable JTextArea, depth
                                        // first. The formula dialog's description area is
                                        // read-only, as the formula dialog test relies on, so the
                                        // area found here is the input.
                                        findTextArea((Container) window).setText("SUM(1,2)");
                                    }
                                    ((JDialog) window).getRootPane().getDefaultButton().doClick();
                                }
                            });
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }

            // Runs r on the event thread and waits for it, so one window is handled before the
            // next is looked at. A checked exception from invokeAndWait is rethrown unchecked,
            // which ends this thread.
            void run(Runnable r) {
                try {
                    SwingUtilities.invokeAndWait(r);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        okClicker.setDaemon(true);
        okClicker.start();
    }

    @AfterClass
    public static void closeDesigner() {
        // The clicker is stopped before the frame is disposed, and the connector is closed before
        // the server it talks to is stopped.
        okClicker.interrupt();
        frame.dispose();
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    static JTextArea findTextArea(Container container) {
        // Editable text areas only, so read-only description areas are passed over.
        return (JTextArea) find(container, c -> c instanceof JTextArea && ((JTextArea) c).isEditable());
    }

    /** the first component under container, depth first, that matches */
    static Component find(Container container, Predicate<Component> match) {
        for (Component c : container.getComponents()) {
            // A component that matches is returned without looking inside it. Otherwise a
            // container is searched depth first, and a component that is not a container yields
            // null.
            Component found = match.test(c) ? c : c instanceof Container ? find((Container) c, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static JFileChooser findChooser(Container container) {
        // Unlike find, this looks only at the direct children and does not descend.
        for (Component c : container.getComponents()) {
            if (c instanceof JFileChooser) {
                return (JFileChooser) c;
            }
        }
        return null;
    }

    /**
     * A job gets the new workbook's pane and may throw checked exceptions, which Runnable.run
     * could not.
     */
    interface Job {
        void run(ReportPane pane) throws Exception;
    }

    /** Runs the job on the event thread in a new workbook; closes it afterwards. */
    private static void inNewWorkBook(final Job job) throws Exception {
        // invokeAndWait would wrap anything thrown by the runnable, and Runnable.run cannot throw
        // checked exceptions. The job's exception or error is therefore stored here and rethrown
        // on the test thread after invokeAndWait returns, keeping its own type and message.
        final Exception[] failure = new Exception[1];
        final Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // With a null event this opens a new workbook, and pane() then returns the pane of
                // that selected frame.
                new WorkBookAction().actionPerformed(null);
                try {
                    job.run(pane());
                } catch (Exception e) {
                    failure[0] = e;
                } catch (Error e) {
                    error[0] = e;
                } finally {
                    // This runs in finally, so the workbook is closed whatever the job did. Undo
                    // support is switched off and the frame is marked unchanged before
                    // CloseReportAction closes the selected report.
                    pane().setSupportUndo(false);
                    DesignerHelper.getReportFrame(frame).setDataChanged(false);
                    new CloseReportAction().actionPerformed(null);
                }
            }
        });
        // An Error, such as a failed assertion, goes first. Only one of the two slots can be set,
        // since only one catch branch runs.
        if (error[0] != null) {
            throw error[0];
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    static ReportPane pane() {
        // Looked up on every call through the designer context, so it follows whichever report
        // frame is selected at that moment.
        return DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()).getReportPane();
    }

    static void select(ReportPane pane, int editColumn, int editRow, int column, int row, int columnSpan, int rowSpan) {
        // The edit cell comes first, then the top-left cell, then the spans. For example,
        // select(pane, 3, 3, 1, 1, 3, 3) covers columns 1 to 3 and rows 1 to 3, with column 3, row
        // 3 as the edit cell.
        pane.setCellSelection(new CellSelection(editColumn, editRow, column, row, columnSpan, rowSpan));
    }

    static boolean bold(Report report, int column, int row) {
        // getCellElement must return an element here. A cell with no value that passes this check
        // must have been created by the action under test, as bold(report, 1, 0) shows below.
        return report.getCellElement(column, row).getStyle().getFRFont().isBold();
    }

    @Test
    public void styleActionsChangeTheSelectedCellsAndUndoRestoresThem() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                pane.getReport().setCellValue(0, 0, "a");
                pane.getReport().setCellValue(1, 1, "b");
                // A 2×2 selection from the top-left corner also takes in the two cells without
                // values, (1, 0) and (0, 1).
                select(pane, 0, 0, 0, 0, 2, 2);
                new ReportFontBoldAction().actionPerformed(null);
                Report report = pane.getReport();
                // (1, 0) never had a value, yet it is bold after the action.
                assertTrue(bold(report, 0, 0) && bold(report, 1, 1) && bold(report, 1, 0));
                new AlignmentCenterAction().actionPerformed(null);
                new ReportFontItalicAction().actionPerformed(null);
                assertEquals(Constants.CENTER, report.getCellElement(1, 1).getStyle().getHorizontalAlignment());
                assertTrue(report.getCellElement(1, 1).getStyle().getFRFont().isItalic());
                // the anchor is bold, so bold is taken off every selected cell
                new ReportFontBoldAction().actionPerformed(null);
                assertFalse(bold(report, 0, 0) || bold(report, 1, 1));

                // Undo takes back only the last action, the bold removal. (1, 1) is bold again and
                // its value is untouched.
                new UndoAction().actionPerformed(null);
                assertTrue(bold(pane.getReport(), 1, 1));
                assertEquals("b", pane.getReport().getCellValue(1, 1));

                // a float element's style is its own: the other float stays as it was
                FloatElement first = new FloatElement("F1", "x");
                pane.getReport().addFloatElement(first);
                pane.getReport().addFloatElement(new FloatElement("F2", "y"));
                pane.setSelectedFloatElement(first);
                // With a float selected, the bold action styles that float and leaves the cell
                // selection alone.
                new ReportFontBoldAction().actionPerformed(null);
                assertTrue(pane.getReport().getFloatElement("F1").getStyle().getFRFont().isBold());
                assertFalse(pane.getReport().getFloatElement("F2").getStyle().getFRFont().isBold());
                new BringFloatElementToFrontAction().actionPerformed(null);
                // After being brought to front, F1 sits at index 1, the last of the two, so a
                // later index in the float list is further to the front.
                assertEquals("F1", pane.getReport().getFloatElement(1).getName());
            }
        });
    }

    @Test
    public void styleBrushGivesTheTakenStyleToTheNextSelectionOnce() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                pane.getReport().setCellValue(0, 0, "a");
                select(pane, 0, 0, 0, 0, 1, 1);
                // A1 is made bold first, so the brush takes a bold style from it.
                new ReportFontBoldAction().actionPerformed(null);
                StyleBrushAction brush = new StyleBrushAction();
                brush.actionPerformed(null);
                // The next selection spans 2 columns by 1 row: cells (2, 2) and (3, 2).
                select(pane, 2, 2, 2, 2, 2, 1);
                // The brush is applied when the mouse button is released on the grid, as at the
                // end of dragging a selection. Here that is one click at (5, 5).
                pane.getGrid().dispatchEvent(new MouseEvent(pane.getGrid(), MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
                assertTrue(bold(pane.getReport(), 2, 2) && bold(pane.getReport(), 3, 2));
                // After one use the brush button is no longer selected.
                assertFalse(brush.isSelected());
            }
        });
    }

    /** The toolbar's style buttons follow the cell selected, through the frame's listeners. */
    @Test
    public void toolbarShowsTheStyleOfTheSelectedCell() throws Exception {
        // The actions are taken from the toolbar definitions, so their components are the ones the
        // toolbar shows and its listeners update.
        final ReportFontBoldAction bold = (ReportFontBoldAction) toolBarItem(ReportFontBoldAction.class);
        final JComboBox size = (JComboBox) toolBarItem(ReportFontSizeAction.class).getToolBarComponent();
        final JToggleButton boldButton = (JToggleButton) bold.getToolBarComponent();
        // Each step runs in its own invokeAndWait. The event queue runs in order, and each new
        // runnable is queued after the events the previous step posted, such as a toolbar refresh
        // after a selection change. Those events are therefore dispatched before the next check.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new WorkBookAction().actionPerformed(null);
                select(pane(), 0, 0, 0, 0, 1, 1);
                bold.actionPerformed(null);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(boldButton.isSelected());
                // (1, 1) was never made bold, so the bold button should clear.
                select(pane(), 1, 1, 1, 1, 1, 1);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertFalse(boldButton.isSelected());
                // Choosing 20 in the size box resizes the selected cell (1, 1) straight away,
                // before this runnable ends.
                size.setSelectedItem(Integer.valueOf(20));
                assertEquals(20, pane().getReport().getCellElement(1, 1).getStyle().getFRFont().getSize());
                select(pane(), 0, 0, 0, 0, 1, 1);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                assertTrue(boldButton.isSelected());
                // A1 was never resized, and the box shows 12 again once A1 is reselected.
                assertEquals(Integer.valueOf(12), size.getSelectedItem());
                // This test opens its workbook itself rather than through inNewWorkBook, so it
                // marks the frame unchanged and closes the workbook here.
                DesignerHelper.getReportFrame(frame).setDataChanged(false);
                new CloseReportAction().actionPerformed(null);
            }
        });
    }

    static UpdateAction toolBarItem(Class type) {
        // Walks each toolbar definition and each of its items, and returns the first item that is
        // an instance of type. It returns null when no item matches.
        DesignerConfigManager manager = DesignerConfigManager.getDesignerConfigManager();
        for (int i = 0; i < manager.getToolBarDefCount(); i++) {
            for (int j = 0; j < manager.getToolBarDef(i).getItemCount(); j++) {
                if (type.isInstance(manager.getToolBarDef(i).getItem(j))) {
                    return (UpdateAction) manager.getToolBarDef(i).getItem(j);
                }
            }
        }
        return null;
    }

    @Test
    public void copyPasteCutAndClearWorkOnTheSelection() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                Report report = pane.getReport();
                report.setCellValue(0, 0, "a");
                report.setCellValue(1, 1, "b");
                // The copied block is the 2×2 area from A1: "a" at (0, 0) and "b" at (1, 1).
                select(pane, 0, 0, 0, 0, 2, 2);
                new CopyAction().actionPerformed(null);
                select(pane, 3, 3, 3, 3, 1, 1);
                // Pasting into a one-cell selection lays the whole copied block down from that
                // cell, so "a" lands at (3, 3) and "b" at (4, 4).
                new PasteAction().actionPerformed(null);
                assertEquals("a", pane.getReport().getCellValue(3, 3));
                assertEquals("b", pane.getReport().getCellValue(4, 4));
                select(pane, 1, 1, 1, 1, 1, 1);
                // Cut empties the cell it takes from.
                new CutAction().actionPerformed(null);
                assertNull(pane.getReport().getCellValue(1, 1));
                // The alignment is set directly on the style, so clearing formats has something to
                // remove; the value must survive the clear.
                pane.getReport().getCellElement(0, 0).getStyle().setHorizontalAlignment(Constants.RIGHT);
                select(pane, 0, 0, 0, 0, 1, 1);
                new ClearFormatsAction().actionPerformed(null);
                assertEquals("a", pane.getReport().getCellValue(0, 0));
                assertFalse(pane.getReport().getCellElement(0, 0).getStyle().getHorizontalAlignment() == Constants.RIGHT);
            }
        });
    }

    @Test
    public void rowsAndColumnsAreInsertedDeletedAndCellsMerged() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                Report report = pane.getReport();
                report.setCellValue(1, 1, "b");
                // The selection is one column by two rows, so two rows go in at row 0 and "b"
                // moves from row 1 to row 3.
                select(pane, 0, 0, 0, 0, 1, 2);
                new InsertRowAction().actionPerformed(null);
                assertEquals("b", report.getCellValue(1, 3));
                select(pane, 0, 0, 0, 0, 1, 1);
                // Deleting column 0 shifts "b" left from column 1 to column 0.
                new DeleteColumnAction().actionPerformed(null);
                assertEquals("b", report.getCellValue(0, 3));
                // A 2×2 merge at (5, 5). The merged element is reached from the lower-right cell
                // (6, 6) as well, and it reports a span of 2 in both directions.
                select(pane, 5, 5, 5, 5, 2, 2);
                new MergeCellAction().actionPerformed(null);
                assertEquals(2, report.getCellElement(6, 6).getColumnSpan());
                assertEquals(2, report.getCellElement(5, 5).getRowSpan());
                // Unmerging with the same selection still in place brings the span back to 1.
                new UnmergeCellAction().actionPerformed(null);
                assertEquals(1, report.getCellElement(5, 5).getColumnSpan());
            }
        });
    }

    @Test
    public void formulaAndChartGoIntoCellsAndAChartAndImageFloat() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                select(pane, 2, 2, 2, 2, 1, 1);
                // okClicker answers the formula dialog opened here with SUM(1,2), and the stored
                // content gains a leading equals sign.
                new FormulaCellAction().actionPerformed(null);
                Object formula = pane.getReport().getCellValue(2, 2);
                assertTrue(formula instanceof Formula);
                assertEquals("=SUM(1,2)", ((Formula) formula).getContent());
                select(pane, 1, 1, 1, 1, 1, 1);
                // Any dialog this opens is confirmed by okClicker before the cell's value is
                // checked.
                new ChartCellAction().actionPerformed(null);
                assertTrue(pane.getReport().getCellValue(1, 1) instanceof Chart);
                // With no float before it, the chart float takes index 0 and is left selected.
                new ChartFloatAction().actionPerformed(null);
                assertTrue(pane.getReport().getFloatElement(0).getValue() instanceof Chart);
                assertNotNull(pane.getSelectedFloatElement());
                try {
                    // chosenFile is set on the event thread here and read by okClicker when the
                    // image chooser appears. The chooser is given this 30×20 PNG.
                    chosenFile = File.createTempFile("picture", ".png");
                    ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", chosenFile);
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
                new ImageFloatAction().actionPerformed(null);
                // The file is deleted only after the action returns. The float keeps the loaded
                // image, 30 wide, at index 1 after the chart float.
                chosenFile.delete();
                assertTrue(pane.getReport().getFloatElement(1).getValue() instanceof Image);
                assertEquals(30, pane.getReport().getFloatElement(1).getSize().getWidth(), 0);
            }
        });
    }

    @Test
    public void formulaDialogGivesFormulasTheirEqualsSignAndChecksGetCellValue() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The dialog is disposed in finally even when an assertion fails.
                FormulaDialog dialog = FormulaDialog.showWindow(new Frame());
                try {
                    // populate followed by update sends a formula through the dialog. Content that
                    // already starts with = is kept as it is, and 1+2 comes back as =1+2.
                    dialog.populate(new WorkSheet(), new Formula("=SUM(A1:A3)"));
                    assertEquals("=SUM(A1:A3)", dialog.update().getContent());
                    dialog.populate(new WorkSheet(), new Formula("1+2"));
                    assertEquals("=1+2", dialog.update().getContent());
                    // GETCELLVALUE takes seven quoted arguments
                    assertTrue(dialog.validGetCellValue("1+GETCELLVALUE(\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\")"));
                    // Six arguments fail, as does a seventh argument that is not quoted. An
                    // expression with no GETCELLVALUE passes.
                    assertFalse(dialog.validGetCellValue("GETCELLVALUE(\"a\",\"b\",\"c\",\"d\",\"e\",\"f\")"));
                    assertFalse(dialog.validGetCellValue("GETCELLVALUE(\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",g)"));
                    assertTrue(dialog.validGetCellValue("SUM(1,2)"));
                    // one click on SUM in the function tree shows its description file
                    JTree functions = (JTree) find(dialog, c -> c instanceof JTree);
                    // Rows are matched by the text the tree's renderer would show for them,
                    // rendered unselected, collapsed, as a leaf and without focus. Every row
                    // labelled SUM is selected in turn, so the last such row stays selected.
                    for (int row = 0; row < functions.getRowCount(); row++) {
                        Object node = functions.getPathForRow(row).getLastPathComponent();
                        Component shown = functions.getCellRenderer().getTreeCellRendererComponent(functions, node, false, false, true, row, false);
                        if ("SUM".equals(((JLabel) shown).getText())) {
                            functions.setSelectionRow(row);
                        }
                    }
                    // A single left click at (5, 5), with SUM selected, fills the read-only
                    // description area.
                    functions.dispatchEvent(new MouseEvent(functions, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
                    JTextArea description = (JTextArea) find(dialog, c -> c instanceof JTextArea && !((JTextArea) c).isEditable());
                    // The expected text is read as UTF-8 from the description file itself. Its
                    // first line must be SUM's signature, and the shown description must start
                    // with that line.
                    String firstLine = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(
                            "/bof/complexreport/design/gui2/function/cn/SUM.txt"), StandardCharsets.UTF_8)).readLine();
                    assertEquals("SUM(number1, number2, ...)", firstLine);
                    assertTrue(description.getText(), description.getText().startsWith(firstLine));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                } finally {
                    dialog.dispose();
                }
            }
        });
    }

    /** With a float element selected there is no cell selection; the menu update and clearing the cells beyond the selection go on without it. */
    @Test
    public void formulaFloatIsDrawnThenEditedByDoubleClick() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                pane.getReport().setCellValue(5, 5, "kept");
                // The formula float action arms drawing. The press, drag and release that follow
                // draw a float from (100, 100) to (200, 160).
                new FormulaFloatAction().actionPerformed(null);
                mouse(pane, MouseEvent.MOUSE_PRESSED, 100, 100, 1);
                mouse(pane, MouseEvent.MOUSE_DRAGGED, 200, 160, 0);
                mouse(pane, MouseEvent.MOUSE_RELEASED, 200, 160, 1);
                assertEquals(1, pane.getReport().getFloatElementCount());
                assertNotNull(pane.getSelectedFloatElement());
                // checkActionEnabled is called directly, so the actions' enabled state is worked
                // out while only the float is selected.
                frame.checkActionEnabled();
                // Clearing cell objects with only a float selected leaves (5, 5) as it was.
                new ClearCellObjectsAction().actionPerformed(null);
                assertEquals("kept", pane.getReport().getCellValue(5, 5));
                // A double click at (150, 130), inside the drawn float, opens its formula dialog,
                // where okClicker enters SUM(1,2).
                mouse(pane, MouseEvent.MOUSE_CLICKED, 150, 130, 2);
                assertEquals("=SUM(1,2)", ((Formula) pane.getReport().getFloatElement(0).getValue()).getContent());
            }
        });
    }

    static void mouse(ReportPane pane, int id, int x, int y, int clicks) {
        // Only drag events carry BUTTON1_DOWN_MASK, marking the button as held while the mouse
        // moves. Press, release and click events name the button through the last argument
        // instead.
        int modifiers = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        pane.getGrid().dispatchEvent(new MouseEvent(pane.getGrid(), id, 0, modifiers, x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /** The barcode goes to the selected cells, not to the cells from the edit cell on. */
    @Test
    public void barcodeGoesToEveryCellOfTheSelection() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                Report report = pane.getReport();
                report.setCellValue(1, 1, "1234");
                report.setCellValue(3, 3, "5678");
                report.setCellValue(5, 5, "9012");
                // selected by dragging from D4 back to B2: D4 is the edit cell
                select(pane, 3, 3, 1, 1, 3, 3);
                // No float is selected, so the action works on the cell selection.
                pane.setSelectedFloatElement(null);
                new BarcodeAction().actionPerformed(null);
                // The edit cell (3, 3) and the top-left cell (1, 1) both get a barcode. (5, 5)
                // lies outside columns and rows 1 to 3 and gets none.
                assertNotNull(report.getCellElement(3, 3).getBarcodeAttr());
                assertNotNull(report.getCellElement(1, 1).getBarcodeAttr());
                assertNull(report.getCellElement(5, 5).getBarcodeAttr());
            }
        });
    }

    /** The highlight goes to the selected cells, not to the cells from the edit cell on. */
    @Test
    public void highlightGoesToEveryCellOfTheSelection() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                Report report = pane.getReport();
                report.setCellValue(1, 1, "a");
                report.setCellValue(3, 3, "b");
                report.setCellValue(5, 5, "c");
                HighlightGroup highlights = new HighlightGroup();
                highlights.addHighlight(new DefaultHighlight());
                // Only the edit cell has a highlight group beforehand; confirming the action's
                // dialog must give (1, 1) one as well.
                report.getCellElement(3, 3).setHighlightGroup(highlights);
                // selected by dragging from D4 back to B2: D4 is the edit cell
                select(pane, 3, 3, 1, 1, 3, 3);
                pane.setSelectedFloatElement(null);
                // The report type is swapped only for this action and restored in finally, so
                // later tests see the frame's type unchanged.
                String reportType = frame.getReportType();
                frame.setReportType(DesignerFrame.REPORT_TYPE_FREE_REPORT); // as the create action sets it
                try {
                    new HighlightAction().actionPerformed(null);
                } finally {
                    frame.setReportType(reportType);
                }
                assertNotNull(report.getCellElement(1, 1).getHighlightGroup());
                assertNull(report.getCellElement(5, 5).getHighlightGroup());
            }
        });
    }

    /** The data dictionary goes to the selected cells, not to the cells from the edit cell on. */
    @Test
    public void mapGoesToEveryCellOfTheSelection() throws Exception {
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                Report report = pane.getReport();
                report.setCellValue(1, 1, "a");
                report.setCellValue(3, 3, "b");
                report.setCellValue(5, 5, "c");
                // Only the edit cell holds a CustomMap beforehand. After the action (1, 1) has a
                // map too, while (5, 5), outside the selection, has none.
                report.getCellElement(3, 3).setMap(new CustomMap());
                // selected by dragging from D4 back to B2: D4 is the edit cell
                select(pane, 3, 3, 1, 1, 3, 3);
                pane.setSelectedFloatElement(null);
                new MapAction().actionPerformed(null);
                assertNotNull(report.getCellElement(1, 1).getMap());
                assertNull(report.getCellElement(5, 5).getMap());
            }
        });
    }

    @Test
    public void savedReportOpensAgainWithItsContent() throws Exception {
        // createTempFile reserves a unique name. Deleting that file and making a directory under
        // the same name gives a fresh folder for the save.
        final File dir = File.createTempFile("saveas", "");
        dir.delete();
        dir.mkdirs();
        final File file = new File(dir, "sales.cpt");
        // The name is given without an extension. The path asserted below ends in .cpt, so saving
        // adds the extension.
        chosenFile = new File(dir, "sales");
        inNewWorkBook(new Job() {
            public void run(ReportPane pane) {
                pane.getReport().setCellValue(2, 3, "kept");
                new SaveAsReportAction().actionPerformed(null);
                // The frame now holds the path of the saved file, which lets the plain save below
                // reuse it.
                assertEquals(file.getPath(), DesignerHelper.getReportFrame(frame).getReportPath());
                pane.getReport().setCellValue(0, 0, new Formula("=1+2"));
                pane.getReport().addFloatElement(new FloatElement("F1", "float"));
                // the frame has its file now: saving asks for none
                chosenFile = null;
                // Saving again writes the formula and the float into the same file and leaves the
                // frame marked unchanged.
                new SaveReportAction().actionPerformed(null);
                assertFalse(DesignerHelper.getReportFrame(frame).isDataChanged());
            }
        });
        // Set from the test thread; okClicker reads it through the volatile field when the open
        // dialog shows.
        chosenFile = file;
        // Opening and checking run in separate invokeAndWait calls, so anything the open queues on
        // the event thread is handled before the opened report is read.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new OpenReportAction().actionPerformed(null);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Report report = pane().getReport();
                // The reopened frame records the file's absolute path.
                assertEquals(file.getAbsolutePath(), DesignerHelper.getReportFrame(frame).getReportPath());
                assertEquals("kept", report.getCellValue(2, 3));
                assertEquals("=1+2", ((Formula) report.getCellValue(0, 0)).getContent());
                assertEquals("float", report.getFloatElement("F1").getValue());
                new CloseReportAction().actionPerformed(null);
            }
        });
        // dir.delete succeeds only once the directory is empty, so the file is deleted first.
        file.delete();
        dir.delete();
    }
}
