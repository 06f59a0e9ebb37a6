package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Class for exporting a report to a template file or stream.
 */
public class TemplateExporter extends AbstractExporter {
    private boolean zip = false;
   /**
     * create a template exporter.
     * @param templateFile the template file which you want to export to.
     * @throws FileNotFoundException if templateFile file not found.
     */
    public TemplateExporter(File templateFile) throws FileNotFoundException {
        // Opening the FileOutputStream creates or truncates the file at construction time.
        this(new FileOutputStream(templateFile));
    }

   /**
     * create a template exporter.
     * @param templateOutputStream the templateOutputStream which you want to export to.
     */
    public TemplateExporter(OutputStream templateOutputStream) {
        super(templateOutputStream);
    }

    /**
     * get is zip or not state 
     * @return whether zip is set
     */
    public boolean isZip() {
        return zip;
    }

    /**
     * set is Zip or not
     * @param zip whether to zip
     */
    public void setZip(boolean zip) {
        this.zip = zip;
    }

    /**
     * Convert the report to a template stream.<br>
     * @param report the report to export.
     * @param fitSession the session id, not used here.
     * @throws Exception if any exceptions.
     */
    public void exportReport(Report report, String fitSession) throws Exception {
        // The session id is ignored, and the report is written straight to the exporter's stream.
        IOHelper.exportReport(report, getOutputStream());
    }

    /**
     * Convert the work book to  template stream.<br>
     * @param workBook the workbook to export.
     * @throws Exception if any exceptions.
     */
    public void exportWorkBook(WorkBook workBook) throws Exception {
        // The workbook is passed where a Report is expected, and the session id is null because it
        // is unused.
        exportReport(workBook, null);
    }
}
