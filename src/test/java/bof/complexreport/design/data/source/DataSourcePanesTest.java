/*
 * These tests create an in-memory hsqldb with EMP and DEPT tables once per class and register a
 * JDBCDatabase named "panes" on it. They then drive the connection list dialog, the table-data
 * pane, the private data-set list, the dotted-name lookup and the select wizard against that
 * database. Swing work goes through onEventThread, which carries anything thrown on the event
 * thread back to the test thread. preview calls the pane's private previewSQL by reflection, and
 * find locates the resulting JTable. Several tests add the same database to the shared FRContext
 * manager, so that manager's contents carry over from test to test.
 */
package bof.complexreport.design.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.design.DesignConstants;
import bof.complexreport.design.data.TableDataListDialog;
import bof.complexreport.design.data.source.selectwizard.QueryBuilderDialog;
import bof.complexreport.design.data.source.selectwizard.QueryModel;
import bof.complexreport.design.data.source.selectwizard.syntax.SQLParser;

/** Defining a JDBC connection, querying a table through it, and the select wizard, on an in-memory hsqldb. */
public class DataSourcePanesTest {
    /**
     * Kept open so dropDatabase can send shutdown through it after the last test.
     */
    private static Connection connection;
    /**
     * Uses the same URL and credentials as connection, so it reaches the same in-memory tables;
     * NameDatabase("panes") refers to it by this name.
     */
    private static JDBCDatabase database;

    @BeforeClass
    public static void createDatabase() throws Exception {
        DesignConstants.init();
        connection = DriverManager.getConnection("jdbc:hsqldb:mem:panes", "SA", "");
        Statement st = connection.createStatement();
        st.execute("create table EMP (ID int, NAME varchar(20), DEPT int)");
        st.execute("create table DEPT (ID int, TITLE varchar(20))");
        // Two of the three rows have DEPT 10, which the preview test counts; DEPT stays empty.
        st.execute("insert into EMP values (1, 'ann', 10), (2, 'bob', 20), (3, 'cy', 10)");
        database = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:panes", "SA", "");
        database.setName("panes");
    }

    @AfterClass
    public static void dropDatabase() throws Exception {
        connection.createStatement().execute("shutdown");
    }

