/*
 * Registers two panes with the designer frame's view window manager on the Swing event thread and
 * makes each one active, then checks where each pane sits in the component tree. It then
 * unregisters both by name and checks that they have been taken out of the tree. The data pane is
 * anchored left with the extra "tab" argument and must land inside the frame's docking tabbed
 * pane. The bottom pane only has to land somewhere under the manager. After each phase the desktop
 * pane must still be showing.
 */
package bof.complexreport.design.docking.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.design.DesignerFixture;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.DatasourceTreePane;
import bof.complexreport.design.docking.ViewWindowAnchor;

/** The docking panes a report opens and closes beside the desktop (as the free report actions do). */
public class FRDockingViewWindowManagerTest {

    @Test
    public void panesAreDockedWhenRegisteredAndGoneWhenUnregistered() throws Exception {
        final DesignerFrame frame = DesignerFixture.frame();
        final FRDockingViewWindowManager manager = frame.getViewWindowManager();
        final DatasourceTreePane dataPane = frame.getDataTreePane();
        final JPanel bottomPane = new JPanel();
        // invokeAndWait blocks until the registration has run on the event dispatch thread, so the
        // checks below see the finished work.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.registerViewWindow("Datasource", "Datasource", null, dataPane, ViewWindowAnchor.LEFT, "tab");
                manager.getViewWindow("Datasource").setActive(true);
                manager.registerViewWindow("FreeReportParameter", "Parameters", null, bottomPane, ViewWindowAnchor.BOTTOM);
                manager.getViewWindow("FreeReportParameter").setActive(true);
            }
        });
        DesignerFixture.flush();
        assertTrue(SwingUtilities.isDescendingFrom(dataPane, frame.getDockingViewTabbedPane()));
        assertTrue(SwingUtilities.isDescendingFrom(bottomPane, manager));
        assertTrue(frame.getDesktopPane().isShowing());

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                manager.unregisterViewWindow("Datasource");
                manager.unregisterViewWindow("FreeReportParameter");
            }
        });
        // Once the pane is unregistered, looking it up by the same name gives null.
        assertNull(manager.getViewWindow("Datasource"));
        assertFalse(SwingUtilities.isDescendingFrom(dataPane, frame.getDockingViewTabbedPane()));
        assertFalse(SwingUtilities.isDescendingFrom(bottomPane, manager));
        // Removing both panes must not hide the desktop that they were docked beside.
        assertTrue(frame.getDesktopPane().isShowing());
    }
}
