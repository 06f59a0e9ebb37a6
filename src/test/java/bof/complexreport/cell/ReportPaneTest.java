/*
 * Drives a ReportPane showing an empty WorkSheet inside a real, visible frame. It feeds the pane's
 * grid synthetic key and mouse events, then checks the cells, selections and scroll positions that
 * result. Each test runs wholly on the event thread through onEDT, and setUp and tearDown build
 * and dispose a fresh frame, pane and sheet for every test, so no state carries from one test to
 * the next. The helpers key, mouse and type dispatch their events straight to the grid, so each
 * assertion can read the sheet on the very next statement.
 */
package bof.complexreport.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.cellElement.TextFormat;

/** Editing, selecting, the clipboard, merging, undo and scrolling of the grid of a ReportPane. */
public class ReportPaneTest {
    /**
     * Set on the event thread in setUp and replaced before every test; tearDown disposes the
     * frame.
     */
    private JFrame frame;
    private ReportPane pane;
    private WorkSheet sheet;

    /**
     * The frame is sized to 600 by 400, shown and validated so the grid has real bounds. The pixel
     * coordinates of the mouse tests and the visible extent used by the scrolling test depend on
     * those bounds.
     */
    @Before
    public void setUp() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                pane = new ReportPane();
                sheet = new WorkSheet();
                pane.setReport(sheet);
                frame = new JFrame();
                frame.getContentPane().add(pane);
                frame.setSize(600, 400);
                frame.setVisible(true);
                frame.validate();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    /**
     * invokeAndWait blocks until the runnable finishes and rethrows anything it throws wrapped in
     * an InvocationTargetException, so a failed assertion on the event thread still fails the
     * calling test.
     */
    private static void onEDT(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * dispatchEvent hands the key press to the grid at once instead of queuing it, so the caller
     * sees its effect on the next statement.
     */
    private void key(int modifiers, int keyCode) {
        Grid grid = pane.getGrid();
        grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Selects the cell, opens its editor with F2 and commits the text by firing the editor's
     * action event. The editor is expected to be the grid's first child, a JTextField, once F2 has
     * opened it.
     */
    private void type(int column, int row, String text) {
        GridUtils.doSelectCell(pane, column, row);
        key(0, KeyEvent.VK_F2);
        JTextField field = (JTextField) pane.getGrid().getComponent(0);
        field.setText(text);
        field.postActionEvent();
    }

    @Test
    public void typedValuesAndFormulasAreStoredAndUndone() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                Grid grid = pane.getGrid();
                // "12.5" is only checked as some Number, while "50%" must come back as exactly
                // Double 0.5, the percent divided by 100.
                type(1, 2, "12.5");
                assertEquals(12.5, ((Number) sheet.getCellValue(1, 2)).doubleValue(), 0);
                type(2, 2, "50%");
                assertEquals(new Double(0.5), sheet.getCellValue(2, 2));
                // a cell formatted as text keeps what is typed as text
                Style textStyle = new Style();
                textStyle.setFormat(TextFormat.getInstance());
                CellElement textCell = new CellElement(3, 2);
                textCell.setStyle(textStyle);
                sheet.addCellElement(textCell);
                // The expected value is the string with its leading zeros, where a parsed number
                // would read 7.
                type(3, 2, "007");
                assertEquals("007", sheet.getCellValue(3, 2));
                type(1, 3, "=B3*2");
                assertEquals("=B3*2", ((Formula) sheet.getCellValue(1, 3)).getContent());
                // a key typed on the selected cell starts the editing, Enter stores it and moves down
                GridUtils.doSelectCell(pane, 1, 4);
                grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
                key(0, KeyEvent.VK_ENTER);
                assertEquals("x", sheet.getCellValue(1, 4));
                // Enter after typing in row 4 stores the value and moves the edit cell to row 5.
                assertEquals(5, pane.getCellSelection().getEditRow());

                // Undo steps back one typed entry at a time, newest first. The first undo empties
                // (1, 4), and the second removes the formula at (1, 3) while the earlier 12.5
                // stays. Redo then brings the formula back.
                pane.getUndoManager().undo();
                assertNull(pane.getReport().getCellValue(1, 4));
                pane.getUndoManager().undo();
                assertNull(pane.getReport().getCellValue(1, 3));
                assertEquals(12.5, ((Number) pane.getReport().getCellValue(1, 2)).doubleValue(), 0);
                pane.getUndoManager().redo();
                assertTrue(pane.getReport().getCellValue(1, 3) instanceof Formula);
            }
        });
    }

    @Test
    public void mouseSelectsScrolledCellsAndRanges() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                // Scrolling by 10 rows and 3 columns makes column 3, row 10 the first shown cell.
                pane.getVerticalScrollBar().setValue(10);
                pane.getHorizontalScrollBar().setValue(3);
                // default cells are 72 x 19: (80, 25) is the second shown column and row
                mouse(MouseEvent.MOUSE_PRESSED, 0, 80, 25);
                // The press at (80, 25) gives column 3 + 80/72 = 4 and row 10 + 25/19 = 11. The
                // drag to (160, 45) reaches column 3 + 2 = 5 and row 10 + 2 = 12, so the area
                // starts at 4, 11 and spans 2 by 2, with the edit cell left where the press was.
                mouse(MouseEvent.MOUSE_DRAGGED, 0, 160, 45);
                CellSelection cs = pane.getCellSelection();
                assertEquals("4 11 4 11 2 2", cs.getEditColumn() + " " + cs.getEditRow() + " " + cs.getColumn() + " "
                        + cs.getRow() + " " + cs.getColumnSpan() + " " + cs.getRowSpan());
            }
        });
    }

    /** Grid's keys: an endless sheet has no column or row -1. */
    @Test
    public void arrowKeysStopAtTheFirstCell() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                // Left and Up from cell 0, 0 must leave it there. Right and Down then give 1, 1,
                // and Tab moves one more column to 2, 1.
                key(0, KeyEvent.VK_LEFT);
                key(0, KeyEvent.VK_UP);
                CellSelection cs = pane.getCellSelection();
                assertEquals("0 0", cs.getEditColumn() + " " + cs.getEditRow());
                key(0, KeyEvent.VK_RIGHT);
                key(0, KeyEvent.VK_DOWN);
                key(0, KeyEvent.VK_TAB);
                cs = pane.getCellSelection();
                assertEquals("2 1", cs.getEditColumn() + " " + cs.getEditRow());
            }
        });
    }

    /**
     * Always presses the left button; modifiers adds keys such as Ctrl to the button mask.
     */
    private void mouse(int id, int modifiers, int x, int y) {
        Grid grid = pane.getGrid();
        grid.dispatchEvent(new MouseEvent(grid, id, 0, InputEvent.BUTTON1_MASK | modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** Grid: Ctrl+press adds areas, which the clear actions then empty together. */
    @Test
    public void ctrlPressAddsAreasToTheSelection() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                for (int c = 0; c < 4; c++) {
                    for (int r = 0; r < 4; r++) {
                        sheet.setCellValue(c, r, "v");
                    }
                }
                // The first press selects cell 0, 0. The Ctrl press at (150, 45) starts a second
                // area at column 150/72 = 2, row 45/19 = 2, and the drag to (230, 65) stretches it
                // to column 3, row 3.
                mouse(MouseEvent.MOUSE_PRESSED, 0, 5, 5);
                mouse(MouseEvent.MOUSE_PRESSED, InputEvent.CTRL_MASK, 150, 45);
                mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.CTRL_MASK, 230, 65);
                mouse(MouseEvent.MOUSE_RELEASED, InputEvent.CTRL_MASK, 230, 65);
                assertEquals(2, pane.getCellSelectionArray().size());
                // Read row by row over the 4 by 4 block, only 0, 0 and the 2 by 2 block at columns
                // 2 to 3, rows 2 to 3 are emptied, giving ".vvv", "vvvv", "vv.." and "vv..".
                pane.multiClearContents();
                StringBuffer cells = new StringBuffer();
                for (int r = 0; r < 4; r++) {
                    for (int c = 0; c < 4; c++) {
                        cells.append(sheet.getCellValue(c, r) == null ? "." : "v");
                    }
                }
                assertEquals(".vvvvvvvvv..vv..", cells.toString());
                // A press without Ctrl drops the extra areas. After a Ctrl press adds one again,
                // selecting a cell from code also collapses the selection to a single area.
                mouse(MouseEvent.MOUSE_PRESSED, 0, 230, 65);
                assertEquals(1, pane.getCellSelectionArray().size());
                mouse(MouseEvent.MOUSE_PRESSED, InputEvent.CTRL_MASK, 5, 5);
                GridUtils.doSelectCell(pane, 1, 1);
                assertEquals(1, pane.getCellSelectionArray().size());
            }
        });
    }

    @Test
    public void copyCutAndPasteThroughTheClipboard() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                sheet.setCellValue(0, 0, "a");
                sheet.setCellValue(1, 0, new Double(2));
                sheet.setCellValue(1, 2, "d");
                // Selects a 2-column, 3-row area from 0, 0 that holds "a" at 0, 0, 2 at 1, 0 and
                // "d" at 1, 2.
                pane.setCellSelection(new CellSelection(0, 0, 0, 0, 2, 3));
                key(InputEvent.CTRL_MASK, KeyEvent.VK_C);
                GridUtils.doSelectCell(pane, 3, 4);
                // Pasting at 3, 4 shifts every cell by 3 columns and 4 rows, so "d" lands at 4, 6,
                // and the selection grows to the 3 copied rows.
                key(InputEvent.CTRL_MASK, KeyEvent.VK_V);
                assertEquals("a", sheet.getCellValue(3, 4));
                assertEquals(new Double(2), sheet.getCellValue(4, 4));
                assertEquals("d", sheet.getCellValue(4, 6));
                assertEquals(3, pane.getCellSelection().getRowSpan());

                GridUtils.doSelectCell(pane, 3, 4);
                // Delete only has to empty the value, while cut is checked to remove the whole
                // cell element; the paste at 7, 7 reuses what the cut left on the clipboard.
                key(0, KeyEvent.VK_DELETE);
                assertNull(sheet.getCellValue(3, 4));
                GridUtils.doSelectCell(pane, 4, 6);
                pane.cut();
                assertNull(sheet.getCellElement(4, 6));
                GridUtils.doSelectCell(pane, 7, 7);
                assertTrue(pane.paste());
                assertEquals("d", sheet.getCellValue(7, 7));

                // text of another program: tabs and lines make cells, numbers and formulas are converted
                StringSelection text = new StringSelection("1,234.5\tx\n=A1");
                // Plain text on the pane's clipboard must be parsed instead of read as copied
                // cells. "1,234.5" loses its grouping comma and becomes Double 1234.5, the tab
                // starts column 1, and the line break puts "=A1" on row 11 as a formula.
                FRCoreContext.getFRCoreContext().getClipboard(pane.getGrid()).setContents(text, text);
                GridUtils.doSelectCell(pane, 0, 10);
                assertTrue(pane.paste());
                assertEquals(new Double(1234.5), sheet.getCellValue(0, 10));
                assertEquals("x", sheet.getCellValue(1, 10));
                assertTrue(sheet.getCellValue(0, 11) instanceof Formula);
            }
        });
    }

    /** One copied cell pasted on a cell: it replaces the cell and is selected only when at least as large. */
    @Test
    public void pastedCellReplacesOnlyASmallerCell() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                HashMap<String, Boolean> map = new HashMap<String, Boolean>();
                map.put("canShowMessageMap", Boolean.TRUE);
                sheet.setCellValue(0, 0, "tall");
                // Merges 0, 0 into a cell one column wide and two rows tall, so the copy that
                // follows carries that span.
                pane.mergeCell(new CellSelection(0, 0, 0, 0, 1, 2), map);
                sheet.setCellValue(3, 0, "plain");
                GridUtils.doSelectCell(pane, 0, 0);
                key(InputEvent.CTRL_MASK, KeyEvent.VK_C);
                GridUtils.doSelectCell(pane, 3, 0);
                // The tall cell pasted on the plain 1 by 1 cell at 3, 0 replaces it and spans rows
                // 0 to 1. That is why its value is read at 3, 1 and the selection has 2 rows.
                key(InputEvent.CTRL_MASK, KeyEvent.VK_V);
                assertEquals("tall", sheet.getCellValue(3, 1));
                assertEquals(2, pane.getCellSelection().getRowSpan());

                // a plain cell on a wide merged cell passes only its value
                sheet.setCellValue(5, 5, "wide");
                pane.mergeCell(new CellSelection(5, 5, 5, 5, 2, 1), map);
                sheet.setCellValue(3, 2, "value");
                GridUtils.doSelectCell(pane, 3, 2);
                key(InputEvent.CTRL_MASK, KeyEvent.VK_C);
                GridUtils.doSelectCell(pane, 5, 5);
                // In the reverse case, a 1 by 1 cell pasted on the 2-column merged cell at 5, 5
                // only sets its value, and the target keeps its column span of 2.
                key(InputEvent.CTRL_MASK, KeyEvent.VK_V);
                assertEquals("value", sheet.getCellValue(5, 5));
                assertEquals(2, sheet.getCellElement(5, 5).getColumnSpan());
            }
        });
    }

    @Test
    public void mergeAndUnmerge() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                sheet.setCellValue(5, 13, "v");
                // A 2 by 2 area from column 4, row 12, with a value only in its lower right cell
                // 5, 13.
                CellSelection cs = new CellSelection(4, 12, 4, 12, 2, 2);
                pane.setCellSelection(cs);
                HashMap<String, Boolean> map = new HashMap<String, Boolean>();
                map.put("canShowMessageMap", Boolean.TRUE);
                assertTrue(pane.mergeCell(cs, map));
                // The merged element takes the value from 5, 13 and spans 2 by 2, so the product
                // over 2 is 2 and both corners return the same element.
                CellElement merged = sheet.getCellElement(4, 12);
                assertEquals("v", merged.getValue());
                assertEquals(2, merged.getColumnSpan() * merged.getRowSpan() / 2);
                assertTrue(sheet.getCellElement(5, 13) == merged);
                // After unmerging, 4, 12 is a single row again and 5, 13 is a separate element.
                assertTrue(pane.unMergeCell(cs));
                assertEquals(1, sheet.getCellElement(4, 12).getRowSpan());
                assertFalse(sheet.getCellElement(5, 13) == sheet.getCellElement(4, 12));

                // a merged area and a plain cell selected with Ctrl: each area is unmerged on its
                // own, as UnmergeCellAction does it (canUnMergeCell(CellSelection))
                pane.mergeCell(new CellSelection(0, 0, 0, 0, 2, 2), map);
                mouse(MouseEvent.MOUSE_PRESSED, 0, 5, 5);
                // The y value 19 * 4 + 5 = 81 pixels falls in row 81/19 = 4 of column 0, below the
                // 2 by 2 merge. The Ctrl press therefore adds a plain cell as a second area beside
                // the merged one.
                mouse(MouseEvent.MOUSE_PRESSED, InputEvent.CTRL_MASK, 5, 19 * 4 + 5);
                assertEquals(2, pane.getCellSelectionArray().size());
                for (CellSelection area : pane.getCellSelectionArray()) {
                    pane.unMergeCell(area);
                }
                assertEquals(1, sheet.getCellElement(0, 0).getColumnSpan());
            }
        });
    }

    /** ensureColumnRowVisible: a shown row keeps its place, frozen rows counted. */
    @Test
    public void ensureColumnRowVisibleScrollsOnlyToHiddenCells() throws Exception {
        onEDT(new Runnable() {
            public void run() {
                Grid grid = pane.getGrid();
                pane.getVerticalScrollBar().setValue(10);
                // Row 10 is already the first shown row, so the scroll value stays 10.
                pane.ensureColumnRowVisible(0, 10);
                assertEquals(10, grid.getVerticalValue());
                // Row 5 lies above the view, so it becomes the first shown row. Row 40 lies below
                // it, so the view scrolls only until row 40 is the last shown, to 41 minus the
                // visible row count.
                pane.ensureColumnRowVisible(0, 5);
                assertEquals(5, grid.getVerticalValue());
                pane.ensureColumnRowVisible(0, 40);
                assertEquals(40 + 1 - grid.getVerticalExtent(), grid.getVerticalValue());

                // Two frozen rows and one frozen column stay in place while the rest scrolls.
                pane.setFrozenRow(2);
                pane.setFrozenColumn(1);
                pane.getVerticalScrollBar().setValue(10);
                pane.getHorizontalScrollBar().setValue(6);
                // Column 0 and row 1 are both frozen and always shown, so neither scroll value
                // moves.
                pane.ensureColumnRowVisible(0, 1);
                assertEquals(10, grid.getVerticalValue());
                assertEquals(6, grid.getHorizontalValue());
                // For row 5 with 2 frozen rows, the expected vertical value is 5 - 2 = 3. For
                // column 4 with 1 frozen column, the expected horizontal value is 4 - 1 = 3.
                pane.ensureColumnRowVisible(4, 5);
                assertEquals(3, grid.getVerticalValue());
                assertEquals(3, grid.getHorizontalValue());
            }
        });
    }
}
