/*
 * Exercises the designer's main window through DesignerFixture, which logs in once and reuses one
 * DesignerFrame for every test. The desktop may therefore still hold reports from earlier tests,
 * and counts are taken relative to what is open. Calls that change or open windows run through
 * invokeAndWait, followed by DesignerFixture.flush when the frame defers work with invokeLater.
 * Modal save and confirm dialogs are answered by daemon threads that poll the open windows and
 * press buttons back on the event thread, because the test thread is blocked in invokeAndWait
 * until the dialog closes.
 */
package bof.complexreport.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.edit.UndoAction;
import bof.complexreport.design.actions.format.StyleAction;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.core.config.MenuDef;
import bof.complexreport.design.mdi.MDIUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.Report;
import bof.complexreport.report.io.TemplateExporter;
import bof.complexreport.report.io.TemplateImporter;
import bof.complexreport.view.PreviewPane;

/** New reports in the MDI desktop, switching between and tiling them, their preview tab, saving and closing them, and the menus following the selected report. */
public class DesignerFrameTest {
    /**
     * Gives each test a fresh folder for its saved report files, deleted by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newReportsOpenInTheDesktopAndTheWindowsSwitch() throws Exception {
        DesignerFrame frame = DesignerFixture.frame();
        // Each newReport leaves its own frame selected, so second is the selected one.
        JReportInternalFrame first = DesignerFixture.newReport(new WorkSheet());
        JReportInternalFrame second = DesignerFixture.newReport(new WorkSheet());
        JDesktopPane desktop = frame.getDesktopPane();
        assertNotSame(first, second);
        assertSame(second, desktop.getSelectedFrame());
        assertTrue(second.getTitle().startsWith("WorkSheet - WorkSheet"));
        assertTrue(frame.getTitle().endsWith(second.getTitle()));

        // With at least two frames open, the next window is some frame other than second, and the
        // main title follows it; going back selects second again.
        MDIUtils.nextWindow(desktop);
        DesignerFixture.flush();
        JReportInternalFrame next = (JReportInternalFrame) desktop.getSelectedFrame();
        assertNotSame(second, next);
        assertTrue(frame.getTitle().endsWith(next.getTitle()));
        MDIUtils.previousWindow(desktop);
        assertSame(second, desktop.getSelectedFrame());
    }

    @Test
    public void reportsAreTiledSideBySideWhenNoneIsSelected() throws Exception {
        DesignerFrame frame = DesignerFixture.frame();
        DesignerFixture.newReport(new WorkSheet());
        DesignerFixture.newReport(new WorkSheet());
        final JDesktopPane desktop = frame.getDesktopPane();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Clearing the selection first is the case under test. The frames are then
                // expected to fill the desktop's height and split its width exactly between them.
                desktop.setSelectedFrame(null);
                MDIUtils.tileVertically(desktop);
            }
        });
        int width = 0;
        for (JInternalFrame f : desktop.getAllFrames()) {
            assertEquals(desktop.getHeight(), f.getHeight());
            width += f.getWidth();
        }
        assertEquals(desktop.getWidth(), width);
    }

    @Test
    public void aReportIsPreviewedInItsSecondTabAndDesignedAgain() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "hello"));
        final JReportInternalFrame reportFrame = DesignerFixture.newReport(sheet);
        Component content = reportFrame.getContentPane().getComponent(0);
        assertTrue(content instanceof JTabbedPane);
        final JTabbedPane tabs = (JTabbedPane) content;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Selecting the PREVIEW tab is expected to set the frame's state to PREVIEW and
                // show a PreviewPane. designReport switches back, and the selected tab again
                // contains the report pane.
                tabs.setSelectedIndex(JReportInternalFrame.PREVIEW);
            }
        });
        assertEquals(JReportInternalFrame.PREVIEW, reportFrame.getState());
        assertTrue(tabs.getSelectedComponent() instanceof PreviewPane);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                reportFrame.designReport();
            }
        });
        assertEquals(JReportInternalFrame.DESIGN, reportFrame.getState());
        assertTrue(SwingUtilities.isDescendingFrom(reportFrame.getReportPane(), tabs.getSelectedComponent()));
    }

    @Test
    public void menuItemsFollowTheSelectedReport() throws Exception {
        DesignerFrame frame = DesignerFixture.frame();
        JReportInternalFrame reportFrame = DesignerFixture.newReport(new WorkSheet());
        JMenuItem undoItem = findMenuItem(UndoAction.class);
        // nothing to undo in a new report: the menu's Undo is off, as the toolbar's
        assertFalse(undoItem.isEnabled());
        // Any added edit gives the undo manager something to undo, and checkActionEnabled reads it
        // again, turning the menu item on.
        reportFrame.getReportPane().getUndoManager().addEdit(new AbstractUndoableEdit());
        frame.checkActionEnabled();
        assertTrue(undoItem.isEnabled());

        // a float element selected: no cell selection, so the cell style is off; a cell again: on
        ReportPane reportPane = reportFrame.getReportPane();
        JMenuItem styleItem = findMenuItem(StyleAction.class);
        FloatElement floatElement = new FloatElement(0, 0, "text");
        reportPane.getReport().addFloatElement(floatElement);
        reportPane.setSelectedFloatElement(floatElement);
        // Selection changes reach the menus through queued work, so the queue is flushed before
        // each check.
        DesignerFixture.flush();
        assertFalse(styleItem.isEnabled());
        reportPane.setCellSelection(new CellSelection(1, 1));
        DesignerFixture.flush();
        assertTrue(styleItem.isEnabled());
    }

    @Test
    public void aSavedReportOpensOnceAndClosingItReturnsToTheOther() throws Exception {
        final DesignerFrame frame = DesignerFixture.frame();
        JReportInternalFrame other = DesignerFixture.newReport(new WorkSheet());
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "hello"));
        final File file = folder.newFile("saved.cpt");
        new TemplateExporter(new FileOutputStream(file)).exportReport(sheet, null);
        // Counted after other is opened. The second openReport of the same file must not add a
        // frame, so the total grows by exactly one.
        int count = frame.getDesktopPane().getAllFrames().length;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.openReport(file);
                frame.openReport(file); // already open: only brought to the front
            }
        });
        DesignerFixture.flush();
        assertEquals(count + 1, frame.getDesktopPane().getAllFrames().length);
        // The opened report is the selected frame, and its path and cell must match the file just
        // written.
        JReportInternalFrame opened = DesignerHelper.getReportFrame(frame);
        assertEquals(file.getAbsolutePath(), opened.getReportPath());
        assertEquals("hello", opened.getReportPane().getReport().getCellElement(0, 0).getValue());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Closing the selected report removes one frame, and the main title again ends
                // with the title of whichever frame is then selected.
                frame.closeReport();
            }
        });
        DesignerFixture.flush();
        assertEquals(count, frame.getDesktopPane().getAllFrames().length);
        assertTrue(frame.getTitle().endsWith(((JReportInternalFrame) frame.getDesktopPane().getSelectedFrame()).getTitle()));
    }

    @Test
    public void aNewReportIsSavedWhereTheSaveDialogPoints() throws Exception {
        final DesignerFrame frame = DesignerFixture.frame();
        JReportInternalFrame reportFrame = DesignerFixture.newReport(new WorkSheet());
        reportFrame.getReportPane().getReport().addCellElement(new CellElement(0, 0, "saved"));
        // saveReport is expected to append ".cpt" to this name, giving sales.cpt.
        final File target = new File(folder.getRoot(), "sales"); // no extension: ".cpt" is added
        Thread chooser = new Thread() {
            public void run() {
                // Polls up to 100 times, 100 ms apart, for a showing dialog whose first content
                // component is a JFileChooser, then stops after answering it once.
                for (int i = 0; i < 100; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()
                                && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
                            final JFileChooser fileChooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
                            // The chooser has to be driven on the event thread. invokeLater runs
                            // there while the modal save dialog pumps events, and approving closes
                            // the dialog so saveReport can return.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    fileChooser.setSelectedFile(target);
                                    fileChooser.approveSelection();
                                }
                            });
                            return;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        chooser.setDaemon(true);
        chooser.start();
        // A one-element array lets the anonymous runnable hand back its result, since it can only
        // capture final locals.
        final boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                saved[0] = frame.saveReport();
            }
        });
        File file = new File(folder.getRoot(), "sales.cpt");
        assertTrue(saved[0]);
        // A successful save records the path on the frame, clears its changed flag and puts the
        // file first in the recent files list. Reading the file back with the GBK charset name
        // shows the cell was written.
        assertEquals(file.getPath(), reportFrame.getReportPath());
        assertFalse(reportFrame.isDataChanged());
        assertEquals(file.getPath(), DesignerEnvManager.getEnvManager().getResentOpenedFilePathList().get(0));
        Report read = new TemplateImporter(file).generateReport("GBK");
        assertEquals("saved", read.getCellElement(0, 0).getValue());
    }

    @Test
    public void aChangedReportStaysOpenWhenItsSaveIsCancelled() throws Exception {
        final DesignerFrame frame = DesignerFixture.frame();
        final JReportInternalFrame reportFrame = DesignerFixture.newReport(new WorkSheet());
        // A changed report makes closeReport ask whether to save before closing.
        reportFrame.setDataChanged(true);
        Thread answerer = new Thread() {
            public void run() {
                boolean saveChosen = false;
                // Answers the first JOptionPane with its first option, then cancels the file
                // chooser that follows; saveChosen keeps the two answers in that order.
                for (int i = 0; i < 100; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            final Component content = ((JDialog) window).getContentPane().getComponent(0);
                            if (!saveChosen && content instanceof JOptionPane) {
                                saveChosen = true; // "是": save before closing
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        ((JOptionPane) content).setValue(((JOptionPane) content).getOptions()[0]);
                                    }
                                });
                            } else if (saveChosen && content instanceof JFileChooser) {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        ((JFileChooser) content).cancelSelection();
                                    }
                                });
                                return;
                            }
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        answerer.setDaemon(true);
        answerer.start();
        final int[] closed = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                closed[0] = frame.closeReport();
            }
        });
        // Cancelling the save also cancels the close: the result is CANCEL_OPTION, and the frame
        // stays changed and stays in the desktop.
        assertEquals(JOptionPane.CANCEL_OPTION, closed[0]);
        assertTrue(reportFrame.isDataChanged());
        assertTrue(Arrays.asList(frame.getDesktopPane().getAllFrames()).contains(reportFrame));
        // Clears the flag so the frame closes without a question, which removes it from the shared
        // desktop before later tests.
        reportFrame.setDataChanged(false);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.closeReport();
            }
        });
    }

    /**
     * Scans every menu definition of the config manager for the first item that is an instance of
     * the given action class, and returns its menu item through UpdateAction. The test fails if no
     * item matches.
     */
    private static JMenuItem findMenuItem(Class actionClass) {
        DesignerConfigManager manager = DesignerConfigManager.getDesignerConfigManager();
        for (int i = 0; i < manager.getMenuDefCount(); i++) {
            MenuDef menuDef = manager.getMenuDef(i);
            for (int j = 0; j < menuDef.getItemCount(); j++) {
                if (actionClass.isInstance(menuDef.getItem(j))) {
                    return ((bof.complexreport.design.actions.UpdateAction) menuDef.getItem(j)).getMenuItem();
                }
            }
        }
        throw new AssertionError("no menu item of " + actionClass);
    }
}
