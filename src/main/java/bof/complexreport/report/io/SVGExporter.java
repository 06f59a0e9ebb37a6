package bof.complexreport.report.io;

import bof.complexreport.report.Report;
import bof.complexreport.report.ReportPage;
import bof.complexreport.report.WorkBook;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * Class for converting a report to a SVG Stream.
 */
public class SVGExporter extends AbstractExporter {
    /**
     * Convert the report to SVG
     * @param  pdfFilePath  the string path of the file to save in.
     * @throws IOException if any io exceptions.
     */
    public SVGExporter(String pdfFilePath) throws IOException {
        // Delegates to the File constructor, which opens the stream, so a path that cannot be
        // opened fails here with an IOException rather than at export time.
        this(new File(pdfFilePath));
    }

    /**
     * Convert the report to SVG
     * @param  pdfFile       the svg file to save in.
     * @throws IOException if any io exceptions.
     */
    public SVGExporter(File pdfFile) throws IOException {
        // The FileOutputStream is opened when the exporter is built, which creates or truncates
        // the file before any report is given.
        this(new FileOutputStream(pdfFile));
    }    
    
    /**
     * Convert the report to SVG
     * @param  outputStream       the output stream to save in.
     */
    public SVGExporter(OutputStream outputStream) {
        super(outputStream);
    }

    /**
     * Convert the work book to svg stream.<br>
     * @param workBook the workbook to export.
     * @throws Exception if any exceptions.
     */
    public void exportWorkBook(WorkBook workBook) throws Exception {
        // The workbook is exported through its page iterator, so all of its pages end up in one
        // SVG document.
        exportReport(workBook.generateReportPageIterator());
    }

    /**
     * Convert the report to svg stream.<br>
     * @param report the report to export.
     * @param fitSession the session id, not used here.
     * @throws Exception if any exceptions.
     */
    public void exportReport(Report report, String fitSession) throws Exception {
        exportReport(report.generateReportPageIterator());
    }

    /**
     * Convert the report to svg stream. The pages are painted one below another.<br>
     * @param reportPageIterator a {@link bof.complexreport.report.ReportPage} Iterator.
     * @throws IOException if an io exception.
     * @throws Exception if any exceptions.
     */
    @Override
    public void exportReport(Iterator reportPageIterator) throws Exception {
        // Get a DOMImplementation.
        DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
        
        // Create an instance of org.w3c.dom.Document.
        Document document = domImpl.createDocument(null/*nameSpace*/, "svg"/*rootElement*/, null);
        
        // Create an instance of the SVG Generator.
        SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
        
        // This is the running top offset, so each page is drawn below the previous one. For
        // example, pages 800 and 600 high start at y 0 and y 800.
        int tmpY = 0;
        while (reportPageIterator.hasNext()) {
            ReportPage reportPage = (ReportPage)reportPageIterator.next();
            double width = reportPage.getWidth();
            double height = reportPage.getHeight();
            // The int casts truncate fractional sizes, so a page 800.7 high moves the offset down
            // by 800.
            Graphics2D g2d = (Graphics2D)svgGenerator.create(0, tmpY, (int)width, (int)height);
            reportPage.paint(g2d);
            tmpY += (int)height;
            // Releases the child graphics. What it drew is already in the shared generator's
            // document.
            g2d.dispose();
        }
        boolean useCSS = true; // we want to use CSS style attribute
        // Closing this writer below also closes the exporter's output stream, so an instance
        // exports only once.
        Writer out = new OutputStreamWriter(getOutputStream(), "UTF-8");
        svgGenerator.stream(out, useCSS);
        out.flush();
        out.close();
    }

}
