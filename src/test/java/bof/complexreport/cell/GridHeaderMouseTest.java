/*
 * Shows a report pane in a real frame on the event thread and sends mouse-move events straight to
 * its row and column headers. Each header ends on a point over a cell boundary, where a custom
 * cursor is expected. The frame is disposed in finally, so a failed assertion does not leave it
 * open.
 */
package bof.complexreport.cell;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.report.WorkSheet;

/** The row and column headers set their cursors when the mouse moves over them. */
public class GridHeaderMouseTest {

    @Test
    public void movingOverTheHeadersSetsTheirCursors() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ReportPane pane = new ReportPane();
                pane.setReport(new WorkSheet());
                JFrame frame = new JFrame();
                frame.getContentPane().add(pane);
                frame.setSize(600, 400);
                frame.setVisible(true);
                try {
                    // (10, 10) is inside the first cell; (72, 19) on the separator after it
                    move(pane.getGridRow(), 10, 10);
                    // For the row header, y = 19 is the bottom of the first row at its 19-pixel
                    // height.
                    move(pane.getGridRow(), 10, 19);
                    move(pane.getGridColumn(), 10, 10);
                    move(pane.getGridColumn(), 72, 10);
                    // The move inside the first cell comes first on each header, so the cursor
                    // checked is the one the boundary move set.
                    assertEquals(Cursor.CUSTOM_CURSOR, pane.getGridRow().getCursor().getType());
                    assertEquals(Cursor.CUSTOM_CURSOR, pane.getGridColumn().getCursor().getType());
                } finally {
                    frame.dispose();
                }
            }
        });
    }

    private static void move(Component header, int x, int y) {
        // dispatchEvent delivers the event at once, bypassing the event queue, so the cursor is
        // updated before the next line. It carries no modifiers and a click count of 0.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
    }
}
