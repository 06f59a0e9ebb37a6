/*
 * Starts a management server on a port the server picks, logs the connector in, and opens one
 * designer frame holding a three-sheet workbook. All tests share that frame. They drive the sheet
 * tab bar and the row and column headers with mouse events on the event thread, finding components
 * and popup items by class name and text. Option dialogs are answered from a background thread.
 * frame, workBook and pane are static, so each test sees whatever sheets and sizes earlier tests
 * left.
 */
package bof.complexreport.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.ReportHelper;

import com.galtanor.managereport.FreeReportConnector;

/** The workbook of the designer's report frame: its sheet tabs, row heights and column widths. */
public class JWorkBookTest {
    private static ManagementServer server;
    private static DesignerFrame frame;
    private static WorkBook workBook;
    private static ReportPane pane;

    @BeforeClass
    public static void openFrame() throws Exception {
        server = new ManagementServer(Store.load());
        // Started with 0; the login address below is built from whatever port getPort then
        // reports.
        server.start(0);
        DesignConstants.init();
        // If login is refused, setup fails here and no test in the class runs.
        assertTrue(FreeReportConnector.getInstance().login("localhost:" + server.getPort(), "designer", "designer123"));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new DesignerFrame(null);
                workBook = new WorkBook();
                workBook.addReport("S1", new WorkSheet());
                workBook.addReport("S2", new WorkSheet());
                workBook.addReport("S3", new WorkSheet());
                // Tests click tabs by position, so these three sheets, S1 to S3, set where each
                // click lands.
                frame.newReport(workBook);
                pane = DesignerHelper.getReportFrame(frame).getReportPane();
                frame.validate();
            }
        });
    }

    @AfterClass
    public static void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
        // The connector is closed before the server it talks to is stopped.
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    /**
     * Matches by class-name suffix, so nested classes such as "$TabPane" are found without
     * importing them. When text is given, the component is cast to JMenuItem, so that form is only
     * for menu items.
     */
    private static Component find(Container container, String type, String text) {
        for (Component c : container.getComponents()) {
            if (c.getClass().getName().endsWith(type) && (text == null || text.equals(((JMenuItem) c).getText()))) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks through every showing window, since a popup menu may sit in its own window, and
     * returns the first item that is itself showing, or null.
     */
    private static JMenuItem menuItem(String text) {
        for (Window window : Window.getWindows()) {
            Component item = window.isShowing() ? find(window, "JMenuItem", text) : null;
            if (item != null && item.isShowing()) {
                return (JMenuItem) item;
            }
        }
        return null;
    }

    private static void press(Component c, int button, int x, int y) {
        // button 1 means left; any other value means right, both in the modifier mask and in the
        // button number. The click count is 1.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, button == 1 ? InputEvent.BUTTON1_MASK
                : InputEvent.BUTTON3_MASK, x, y, 1, false, button == 1 ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3));
    }

    /** Answers the next option pane shown: the input given (if any) and OK. */
    private static void answerNextDialog(final String input) {
        // Runs off the event thread because the caller will be blocked on it inside the modal
        // dialog. It polls every 100 ms up to 100 times, about 10 seconds, then gives up silently.
        Thread closer = new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            // Assumes the first showing JDialog contains a JOptionPane. Setting
                            // the value on the event thread closes the dialog and hands OK back to
                            // the code that showed it.
                            final JOptionPane op = (JOptionPane) find(window, "JOptionPane", null);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (input != null) {
                                        op.setInputValue(input);
                                    }
                                    op.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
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
        // A daemon thread, so one still polling never keeps the JVM alive.
        closer.setDaemon(true);
        closer.start();
    }

    @Test
    public void sheetTabsSelectRenameAndRemove() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JComponent tabs = (JComponent) find(pane, "$TabPane", null);
                FontMetrics fm = GraphHelper.getFontMetrics(tabs.getFont());
                // The test takes a tab to be its label width plus two M widths; clicking at a
                // multiple of this plus 3 lands just inside the next tab.
                int tabWidth = fm.stringWidth("S1") + fm.charWidth('M') * 2;
                workBook.getReport(0).setCellValue(0, 0, "on S1");
                // A left click past the first tab selects S2. The pane must now show S2, whose A1
                // is empty while S1's holds "on S1".
                press(tabs, 1, tabWidth + 3, 5);
                assertEquals(1, workBook.getSelectedIndex());
                assertEquals(null, pane.getReport().getCellValue(0, 0));

                // A right click on the third tab selects it and opens the popup menu that Rename
                // is taken from.
                press(tabs, 3, tabWidth * 2 + 3, 5);
                assertEquals(2, workBook.getSelectedIndex());
                // The closer must be started before doClick, which blocks until the input dialog
                // closes.
                answerNextDialog("Third");
                menuItem(Inter.getLocText("Rename")).doClick();
                assertEquals("Third", workBook.getSheetName(2));

                press(tabs, 3, tabWidth * 2 + 3, 5);
                // No input is set; the dialog only gets OK.
                answerNextDialog(null);
                menuItem(Inter.getLocText("Remove")).doClick();
                // Removing the selected third sheet leaves two and selects the one before it, S2.
                assertEquals(2, workBook.getReportCount());
                assertEquals(1, workBook.getSelectedIndex());
                assertEquals("S2", workBook.getSheetName(1));
            }
        });
    }

    @Test
    public void draggingHeadersChangesRowHeightAndColumnWidth() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // rows 2 to 4 selected on their headers, then the line under row 3 dragged: all three grow
                GridRow gridRow = pane.getGridRow();
                // With 19-pixel rows, y = 24 falls in index 1 and the drag end y = 71 in index 3,
                // so indexes 1 to 3 become the selection.
                press(gridRow, 1, 5, 19 + 5);
                gridRow.dispatchEvent(new MouseEvent(gridRow, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 5, 19 * 4 - 5, 1, false, MouseEvent.BUTTON1));
                gridRow.dispatchEvent(new MouseEvent(gridRow, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 5, 19 * 4 - 5, 1, false, MouseEvent.BUTTON1));
                assertEquals(3, pane.getCellSelection().getRowSpan());
                // y = 57 is the bottom of index 2. Dragging it 20 pixels down sets 19 + 20 = 39 on
                // each of the three selected rows.
                press(gridRow, 1, 5, 19 * 3);
                gridRow.dispatchEvent(new MouseEvent(gridRow, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 5, 19 * 3 + 20, 1, false, MouseEvent.BUTTON1));
                gridRow.dispatchEvent(new MouseEvent(gridRow, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, 5, 19 * 3 + 20, 1, false, MouseEvent.BUTTON1));
                // Five heights joined with trailing blanks so that one assertion checks rows 0 to
                // 4, including the unchanged ones on either side.
                StringBuffer heights = new StringBuffer();
                for (int i = 0; i < 5; i++) {
                    heights.append((int) ReportHelper.getRowHeightList(pane.getReport()).get(i)).append(' ');
                }
                assertEquals("19 39 39 39 19 ", heights.toString());

                GridColumn gridColumn = pane.getGridColumn();
                // The press lands exactly on the right edge of column 0 at its current width; the
                // drag then widens it by 30 pixels.
                double width = ReportHelper.getColumnWidthList(pane.getReport()).get(0);
                press(gridColumn, 1, (int) width, 5);
                gridColumn.dispatchEvent(new MouseEvent(gridColumn, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, (int) width + 30, 5, 1, false, MouseEvent.BUTTON1));
                gridColumn.dispatchEvent(new MouseEvent(gridColumn, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, (int) width + 30, 5, 1, false, MouseEvent.BUTTON1));
                assertEquals(width + 30, ReportHelper.getColumnWidthList(pane.getReport()).get(0), 0);
                // A single undo must restore the old width, so the whole drag has to form one
                // undoable edit.
                pane.getUndoManager().undo();
                assertEquals(width, ReportHelper.getColumnWidthList(pane.getReport()).get(0), 0);
            }
        });
    }
}
