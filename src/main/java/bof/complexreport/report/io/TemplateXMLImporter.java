package bof.complexreport.report.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Class for generating a report by a .cpt (template) XML file.
 */
public class TemplateXMLImporter extends TemplateImporter {

    /**
     * Conctructor
     * @param templateXMLFile template xml file.
     * @throws FileNotFoundException if file not found.
     */
    public TemplateXMLImporter(File templateXMLFile) throws FileNotFoundException {
       // The file is opened at construction, so a missing file throws FileNotFoundException here.
       super(templateXMLFile);
    }

    
    /**
     * 通过一个 xml 的 inputstream 来实例化一个对象.
     * @param templateXMLStream a xml  inputstream 
     */
    public TemplateXMLImporter(InputStream templateXMLStream) {
        // Reading and parsing are left to TemplateImporter when a report is generated.
        super(templateXMLStream);
    }
}
