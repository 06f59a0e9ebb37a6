/*
 * Each export runs a free report over SALES in the in-memory database, which is created once
 * before the tests. The output goes to byte arrays, is decoded as UTF-8 and is searched for the
 * row values. The paged formats are checked for names and amounts, the text formats line by line,
 * and a two-sheet work book for both sheets' text.
 */
package bof.complexreport.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.SheetExecuterTest;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** Exporting an executed database report to PDF, RTF, SVG, CSV and text. */
public class ExporterTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        SheetExecuterTest.createDatabase();
    }

    private static WorkSheet sheet() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.setReportType("FREE");
        sheet.putTableData("sales", new bof.complexreport.data.impl.DBTableData(
                new bof.complexreport.data.impl.NameDatabase("salesdb"), 0, "SELECT NAME, AMOUNT FROM SALES WHERE AMOUNT > 6"));
        sheet.addCellElement(new CellElement(0, 0, SheetExecuterTest.column("sales", "NAME")));
        sheet.addCellElement(new CellElement(1, 0, SheetExecuterTest.column("sales", "AMOUNT")));
        // "end" sits two rows below the data cells. Once row 0 expands to four rows it moves to
        // row 5, which leaves row 4 blank.
        sheet.addCellElement(new CellElement(1, 2, "end"));
        sheet.getParameters();
        return sheet;
    }

    /**
     * Each call builds a new sheet, so no execution state carries over from one exporter to the
     * next.
     */
    private static String export(Exporter exporter, ByteArrayOutputStream output) throws Exception {
        exporter.exportReport(sheet(), null);
        return output.toString("UTF-8");
    }

    @Test
    public void pagedFormatsCarryTheRows() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        new PDFExporter(pdf).exportReport(sheet(), null);
        // The text is taken from the first page only, so all three values have to fit on page 1.
        String text = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
        assertTrue(text, text.indexOf("Ann") >= 0 && text.indexOf("Eve") >= 0 && text.indexOf("end") >= 0);

        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        String word = export(new WordExporter(rtf), rtf);
        assertTrue(word.startsWith("{\\rtf") && word.indexOf("Cid") > 0 && word.indexOf("30") > 0);

        ByteArrayOutputStream svg = new ByteArrayOutputStream();
        String image = export(new SVGExporter(svg), svg);
        assertTrue(image.indexOf("<svg") >= 0 && image.indexOf("Bob") > 0);
    }

    /** One line a row: a following row must not add a blank line (IOHelper printed one too many). */
    @Test
    public void textFormatsWriteOneLineARow() throws Exception {
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        String sep = System.getProperty("line.separator");
        // The blank line is the empty row 4. The leading comma comes from the empty first column
        // beside "end".
        assertEquals("Ann,10" + sep + "Bob,20" + sep + "Cid,30" + sep + "Eve,7" + sep + sep + ",end", export(new CSVExporter(csv), csv));
        ByteArrayOutputStream txt = new ByteArrayOutputStream();
        // "Ann\t10" and "Bob\t20" are six characters each, so twelve plus one separator takes in
        // exactly the first two rows.
        assertEquals("Ann\t10" + sep + "Bob\t20", export(new TextExporter(txt), txt).substring(0, 12 + sep.length()));
    }

    /** Every sheet of a work book is exported, and an empty cell is exported as an empty one. */
    @Test
    public void workBookExportsEverySheet() throws Exception {
        WorkSheet first = new WorkSheet();
        first.addCellElement(new CellElement(0, 0, "first"));
        // A cell with a null value shares the first sheet with text, and the export is still
        // expected to succeed.
        first.addCellElement(new CellElement(1, 0, null));
        WorkSheet second = new WorkSheet();
        second.addCellElement(new CellElement(0, 0, "second"));
        WorkBook book = new WorkBook();
        book.addReport(first);
        book.addReport(second);
        ByteArrayOutputStream rtf = new ByteArrayOutputStream();
        new WordExporter(rtf).exportReport(book, null);
        String word = rtf.toString("UTF-8");
        assertTrue(word, word.indexOf("first") > 0 && word.indexOf("second") > 0);
    }
}
