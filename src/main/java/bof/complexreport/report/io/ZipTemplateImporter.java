package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * Class for generating a report by a zip template file.
 */
public class ZipTemplateImporter extends AbstractImporter {
    /**
     * create a template importer.
     * @param templateFile template file.
     * @throws FileNotFoundException if file not found.
     */
    public ZipTemplateImporter(File templateFile) throws FileNotFoundException {
        // The file is opened at construction, so a missing file throws FileNotFoundException here.
        this(new FileInputStream(templateFile));
    }

    /**
     * create a template importer.
     * @param templateStream template stream
     */
    public ZipTemplateImporter(InputStream templateStream) {
        super(templateStream);
    }
    
    /**
     * Generate the report.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exceptions.
     */
    public Report generateReport() throws Exception {
        // This call resolves to the Map overload, the only one-argument generateReport here.
        return generateReport(null);
    }    

    /**
     * Generate the report from the first entry of the zip stream.<br>
     * @param parameterNameValues a {@link java.util.Map} which contains all parameter names and values.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exceptions.
     */
    public Report generateReport(Map parameterNameValues) throws Exception {
        ZipInputStream currentInputStream = new ZipInputStream(this.getInputStream());
        // This moves to the first entry without checking its name, and later entries are never
        // read.
        currentInputStream.getNextEntry();
        return IOHelper.generateReport(parameterNameValues, currentInputStream);
    }

    /**
     * Generate the workbook.
     * @return a {@link bof.complexreport.report.WorkBook} object which is a new instance!
     * @throws Exception if any exceptions.
     */
    public WorkBook generateWorkBook() throws Exception {
        // The cast succeeds only when the template yields a WorkBook. Otherwise a
        // ClassCastException is thrown.
        return (WorkBook)generateReport();
    }
}