    static void onEventThread(final Runnable r) throws Exception {
        // The one-element array passes a throwable out of the inner task; invokeAndWait would
        // otherwise wrap it in an InvocationTargetException.
        final Throwable[] failure = new Throwable[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        // Errors, and AssertionError in particular, are rethrown unchanged so JUnit reports them
        // as failures; other throwables are wrapped in a RuntimeException.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    static Component find(Container container, Class type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return c;
            }
            // Searches depth first and returns the first match in component order, or null when
            // the subtree has none.
            if (c instanceof Container && find((Container) c, type) != null) {
                return find((Container) c, type);
            }
        }
        return null;
    }

    static JTable preview(DBTableDataPane pane) throws Exception {
        // previewSQL is private, so it is looked up by name; renaming it breaks these tests only
        // at run time.
        Method previewSQL = DBTableDataPane.class.getDeclaredMethod("previewSQL");
        previewSQL.setAccessible(true);
        previewSQL.invoke(pane);
        // The first JTable under the pane is taken to be the preview's table.
        return (JTable) find(pane, JTable.class);
    }

    @Test
    public void connectionDefinedInTheListDialogIsKeptAndConnects() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                DatasourceManager manager = FRContext.getFRContext().getDatasourceManager();
                manager.addDatabase(database);
                DatabaseListDialog dialog = DatabaseListDialog.showWindow(new Frame());
                dialog.populate(manager);
                // populate followed by update with no edits must leave the manager's connections
                // as they were.
                dialog.update(manager);
                dialog.dispose();
                // The last index is used because addDatabase appends, and earlier tests may have
                // added copies to the same shared manager.
                JDBCDatabase kept = (JDBCDatabase) manager.getDatabase(manager.getDatabaseCount() - 1);
                assertEquals("panes", kept.getName());
                assertEquals("jdbc:hsqldb:mem:panes", kept.getURL());
                assertEquals("SA", kept.getUser());
                try {
                    kept.testConnection();
                } catch (Exception e) {
                    // AssertionError is an Error, so onEventThread rethrows it as it is, and a
                    // failed connection shows up as a test failure.
                    throw new AssertionError(e);
                }
            }
        });
    }

    @Test
    public void tableDataQueryPreviewsTheRowsOfItsNamedDatabase() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                FRContext.getFRContext().getDatasourceManager().addDatabase(database);
                DBTableDataPane pane = new DBTableDataPane();
                DBTableData tableData = new DBTableData();
                tableData.setDatabase(new NameDatabase("panes"));
                // DEPT = 10 matches ann and cy, giving 2 rows of 3 columns (ID, NAME, DEPT); the
                // test expects ann in row 0, column 1.
                tableData.setQuery("select * from EMP where DEPT = 10");
                pane.populate(tableData);
                try {
                    JTable table = preview(pane);
                    assertEquals(2, table.getRowCount());
                    assertEquals(3, table.getColumnCount());
                    assertEquals("ann", table.getValueAt(0, 1));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // update must hand back the same query and the name reference rather than a
                // resolved connection.
                DBTableData updated = (DBTableData) pane.update();
                assertEquals("select * from EMP where DEPT = 10", updated.getQuery());
                assertEquals("panes", updated.getDatabase().getName());
            }
        });
    }

    /** The report's private data sets, as the data source tree edits them: each keeps its own query. */
    @Test
    public void privateDataSetListKeepsTheEditsOfEachQuery() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                FRContext.getFRContext().getDatasourceManager().addDatabase(database);
                TableDataListDialog dialog = TableDataListDialog.showWindow(new Frame());
                List list = new ArrayList();
                list.add(new NameObject("emp", query("select * from EMP")));
                list.add(new NameObject("dept", query("select * from DEPT")));
                // Passing "dept" selects the second entry, index 1.
                dialog.populate(list, "dept");
                JList names = (JList) find(dialog.getContentPane(), JList.class);
                assertEquals(1, names.getSelectedIndex());
                // The selection moves before update, so the test checks that switching entries
                // does not carry one query into the other.
                names.setSelectedIndex(0);
                List updated = dialog.update();
                dialog.dispose();
                assertEquals(2, updated.size());
                assertEquals("select * from EMP", ((DBTableData) ((NameObject) updated.get(0)).getObject()).getQuery());
                assertEquals("select * from DEPT", ((DBTableData) ((NameObject) updated.get(1)).getObject()).getQuery());
                assertEquals("panes", ((DBTableData) ((NameObject) updated.get(1)).getObject()).getDatabase().getName());
            }
        });
    }

    static DBTableData query(String sql) {
        DBTableData tableData = new DBTableData();
        tableData.setDatabase(new NameDatabase("panes"));
        tableData.setQuery(sql);
        return tableData;
    }

    @Test
    public void failingQueryShowsTheErrorAndAnEmptyPreview() throws Exception {
        final String[] shown = new String[1];
        // The error dialog is modal and holds up the event-thread task, so a separate thread polls
        // every 50 ms, disposes each showing JDialog and records its title. It stops once a title
        // is recorded, or when it is interrupted.
        Thread closer = new Thread() {
            public void run() {
                while (shown[0] == null) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            shown[0] = ((JDialog) w).getTitle();
                            w.dispose();
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // As a daemon, the closer cannot keep the JVM running if no dialog ever appears.
        closer.setDaemon(true);
        closer.start();
        onEventThread(new Runnable() {
            public void run() {
                FRContext.getFRContext().getDatasourceManager().addDatabase(database);
                DBTableDataPane pane = new DBTableDataPane();
                DBTableData tableData = new DBTableData();
                tableData.setDatabase(new NameDatabase("panes"));
                tableData.setQuery("select * from NO_SUCH_TABLE");
                pane.populate(tableData);
                try {
                    // A failed query must still leave a preview table, with 0 rows.
                    assertEquals(0, preview(pane).getRowCount());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // A recorded title shows that an error dialog opened and was closed.
        assertTrue(shown[0] != null);
    }

    /** An unreachable last connection does not end the search, so "panes.EMP" is found. */
    @Test
    public void dottedTableNameIsFoundPastAnUnreachableConnection() throws Exception {
        DatasourceManager manager = new DatasourceManager();
        manager.addDatabase(database);
        // Same URL with the wrong password, so connecting through this definition fails; it is
        // added last, after "panes".
        JDBCDatabase down = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:panes", "SA", "wrong");
        down.setName("down");
        manager.addDatabase(down);
        // "panes.EMP" names the connection, then the table; all 3 EMP rows are expected.
        DBTableData found = (DBTableData) DataUtils.getClonedTableData(manager, "panes.EMP");
        assertEquals(3, found.getRowCount());
        found.release();
    }

    @Test
    public void selectWizardLaysOutAndWritesBackAJoin() throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                QueryBuilderDialog dialog = QueryBuilderDialog.showWindow(new Frame());
                try {
                    dialog.populate(database, "SELECT EMP.NAME, DEPT.TITLE FROM EMP, DEPT WHERE EMP.DEPT = DEPT.ID");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                QueryModel model = dialog.update();
                dialog.dispose();
                // toString(true) puts each clause on its own line, joined with "\n".
                assertEquals("SELECT EMP.NAME, DEPT.TITLE\nFROM EMP, DEPT\nWHERE EMP.DEPT = DEPT.ID", model.toString(true));
            }
        });
    }

    /** A literal on the right of "=" stays a literal; the wizard does not write EMP.DEPT = EMP.10. */
    @Test
    public void sqlTheWizardCannotLayOutIsRefused() throws Exception {
        // Bare columns with a single table are qualified with EMP on both sides of "=", and blank
        // input gives an empty model.
        assertEquals("SELECT * FROM EMP WHERE EMP.DEPT = EMP.ID", SQLParser.toQueryModel("select * from EMP where DEPT = ID").toString());
        assertEquals("", SQLParser.toQueryModel("  ").toString());
        // These are a literal after "=", an unqualified column with two tables, an unknown
        // qualifier X, and an UPDATE statement.
        String[] refused = { "SELECT * FROM EMP WHERE DEPT = 10", "SELECT NAME FROM EMP, DEPT",
                "SELECT X.NAME FROM EMP", "UPDATE EMP SET NAME = 'x'" };
        for (String sql : refused) {
            try {
                SQLParser.toQueryModel(sql);
                // fail throws AssertionError, an Error, so catch (Exception) does not swallow it,
                // and any SQL that is accepted fails the test.
                fail(sql);
            } catch (Exception expected) {
            }
        }
    }
}
