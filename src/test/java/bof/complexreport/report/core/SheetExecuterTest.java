/*
 * Builds worksheets bound to an in-memory HSQLDB database, executes them, and checks the expanded
 * grid, query parameter binding, page splitting, column wrapping and writing data back.
 * createDatabase fills the SALES and NUMS tables and registers a JDBCDatabase named salesdb with
 * the FRContext datasource manager. Sheets reach it either through a NameDatabase inside
 * DBTableData, as sheet sets up, or through a "salesdb:TABLE" data set name on a column. layout
 * flattens a result report into one string, so one assertion covers the whole grid. Each test
 * calls getParameters before executing or paging.
 */
package bof.complexreport.report.core;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.ListCondition;
import bof.complexreport.data.condition.ObjectCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportConstants;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.WorkSheetAttr;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.highlight.BackgroundHighlightAction;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.write.WriteSQLAttr;

/** Executing a free report bound to a database table, and paging the result. */
public class SheetExecuterTest {

    /**
     * Static guard, so the tables are created and the database registered at most once per class
     * loading; creating SALES again would fail because the table would already exist.
     */
    private static boolean created;

    @BeforeClass
    public static synchronized void createDatabase() throws Exception {
        if (created) {
            return;
        }
        created = true;
        // Loads the driver class so DriverManager can find it for the connection below.
        Class.forName("org.hsqldb.jdbcDriver");
        // JDBCDatabase and aKeyFromAnEmptyCellIsWrittenAsNull use the same URL, so they see the
        // tables made through this connection.
        Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:sales", "SA", "");
        Statement statement = connection.createStatement();
        statement.execute("CREATE TABLE SALES(REGION VARCHAR(20), NAME VARCHAR(20), AMOUNT INT)");
        // Five rows: East 10, West 20, East 30, West 5 and North 7; the tests below derive their
        // expected layouts from these amounts.
        statement.execute("INSERT INTO SALES VALUES('East','Ann',10),('West','Bob',20),('East','Cid',30),('West','Dan',5),('North','Eve',7)");
        statement.execute("CREATE TABLE NUMS(N INT)");
        // 100 rows, N from 0 to 99, used to fill more than one page in pagesFollowThePageOrder.
        for (int i = 0; i < 100; i++) {
            statement.execute("INSERT INTO NUMS VALUES(" + i + ")");
        }
        JDBCDatabase database = new JDBCDatabase("org.hsqldb.jdbcDriver", "jdbc:hsqldb:mem:sales", "SA", "");
        database.setName("salesdb");
        // After this, the name "salesdb" resolves for NameDatabase and for the "salesdb:" prefix
        // on a column's data set name.
        FRContext.getFRContext().getDatasourceManager().addDatabase(database);
    }

    /**
     * A column cell that takes the values of column name from data set dsName.
     */
    public static DSColumn column(String dsName, String name) {
        DSColumn dsColumn = new DSColumn();
        dsColumn.setDSName(dsName);
        dsColumn.setColumnName(name);
        return dsColumn;
    }

    /**
     * Binds query, run on the registered salesdb database, to the data set name dsName within the
     * new sheet.
     */
    static WorkSheet sheet(String dsName, String query) {
        WorkSheet sheet = new WorkSheet();
        sheet.putTableData(dsName, new DBTableData(new NameDatabase("salesdb"), 0, query));
        return sheet;
    }

    /** "value/rowSpan" of each cell, row by row, "|" between rows. */
    static String layout(Report report) {
        StringBuffer buf = new StringBuffer();
        // Both bounds are inclusive, so the last row and the last column are included.
        for (int row = 0; row <= report.getLastRow(); row++) {
            for (int column = 0; column <= report.getLastColumn(); column++) {
                CellElement cell = report.getCellElement(column, row);
                Object value = cell == null ? null : cell.getValue();
                // A formula shows its computed result rather than its text.
                value = value instanceof Formula ? ((Formula) value).getResult() : value;
                // "-" marks an empty position, or one covered by a cell that starts on an earlier
                // row. For example, East spanning two rows prints "East/2" on its first row and
                // "-" on the next.
                buf.append(column > 0 ? " " : "").append(cell == null || cell.getRow() != row ? "-" : value + "/" + cell.getRowSpan());
            }
            buf.append("|");
        }
        return buf.toString();
    }

