/*
 * Shared setup for the designer UI tests. open starts the server, logs the singleton connector in,
 * starts a daemon closer that looks at every showing JDialog each 100 ms, and builds DesignerFrame
 * on the event thread. close stops the closer and tears down the frame, connector and server.
 * Tests steer the closer through fill and read the pane messages it collected from messages. drop
 * and dropEvent deliver a tree-style drop onto a report cell without a real drag. All state is
 * static, so open and close must be paired, one fixture at a time.
 */
package com.galtanor.managereport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import standin.server.ManagementServer;
import standin.server.Store;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.core.dnd.ArrayListTransferable;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;

import com.galtanor.managereport.rule.AbstractRuleEditDialog;

/**
 * The stand-in server with the connector logged in and the main window built behind the licence
 * check. A closer thread answers every message with its first option, fills the editable fields of
 * a BaseDialog or rule editor with {@link #fill} (the editor's first tree row selected) and presses
 * OK or Finish; with fill null it closes the dialog.
 */
public class DesignerFixture {
    public static ManagementServer server;
    public static DesignerFrame frame;
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Text for a dialog's editable text fields, one value per field in the depth-first order find
     * returns; tests set it on their own thread while the closer reads it.
     */
    public static volatile String[] fill;
    /**
     * Cleared by close, which ends the closer's loop.
     */
    private static volatile boolean running;
    /** The one closer at work: one left from an earlier open that has not yet seen running false stops at its next look. */
    private static volatile Thread closer;
    /** Dialogs already answered: one still open at the next look is closed, so no test can hang on it. */
    private static final Set<Window> answered = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

    public static void open() throws Exception {
        server = new ManagementServer(Store.load());
        server.start(0);
        DesignConstants.init();
        FreeReportConnector.getInstance().login("localhost:" + server.getPort(), "designer", "designer123");
        running = true;
        closer = new Thread() {
            public void run() {
                while (running && closer == this) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            // Called on every pass for each dialog still showing, so a dialog
                            // answered once but left open is disposed on a later pass.
                            answer((JDialog) w);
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
        closer.setDaemon(true);
        closer.start();
        // The closer is started first so any dialog shown while the frame is built is answered
        // instead of waiting for input.
        onEdt(new Runnable() {
            public void run() {
                frame = new DesignerFrame(null);
            }
        });
    }

    public static void close() {
        running = false;
        frame.dispose();
        FreeReportConnector.getInstance().close();
        server.stop();
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public static ReportPane reportPane() {
        return DesignerHelper.getReportFrame(frame).getReportPane();
    }

    /** Drops what a tree's drag source carries (a CellElement holding the object) on the cell. */
    public static Object drop(final int column, final int row, Object value) throws Exception {
        CellElement carried = new CellElement();
        carried.setValue(value);
        ArrayList list = new ArrayList();
        list.add(carried);
        final DropTargetDropEvent ev = dropEvent(reportPane().getGrid(), new Point(5, 5), DnDConstants.ACTION_COPY, list);
        onEdt(new Runnable() {
            public void run() {
                reportPane().setCellSelection(new CellSelection(column, row));
                reportPane().getGrid().getDropTarget().drop(ev);
            }
        });
        return reportPane().getReport().getCellValue(column, row);
    }

    /** The event of a drop of the list at the point of the component, as its DropTarget gets it. */
    public static DropTargetDropEvent dropEvent(Component target, Point p, int action, ArrayList list) {
        final Transferable tr = new ArrayListTransferable(list);
        // The transferable and its flavors come straight from the list, and acceptDrop, rejectDrop
        // and dropComplete do nothing, so the event can be handled with no real drag in progress;
        // the action is given as both drop and source action.
        return new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), p, action, action) {
            public Transferable getTransferable() {
                return tr;
            }

            public DataFlavor[] getCurrentDataFlavors() {
                return tr.getTransferDataFlavors();
            }

            public void acceptDrop(int action) {
            }

            public void rejectDrop() {
            }

            public void dropComplete(boolean success) {
            }
        };
    }

    private static void answer(final JDialog d) {
        // An empty content pane gives null, which matches neither branch below and leads straight
        // to dispose.
        final Component c = d.getContentPane().getComponentCount() > 0 ? d.getContentPane().getComponent(0) : null;
        // add is true only the first time a dialog is seen; on later passes both branches are
        // skipped and the dialog is disposed. Weak keys let disposed dialogs be collected.
        final boolean first = answered.add(d);
        // fill is read once, so the event-thread task uses the same values that were checked for
        // null.
        final String[] values = fill;
        if (first && c instanceof JOptionPane) {
            // Recorded on the closer thread, once per pane, before it is answered.
            messages.add(String.valueOf(((JOptionPane) c).getMessage()));
        }
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (first && c instanceof JOptionPane) {
                        Object[] options = ((JOptionPane) c).getOptions();
                        ((JOptionPane) c).setValue(options != null ? options[0] : (Object) JOptionPane.YES_OPTION);
                    } else if (first && (d instanceof BaseDialog || d instanceof AbstractRuleEditDialog) && values != null) {
                        List<Component> fields = find(d.getContentPane(), JTextComponent.class, new ArrayList<Component>());
                        // i counts values used and j counts fields, so read-only fields are passed
                        // over without using a value: fill {"a","b"} over editable, read-only,
                        // editable sets the first field to a and the third to b.
                        for (int i = 0, j = 0; i < values.length; j++) {
                            if (((JTextComponent) fields.get(j)).isEditable()) {
                                ((JTextComponent) fields.get(j)).setText(values[i++]);
                            }
                        }
                        if (d instanceof AbstractRuleEditDialog) {
                            ((JTree) find(d.getContentPane(), JTree.class, new ArrayList<Component>()).get(0)).setSelectionRow(0);
                        }
                        for (Component b : find(d.getContentPane(), JButton.class, new ArrayList<Component>())) {
                            // The button is matched by its localized label, OK for a BaseDialog
                            // and Finish for a rule editor; its click is left to close the dialog,
                            // hence the return before dispose.
                            if (((JButton) b).getText().equals(Inter.getLocText(d instanceof BaseDialog ? "OK" : "Finish"))) {
                                ((JButton) b).doClick();
                                return;
                            }
                        }
                    }
                    // Reached after a pane is answered, on a repeat look, for a dialog of another
                    // kind, with fill null, or when no button matched.
                    d.dispose();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first and in component order; a component that matches is not searched inside.
     */
    private static List<Component> find(Container c, Class type, List<Component> found) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x)) {
                found.add(x);
            } else if (x instanceof Container) {
                find((Container) x, type, found);
            }
        }
        return found;
    }
}
