package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

/**
 * Class for generating a report by a template.
 */
public class TemplateImporter extends AbstractImporter {
    /**
     * Only the Reader constructor sets this field. The stream constructors leave it null.
     */
    private Reader reader;
    /**
     * create a template importer.
     * @param templateFile template file.
     * @throws FileNotFoundException if file not found.
     */
    public TemplateImporter(File templateFile) throws FileNotFoundException {
        this(new FileInputStream(templateFile));
    }

    /**
     * create a template importer.
     * @param templateStream template stream
     */
    public TemplateImporter(InputStream templateStream) {
        super(templateStream);
    }

    /**
     * create a template importer.
     * @param templateReader template reader
     */
    public TemplateImporter(Reader templateReader) {
        // No input stream is handed to the superclass, which is what makes generateReport(Map)
        // fall back to this reader.
        super(null);
        this.reader = templateReader;
    }
    
    /**
     * Generate the report with an encoding.
     * @param encoding the encoding of the template file/stream.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exception.
     */
    public Report generateReport(String encoding) throws Exception {
        // An importer built from a Reader reads the reader. Otherwise this goes to the encoding
        // overload, which reads getInputStream().
        if(getInputStream() == null)
            return generateReport((Map)null);
        return generateReport(null, encoding);
    }
    
    /**
     * Generate the report.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exception.
     */
    public Report generateReport() throws Exception {
        // The cast selects the Map overload. A bare null would be ambiguous with
        // generateReport(String).
        return generateReport((Map)null);
    }    
    
    /**
     * Generate the report by parameters. Reads from the reader if no input stream is set.
     * @param parameterNameValues a {@link java.util.Map} which contains all parameter names and values.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exceptions.
     */
    public Report generateReport(Map parameterNameValues) throws Exception {
        // The stream takes precedence. The reader is used only when the importer was built from a
        // Reader.
        if(getInputStream() == null) {
            return IOHelper.generateReport(parameterNameValues, reader);
        } else
            return IOHelper.generateReport(parameterNameValues, getInputStream());
    }

    /**
     * Generate the report by parameters.<br>
     * @param parameterNameValues a {@link java.util.Map} which contains all parameter names and values.
     * @param xmlEncode the encoding of the template file/stream.
     * @return a {@link bof.complexreport.report.Report} object.
     * @throws Exception if any exceptions.
     */
    public Report generateReport(Map parameterNameValues, String xmlEncode) throws Exception {
        return IOHelper.generateReport(parameterNameValues, getInputStream(), xmlEncode);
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
