/*
 * Checks that the template format round-trips. The first test builds a sheet with a data column, a
 * merged cell with a highlight, hyperlink and style, row and column sizes, page settings, a
 * floating chart and a header. It saves that sheet, reopens it, saves it again, and requires the
 * two texts to be identical, so any attribute lost or changed shows up as a difference. The second
 * test saves a two-sheet book with non-default settings and a sheet name that contains XML special
 * characters, reopens it, and checks those values directly.
 */
package bof.complexreport.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.chart.core.ChartPainter;
import bof.complexreport.data.condition.CommonCondition;
import bof.complexreport.data.condition.ObjectCondition;
import bof.complexreport.data.core.Compare;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.core.define.ChartSummaryColumn;
import bof.complexreport.data.core.define.SortColumn;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.util.SortOrder;
import bof.complexreport.data.util.function.SumFunction;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Margin;
import bof.complexreport.report.PaperSize;
import bof.complexreport.report.Report;
import bof.complexreport.report.ReportHF;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.highlight.BackgroundHighlightAction;
import bof.complexreport.report.highlight.DefaultHighlight;
import bof.complexreport.report.highlight.HighlightGroup;
import bof.complexreport.report.hyperlink.WebHyperlink;
import bof.complexreport.report.painter.core.DSColumn;

/** Saving a report as the designer does and opening it again gives the same report. */
public class TemplateExporterTest {

    /**
     * Saves the report through the same exporter the designer uses and returns the template as a
     * UTF-8 string.
     */
    private static String save(Report report) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new TemplateExporter(output).exportReport(report, null);
        return output.toString("UTF-8");
    }

    @Test
    public void savedReportOpensUnchanged() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.putTableData("sales", new DBTableData(new NameDatabase("salesdb"), 0, "SELECT * FROM SALES"));
        DSColumn name = new DSColumn();
        name.setDSName("sales");
        name.setColumnName("NAME");
        name.setOrder(2);
        // The column gets its own filter, AMOUNT > 6, so that the condition is written into the
        // saved template as well.
        name.setLiteCondition(new CommonCondition("AMOUNT", Compare.GREATER_THAN, new Integer(6)));
        sheet.addCellElement(new CellElement(0, 0, name));
        // This cell starts at column 1 and spans two columns and one row.
        CellElement cell = new CellElement(1, 0, 2, 1, "text");
        DefaultHighlight highlight = new DefaultHighlight();
        // The highlight applies when the cell's value is greater than 15, and its action sets a
        // red background.
        highlight.setCondition(new ObjectCondition(new Compare(Compare.GREATER_THAN, new Integer(15))));
        highlight.addHighlightAction(new BackgroundHighlightAction(new ColorBackground(Color.RED)));
        cell.setHighlightGroup(new HighlightGroup());
        cell.getHighlightGroup().addHighlight(highlight);
        WebHyperlink hyperlink = new WebHyperlink();
        hyperlink.setURL("http://localhost/x");
        cell.setHyperlink(hyperlink);
        Style style = new Style();
        style.setBackground(new ColorBackground(Color.BLUE));
        cell.setStyle(style);
        sheet.addCellElement(cell);
        sheet.setRowHeight(0, 40);
        sheet.setColumnWidth(1, 100);
        sheet.getReportSettings().setOrientation(1);
        sheet.getReportSettings().setMargin(new Margin(0.5, 0.6, 0.7, 0.8));
        sheet.getReportSettings().setPaperSize(PaperSize.PAPERSIZE_A3);
        // The chart's data is sorted by REGION and sums AMOUNT, so the saved template carries a
        // sort column and a summary function.
        ChartPainter chart = new ChartPainter(new ChartDataDefinition(new DBTableData(new NameDatabase("salesdb"), 0,
                "SELECT * FROM SALES"), null, new SortColumn[] { new SortColumn("REGION", new SortOrder(0)) },
                new ChartSummaryColumn[] { new ChartSummaryColumn("AMOUNT", new SumFunction()) }));
        FloatElement floatElement = new FloatElement(0, 2, 3, 4, chart);
        floatElement.setSize(new DoubleDimension2D(200, 150));
        sheet.addFloatElement(floatElement);
        ReportHF header = new ReportHF();
        header.addCenterText("Title", null);
        sheet.setHeader(header);

        String saved = save(sheet);
        Report opened = new TemplateImporter(new ByteArrayInputStream(saved.getBytes("UTF-8"))).generateReport();

        // These text checks are needed because the equality below would still pass if both saves
        // dropped the header, the chart definition or the highlight.
        assertTrue(saved.indexOf("Title") > 0 && saved.indexOf("ChartDataDefinition") > 0 && saved.indexOf("HighlightAction") > 0);
        // The reopened report is saved again and compared with the first save as text.
        assertEquals(saved, save(opened));
    }

    /** Settings that differ from the defaults, and a sheet name with XML signs, come back after saving. */
    @Test
    public void settingsAndSheetNamesSurviveSaving() throws Exception {
        WorkSheet sheet = new WorkSheet();
        // A delta of 0 in the later assertion means 0.53 has to come back exactly.
        sheet.getReportSettings().setHeaderHeight(0.53);
        sheet.getReportWebAttr().setSpecifiedToolbar(true);
        sheet.getReportWebAttr().setExcelIconObject("/icons/sales.png");
        GroupReport group = new GroupReport();
        group.getGroupReportAttr().setCache(true);
        WorkBook book = new WorkBook();
        // The ampersand and quotes in this name have to be escaped in the XML and restored when
        // the book is opened.
        book.addReport("Sales & \"Costs\"", sheet);
        book.addReport("Groups", group);

        WorkBook opened = (WorkBook) new TemplateImporter(new ByteArrayInputStream(save(book).getBytes("UTF-8"))).generateReport();

        assertEquals("Sales & \"Costs\"", opened.getSheetName(0));
        assertEquals(0.53, opened.getReport(0).getReportSettings().getHeaderHeight(), 0);
        assertEquals("/icons/sales.png", opened.getReport(0).getReportWebAttr().getExcelIconObject());
        // The group report's cache flag is read from the second sheet, so sheet order has to
        // survive saving.
        assertTrue(((GroupReport) opened.getReport(1)).getGroupReportAttr().isCache());
    }
}
