/*
 * Fills an in-memory database through plain JDBC, then checks that HibernateTableData runs a query
 * over the mapped objects. It checks the column count, the row count and a value of the result.
 */
package bof.complexreport.data.impl;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.Test;

public class HibernateTableDataTest {

    @Test
    public void runsTheQueryAndFindsItsRows() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // The table gets two rows with ids 1 and 2 before the query runs.
        try (Connection con = DriverManager.getConnection("jdbc:hsqldb:mem:hibernatetabledata", "SA", "")) {
            con.createStatement().execute("CREATE TABLE PERSON (ID INTEGER PRIMARY KEY, NAME VARCHAR(20))");
            PreparedStatement insert = con.prepareStatement("INSERT INTO PERSON VALUES (?, ?)");
            String[] names = {"Ann", "Bob"};
            for (int i = 0; i < names.length; i++) {
                insert.setInt(1, i + 1);
                insert.setString(2, names[i]);
                insert.executeUpdate();
            }

            // The query selects two fields ordered by id, so row 1 holds Bob and column 1 is the
            // name.
            HibernateTableData data = new HibernateTableData("select p.id, p.name from Person p order by p.id");
            assertEquals(2, data.getColumnCount());
            assertEquals(2, data.getRowCount());
            assertEquals("Bob", data.getValueAt(1, 1));
        } finally {
            // Puts back the context class loader saved at the start, whatever the test body left
            // on the thread.
            Thread.currentThread().setContextClassLoader(loader);
        }
    }
}