    @Test
    public void groupsFiltersSortsAndHighlightsTableRows() throws Exception {
        WorkSheet sheet = sheet("sales", "SELECT * FROM SALES");
        DSColumn region = column("sales", "REGION");
        // As the expected layout shows, order 2 puts regions in descending order: West, North,
        // East.
        region.setOrder(2);
        sheet.addCellElement(new CellElement(0, 0, region));
        DSColumn name = column("sales", "NAME");
        name.setType(DSColumn.SELECT);
        // Filters names to rows with AMOUNT over 6, which drops the West row with amount 5.
        name.setLiteCondition(new CommonCondition("AMOUNT", Compare.GREATER_THAN, new Integer(6)));
        sheet.addCellElement(new CellElement(1, 0, name));
        CellElement amount = new CellElement(2, 0, column("sales", "AMOUNT"));
        DefaultHighlight highlight = new DefaultHighlight();
        // Applied per expanded amount cell, so only the values 20 and 30 turn red.
        highlight.setCondition(new ObjectCondition(new Compare(Compare.GREATER_THAN, new Integer(15))));
        highlight.addHighlightAction(new BackgroundHighlightAction(new ColorBackground(Color.RED)));
        amount.setHighlightGroup(new HighlightGroup());
        amount.getHighlightGroup().addHighlight(highlight);
        sheet.addCellElement(amount);
        // After expansion, C1 covers every expanded amount: 20 + 7 + 10 + 30 = 67, shown in A5.
        sheet.addCellElement(new CellElement(0, 1, new Formula("=SUM(C1)")));
        WorkBook workBook = new WorkBook();
        workBook.setReportType("FREE");
        workBook.addReport(sheet);
        workBook.getParameters();

        // The executed WorkBook holds the expanded result; the report at index 0 is the result of
        // this sheet.
        Report result = ((WorkBook) workBook.execute()).getReport(0);

        // East spans its two rows ("East/2" then "-"), and the total row has empty cells under the
        // name and amount columns.
        assertEquals("West/1 Bob/1 20/1|North/1 Eve/1 7/1|East/2 Ann/1 10/1|- Cid/1 30/1|67/1 - -|", layout(result));
        // Rows 0 to 3 hold the four amounts. Each must be red exactly when its value is over 15,
        // so 20 and 30 are red while 7 and 10 are not.
        for (int row = 0; row < 4; row++) {
            CellElement cell = result.getCellElement(2, row);
            boolean over15 = ((Number) cell.getValue()).intValue() > 15;
            assertEquals(over15, cell.getStyle().getBackground() instanceof ColorBackground
                    && Color.RED.equals(((ColorBackground) cell.getStyle().getBackground()).getColor()));
        }
    }

