package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Class for exporting a report to a zip template file or stream.
 */
public class ZipTemplateExporter extends AbstractExporter {
   /**
     * create a template exporter.
     * @param templateFile the template file which you want to export to.
     * @throws FileNotFoundException if templateFile file not found.
     */
    public ZipTemplateExporter(File templateFile) throws FileNotFoundException {
        // The FileOutputStream is opened, creating or truncating the file, when the exporter is
        // built.
        this(new FileOutputStream(templateFile));
    }

   /**
     * create a template exporter.
     * @param templateOutputStream the templateOutputStream which you want to export to.
     */
    public ZipTemplateExporter(OutputStream templateOutputStream) {
        super(templateOutputStream);
    }


    /**
     * Convert the report to a template stream.<br>
     * @param report the report to export.
     * @param fitSession the session id, not used here.
     * @throws Exception if any exceptions.
     */
    public void exportReport(Report report, String fitSession) throws Exception {
        ZipOutputStream zipOut = new ZipOutputStream(this.getOutputStream());
        // The template is stored under one fixed entry name. The importer reads the first entry
        // whatever it is called.
        ZipEntry entry = new ZipEntry("abc.cpt");
        zipOut.putNextEntry(entry);
        // The template is written straight into that entry through the zip stream.
        IOHelper.exportReport(report, zipOut);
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
