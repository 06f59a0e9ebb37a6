package bof.complexreport.data.source.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import bof.complexreport.data.core.DataUtils;

/** How a column of a table is named in the SQL the query wizard builds. */
public class SQLColumnTest {

    /** A table name with a space is quoted apart from its column (both were quoted as one name). */
    @Test
    public void tableAndColumnAreQuotedApart() {
        SQLColumn name = new SQLColumn("NAME", null, String.class, "ORDER ITEMS", null, null);
        SQLColumn unitPrice = new SQLColumn("UNIT PRICE", null, Double.class, "ITEMS", null, null);
        assertEquals("select \"ORDER ITEMS\".NAME, ITEMS.\"UNIT PRICE\" from \"ORDER ITEMS\"", DataUtils.createSQLString(null,
                new SQLColumn[] {name, unitPrice}, new SQLTable[] {new SQLTable("ORDER ITEMS")}, null, null, null));
    }
}
