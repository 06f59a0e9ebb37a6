/*
 * Contract for report exporters. Each holds an output stream and can write a whole report, a
 * sequence of report pages, or a report placed at a given column and row of an existing POI
 * workbook sheet.
 */
package bof.complexreport.report.io;

import bof.complexreport.report.Report;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public interface Exporter {
    OutputStream getOutputStream();

    void setOutputStream(OutputStream outputStream);

    void exportReport(Report report, String sessionId) throws Exception;

    void exportReport(Iterator reportPageIterator) throws Exception;

    void exportReportFromPortal(Report report, String sessionId, HSSFWorkbook wb, HSSFSheet sheet, int column, int row) throws Exception;

}
