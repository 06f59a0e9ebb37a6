package bof.complexreport.data.source.sql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import bof.complexreport.data.core.DataUtils;

/** How a column of a table is named in the SQL the query wizard builds. */
public class SQLColumnTest {

    /** A name with a space is quoted apart from its table or column, in the list and in the order. */
    @Test
    public void tableAndColumnAreQuotedApart() {
        SQLColumn name = new SQLColumn("NAME", null, String.class, "ORDER ITEMS", null, null);
        SQLColumn unitPrice = new SQLColumn("UNIT PRICE", null, Double.class, "ITEMS", null, null);
        SQLOrderByColumn byPrice = new SQLOrderByColumn("UNIT PRICE", null, Double.class, "ITEMS", null, null, true);
        assertEquals("select \"ORDER ITEMS\".NAME, ITEMS.\"UNIT PRICE\" from \"ORDER ITEMS\" order by ITEMS.\"UNIT PRICE\" asc",
                DataUtils.createSQLString(null, new SQLColumn[] {name, unitPrice}, new SQLTable[] {new SQLTable("ORDER ITEMS")}, null, null,
                        new SQLOrderByColumn[] {byPrice}));
    }
}
