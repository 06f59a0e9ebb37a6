package bof.complexreport.design.data.source;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.DesignerFixture;

/** The list of database connections: what is removed from it leaves the others as they were. */
public class DatabaseListPaneTest {

    /** The removed connection's fields are not written over the one that moves into its place. */
    @Test
    public void removingAConnectionKeepsTheNextOne() throws Exception {
        DesignConstants.init();
        final DatasourceManager manager = new DatasourceManager();
        manager.addDatabase(database("A", "jdbc:hsqldb:mem:a"));
        manager.addDatabase(database("B", "jdbc:hsqldb:mem:b"));
        Thread confirmer = DesignerFixture.confirmer(); // answers the removal's question with OK
        confirmer.start();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                DatabaseListPane pane = new DatabaseListPane(); // shows the first connection, A
                pane.populate(manager);
                pane.removeActionListener.actionPerformed(null);
                pane.update(manager);
            }
        });
        confirmer.interrupt();
        assertEquals(1, manager.getDatabaseCount());
        assertEquals("B", manager.getDatabase(0).getName());
        assertEquals("jdbc:hsqldb:mem:b", ((JDBCDatabase) manager.getDatabase(0)).getURL());
    }

    static JDBCDatabase database(String name, String url) {
        JDBCDatabase database = new JDBCDatabase("org.hsqldb.jdbcDriver", url, "SA", "");
        database.setName(name);
        return database;
    }
}
