package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class for exporting a report to text file or stream.
 */
public class TextExporter extends AbstractExporter {
    /**
     * This charset name is handed to IOHelper on each export. "UTF8" is the Java alias for UTF-8.
     */
    private String charSet = "UTF8";
    
    /**
     * Convert the report to text
     * @param  textFilePath  the string path of the text to save in.
     * @throws IOException if any io exceptions.
     */
    public TextExporter(String textFilePath) throws IOException {
        this(new File(textFilePath));
    }
    
    

    /**
     * Convert the report to text
     * @param  textFile       the text file to save in.
     * @throws IOException if any io exceptions.
     */
    public TextExporter(File textFile) throws IOException {
        // The FileOutputStream is opened, creating or truncating the file, when the exporter is
        // built.
        this(new FileOutputStream(textFile));
    }

    /**
     * Convert the report to text
     * @param  outputStream       the output stream to save in.
     */
    public TextExporter(OutputStream outputStream) {
        super(outputStream);
    }

    /**
     * get the char set of the text.
     * @return String a charset.
     */
    public String getCharSet() {
        return charSet;
    }

    /**
     * set the char set of the text to save.
     * @param charSet string the char set
     */
    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }
    
    /**
     * Convert the report to tab separated text. The report is executed on a clone first.
     * 
     * @param report
     *            the report to export.
     * @param fitSession
     *            the session id, not used here.
     * @throws Exception
     *             if any exceptions.
     */
    public void exportReport(Report report, String fitSession) throws Exception {
        // The clone is executed, not the caller's report, so that report is left unchanged by this
        // export.
        Report newReport = ((Report) report.clone()).execute();
        // Tab separates the columns. The charset is read at export time, so setCharSet must be
        // called before exportReport to take effect.
        IOHelper.innerExportReport(newReport, getOutputStream(), '\t', getCharSet());
    }

}
