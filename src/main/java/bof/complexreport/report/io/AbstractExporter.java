package bof.complexreport.report.io;

import java.io.OutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import bof.complexreport.report.Report;

/**
 * Base of the exporters: holds the stream written to. Exporters that can write a page iterator
 * or into a portal sheet override those methods; here they are not supported.
 */
public abstract class AbstractExporter implements Exporter {
    private OutputStream outputStream;

    public AbstractExporter(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Replaces the target stream without closing the previous one.
     */
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Throws instead of doing nothing, so a caller that picked the wrong exporter fails at once;
     * exporters that write pages override it.
     */
    public void exportReport(Iterator reportPageIterator) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " does not export report pages");
    }

    /**
     * Same contract for writing into an existing workbook sheet at the given column and row.
     */
    public void exportReportFromPortal(Report report, String sessionId, HSSFWorkbook wb, HSSFSheet sheet, int column, int row) throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " does not export into a sheet");
    }
}
