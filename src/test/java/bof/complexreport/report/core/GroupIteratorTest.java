package bof.complexreport.report.core;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;
import java.util.TreeMap;

import org.junit.Test;

import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.paint.CellPaintElement;

/** Paging a group report (SALES grouped by REGION: page header, group header, detail row). */
public class GroupIteratorTest {

    private static GroupReport salesByRegion() throws Exception {
        // Uses the shared SALES table, which is created only once per run.
        SheetExecuterTest.createDatabase();
        GroupReport report = new GroupReport();
        report.setTableData(new DBTableData(new NameDatabase("salesdb"), 0, "SELECT * FROM SALES"));
        // Groups on column 0, REGION.
        report.setGroupColumnIndexs(new int[] {0});
        // With order 1 the groups come out East, North, West, as every expected string shows.
        report.setSortOrders(new int[] {1});
        // Builds rows 0 to 2 (page header, group header, detail), which the tests then edit by row
        // index.
        report.generateTagElements();
        return report;
    }

    /** The values of each page, row by row: "|" between rows, "/" between pages. */
    private static String pages(GroupReport report) throws Exception {
        report.getParameters();
        StringBuffer buf = new StringBuffer();
        for (Iterator it = report.generateReportPageIterator(); it.hasNext();) {
            ReportPage page = (ReportPage) it.next();
            // The TreeMap sorts by row index, so rows come out top to bottom whatever order they
            // were painted in.
            TreeMap rows = new TreeMap();
            for (int i = 0; i < page.getPaintElementCount(); i++) {
                CellPaintElement cell = (CellPaintElement) page.getPaintElement(i);
                Integer row = new Integer(cell.getRow());
                // Values in a row are joined by spaces, and an empty cell adds nothing, so "East
                // " is the region followed by two empty cells.
                rows.put(row, (rows.containsKey(row) ? rows.get(row) + " " : "") + cell.getValue());
            }
            for (Iterator r = rows.values().iterator(); r.hasNext();) {
                buf.append(r.next()).append("|");
            }
            buf.append("/");
        }
        return buf.toString();
    }

    /** A group block taller than a page goes on a page of its own (it made new pages without end). */
    @Test(timeout = 10000)
    public void groupHeaderTallerThanAPageGetsAPageOfItsOwn() throws Exception {
        GroupReport report = salesByRegion();
        // At 5000 the group header row is taller than a page, so each header takes a page and its
        // details follow on the next.
        report.setRowHeight(1, 5000);
        assertEquals("REGION NAME AMOUNT|East  |/REGION NAME AMOUNT|East Ann 10|East Cid 30|/"
                + "REGION NAME AMOUNT|North  |/REGION NAME AMOUNT|North Eve 7|/"
                + "REGION NAME AMOUNT|West  |/REGION NAME AMOUNT|West Bob 20|West Dan 5|/", pages(report));
    }

    /** Blank rows pad each group's page; the later groups keep their values and number their rows from 1. */
    @Test(timeout = 10000)
    public void paddedGroupPagesKeepTheirDetailValues() throws Exception {
        GroupReport report = salesByRegion();
        report.getCellElement(1, 2).setValue(new Formula("=$$groupDetail_number"));
        // Doubles each amount, for example Ann's 10 shows as 20.
        report.getCellElement(2, 2).setValue(new Formula("=AMOUNT*2"));
        // Each group starts a new page, with one group per page.
        report.setGroupPages(new int[] {PageUtils.PAGE});
        report.setGroupCounts(new int[] {1});
        report.getGroupReportAttr().setMakeUpBlankDetail(true);
        // Three detail rows per page, with blank rows filling the gap: North has one detail row
        // and two blanks.
        report.getGroupReportAttr().setPageBreakAfterDetailRepeatTimes(3);
        assertEquals("REGION NAME AMOUNT|East  |East 1 20|East 2 60|  |/"
                + "REGION NAME AMOUNT|North  |North 1 14|  |  |/"
                + "REGION NAME AMOUNT|West  |West 1 40|West 2 10|  |/", pages(report));
    }
}
