/*
 * Exports a report as comma-separated text. All constructors end in the one that keeps an output
 * stream. exportReport executes a clone of the report and hands the result to IOHelper with a
 * comma delimiter and the current character set.
 */
package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CSVExporter extends AbstractExporter {
    /**
     * Character-set name handed to IOHelper. It is read only inside exportReport, so change it
     * before exporting.
     */
    private String charSet = "UTF8";

    public CSVExporter(String csvFilePath) throws IOException {
        this(new File(csvFilePath));
    }


    public CSVExporter(File csvFile) throws IOException {
        this(new FileOutputStream(csvFile));
    }

    public CSVExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public String getCharSet() {
        return charSet;
    }

    /**
     * 设置字符集
     * @param charSet 例如 GB2312,UTF-8等
     */
    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void exportReport(Report report, String sessionId) throws Exception {
        // execute runs on a clone rather than on the report that was passed in.
        Report newReport = ((Report) report.clone()).execute();
        IOHelper.innerExportReport(newReport, getOutputStream(), ',', getCharSet());
    }
}