    /** A column dragged from the database tree names "database:TABLE"; the condition of its only cell goes into the query. */
    @Test
    public void tableOfANamedDatabaseIsQueriedWithTheCellCondition() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.setReportType("FREE");
        DSColumn name = column("salesdb:SALES", "NAME");
        ListCondition condition = new ListCondition();
        // Both conditions are joined with code 0. The expected single row shows they must both
        // hold: of West's amounts 20 and 5, only 20 is over 6.
        condition.addJoinCondition(0, new CommonCondition("REGION", Compare.EQUALS, "West"));
        // a number column is compared unquoted (SelectSQL left the where clause empty)
        condition.addJoinCondition(0, new CommonCondition("AMOUNT", Compare.GREATER_THAN, new Integer(6)));
        name.setLiteCondition(condition);
        sheet.addCellElement(new CellElement(0, 0, name));
        sheet.getParameters();
        // Executes a copy, leaving the sheet itself unexpanded so it can take another cell and run
        // again.
        assertEquals("Bob/1|", layout(((Report) sheet.clone()).execute()));
        sheet.addCellElement(new CellElement(1, 0, column("salesdb:SALES", "AMOUNT")));
        sheet.getParameters();
        // The added AMOUNT cell follows the same filtered row, giving 20 beside the name.
        assertEquals("Bob/1 20/1|", layout(((Report) sheet.clone()).execute()));
    }

    /** Parameter values are bound to the query, so a name with a quote in it is only a value. */
    @Test
    public void queryParametersAreBoundAsValues() throws Exception {
        DBTableData data = new DBTableData(new NameDatabase("salesdb"), 0,
                "SELECT NAME FROM SALES WHERE REGION = '[?region?]' AND AMOUNT > [?min?] OR NAME = '[?name?]'");
        data.setParameters(new Parameter[] {new DefaultParameter("region", "East"),
                new DefaultParameter("min", new Integer(15)), new DefaultParameter("name", "O'Neil")});
        assertEquals(1, data.getRowCount());
        assertEquals("Cid", data.getValueAt(0, 0));
    }

    @Test
    public void pagesFollowThePageOrder() throws Exception {
        for (int order = 0; order < 2; order++) {
            WorkSheet sheet = sheet("nums", "SELECT * FROM NUMS");
            sheet.setReportType("FREE");
            sheet.addCellElement(new CellElement(0, 0, column("nums", "N")));
            // Puts a cell in column 12, so the sheet is 13 columns wide, more than one page
            // across.
            sheet.addCellElement(new CellElement(12, 0, "far"));
            sheet.getReportSettings().setPageOrder(order);
            sheet.getParameters();
            // A4 portrait at 96 dpi: 53 rows of 19 px and 9 columns of 72 px fit a page
            String pages = "";
            for (Iterator it = sheet.generateReportPageIterator(); it.hasNext();) {
                ReportPage page = (ReportPage) it.next();
                pages += page.getPageNumber() + ":" + page.getColumnWidthArray().length + "x" + page.getRowHeightArray().length
                        + ":" + ((bof.complexreport.report.core.paint.CellPaintElement) page.getPaintElement(0)).getValue() + " ";
            }
            // 100 rows split as 53 + 47 and 13 columns as 9 + 4, giving four pages. Order 0
            // finishes the left columns down both row pages before moving right; order 1 goes
            // across first. The third field of each page is the value of its first paint element.
            assertEquals(order == 0 ? "1:9x53:0 2:9x47:53 3:4x53:far 4:4x47:far " : "1:9x53:0 2:4x53:far 3:9x47:53 4:4x47:far ", pages);
            assertEquals(4, sheet.getReportPageCount());
        }
    }

    /** Columns cut at a maximum count go to new rows below, the last part padded to full width (copies went to wrong rows). */
    @Test
    public void columnsCutAtTheMaximumCountArePaddedToFullWidth() throws Exception {
        String[] queries = {"SELECT * FROM SALES WHERE REGION='West' ORDER BY NAME", "SELECT * FROM SALES ORDER BY NAME"};
        // With at most 3 columns per part, the 2 West names are padded with a third cell showing
        // the column's own text. The 5 names split as 3 + 2 plus one pad cell, and each part has
        // the "end" row copied under all of its 3 columns.
        String[] layouts = {"Bob/1 Dan/1 sales.G(NAME)/1|end/1 end/1 end/1|",
                "Ann/1 Bob/1 Cid/1|end/1 end/1 end/1|Dan/1 Eve/1 sales.G(NAME)/1|end/1 end/1 end/1|"};
        for (int i = 0; i < queries.length; i++) {
            WorkSheet sheet = sheet("sales", queries[i]);
            sheet.setReportType("FREE");
            CellElement names = new CellElement(0, 0, column("sales", "NAME"));
            names.setCellExpandAttr(new CellExpandAttr());
            names.getCellExpandAttr().setDirection(ReportConstants.LEFT_TO_RIGHT);
            sheet.addCellElement(names);
            sheet.addCellElement(new CellElement(0, 1, "end"));
            WorkSheetAttr attr = new WorkSheetAttr();
            attr.setStartColumnIndex(0);
            // Caps each run of left-to-right copies at 3 columns, starting at column 0.
            attr.setMaxCount(3);
            sheet.setWorkSheetAttr(attr);
            sheet.getParameters();
            assertEquals(layouts[i], layout(((Report) sheet.clone()).execute()));
        }
    }

    /** A key column mapped to an empty cell is written as NULL (the write stopped on it after the rows before). */
    @Test
    public void aKeyFromAnEmptyCellIsWrittenAsNull() throws Exception {
        Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:sales", "SA", "");
        // Created here, in the same in-memory database as SALES, for this write only.
        connection.createStatement().execute("CREATE TABLE WRITES(ID INT, NAME VARCHAR(20))");
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "Ann"));
        // The ID cell is empty, and ID is also the key column set below.
        sheet.addCellElement(new CellElement(1, 0, null));
        WriteSQLAttr write = new WriteSQLAttr();
        write.setDSName("salesdb");
        write.setTableName("TAB.salesdb.WRITES");
        UpdateInsertRow row = write.getUpdateInsertRow();
        row.putColumnNameValue("NAME", new ColumnRow(0, 0));
        row.putColumnNameValue("ID", new ColumnRow(1, 0));
        row.addKeyColumnName("ID");
        sheet.getReportWriteAttr().addWriteSQLAttr(write);
        sheet.getParameters();
        ((Report) sheet.clone()).execute().writeData(new ArrayList<Parameter>());
        ResultSet written = connection.createStatement().executeQuery("SELECT ID, NAME FROM WRITES");
        written.next();
        // A SQL NULL read through getObject is null, which concatenates as "null", so the expected
        // string is "null Ann".
        assertEquals(null + " Ann", written.getObject(1) + " " + written.getString(2));
    }
}
