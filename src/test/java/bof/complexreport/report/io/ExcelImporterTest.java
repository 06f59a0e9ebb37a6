/*
 * Builds an Excel workbook in memory with POI: a title merged across three columns in the first
 * row, and a number and a formula in the second row. The workbook is imported as a work book,
 * saved as a template and reopened. The test then lists each cell's column, row, spans and value
 * and compares that list with the expected text.
 */
package bof.complexreport.report.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.junit.Test;

import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

/** Importing an Excel file as a free report: imported, saved as a template and opened, as the import dialog does. */
public class ExcelImporterTest {

    @Test
    public void excelSheetBecomesAReport() throws Exception {
        HSSFWorkbook excel = new HSSFWorkbook();
        HSSFSheet sheet = excel.createSheet("Data");
        sheet.createRow(0).createCell((short) 0).setCellValue(new HSSFRichTextString("Title"));
        // The region covers row 0 and columns 0 to 2, which is why the title is expected to come
        // back as 3x1.
        sheet.addMergedRegion(new Region(0, (short) 0, 0, (short) 2));
        HSSFRow row = sheet.createRow(1);
        row.createCell((short) 1).setCellValue(12.5);
        // POI stores the formula without a leading "=", yet the imported value is expected to read
        // "=B2*2".
        row.createCell((short) 2).setCellFormula("B2*2");
        ByteArrayOutputStream xls = new ByteArrayOutputStream();
        excel.write(xls);

        WorkBook imported = new ExcelImporter(new ByteArrayInputStream(xls.toByteArray())).generateWorkBook();
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        // Going through the template means the check covers what a saved and reopened report
        // holds, not only what the importer produced.
        new TemplateExporter(template).exportReport(imported, null);
        Report report = ((WorkBook) new TemplateImporter(new ByteArrayInputStream(template.toByteArray())).generateReport()).getReport(0);

        String cells = "";
        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement cell = report.getCellElement(i);
            cells += cell.getColumn() + "," + cell.getRow() + " " + cell.getColumnSpan() + "x" + cell.getRowSpan() + " " + cell.getValue() + "|";
        }
        assertEquals("0,0 3x1 Title|1,1 1x1 12.5|2,1 1x1 =B2*2|", cells);
    }
}
