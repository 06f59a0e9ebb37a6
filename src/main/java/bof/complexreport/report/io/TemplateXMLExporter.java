package bof.complexreport.report.io;

import java.io.OutputStream;

/**
 * Class for exporting a report to a .cpt (template) XML file or stream.
 */
public class TemplateXMLExporter extends TemplateExporter {

   /**
     * create a template exporter.
     * @param templateXMLOutputStream the templateXMLOutputStream which you want to export to.
     */
    public TemplateXMLExporter(OutputStream templateXMLOutputStream) {
        // This class adds no behaviour, so export runs through TemplateExporter unchanged.
        super(templateXMLOutputStream);
    }

}
