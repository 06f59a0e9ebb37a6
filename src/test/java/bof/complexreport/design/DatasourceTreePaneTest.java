/*
 * Opens the shared designer frame, expands row 0 of the data source tree, and flushes the event
 * queue. It then checks that the first node's children load as NameObject entries. Finally it
 * checks that the tree is enabled while a report pane is passed in and disabled without one.
 */
package bof.complexreport.design;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import bof.complexreport.base.core.NameObject;
import bof.complexreport.report.WorkSheet;

/** The data source pane: the server's resource catalogue, loaded as it is expanded, usable while a sheet is open. */
public class DatasourceTreePaneTest {

    @Test
    public void catalogueLoadsOnExpansionAndFollowsTheOpenReport() throws Exception {
        DesignerFrame frame = DesignerFixture.frame();
        DatasourceTreePane pane = frame.getDataTreePane();
        DatasourceTree tree = pane.getDatasourceTree();
        TreeNode top = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
        assertTrue(((DefaultMutableTreeNode) top).getUserObject() instanceof NameObject);

        tree.expandRow(0);
        // Flushing runs the work the expansion deferred, so the children are counted after they
        // load.
        DesignerFixture.flush();
        assertTrue(top.getChildCount() > 0);
        for (int i = 0; i < top.getChildCount(); i++) {
            assertTrue(((DefaultMutableTreeNode) top.getChildAt(i)).getUserObject() instanceof NameObject);
        }

        pane.refreshPrivateDatasource(DesignerFixture.newReport(new WorkSheet()).getReportPane());
        assertTrue(tree.isEnabled());
        // Passing null, as when no report is open, disables the tree.
        pane.refreshPrivateDatasource(null);
        assertFalse(tree.isEnabled());
    }
}
