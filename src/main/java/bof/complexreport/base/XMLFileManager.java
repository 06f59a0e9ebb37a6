/*
 * Loads and saves an object's state as UTF-8 XML, leaving the element-level work to the subclass's
 * readXML and writeXML. Reading runs from readXMLFile, which opens the file, to
 * readInputStreamXML, which parses the stream into a DOM document and hands its root element to
 * readXML. Writing runs from writeXMLFile, which creates missing parent directories and opens the
 * file, to writeOutputStreamXML, which writes the XML declaration, calls writeXML and closes the
 * stream. The four concrete methods are synchronized on the instance, so a read and a write on one
 * manager never overlap.
 */
package bof.complexreport.base;

import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class XMLFileManager {

    /**
     * Read xml  document.
     * 
     * @param contextNode root element
     */
    public abstract void readXML(Element contextNode);
    
    /**
     * Write xml document.
     * 
     * @param writer writer
     */
    public abstract void writeXML(PrintWriter writer);
    
    private static final Logger log = Logger.getLogger(XMLFileManager.class);
 
    /**
     * Reads a xml file.
     * 
     * @param xmlFile xml file to read
     */
    public synchronized void readXMLFile(File xmlFile) {
        // A null or nonexistent file is a silent no-op that leaves the current state unchanged.
        if(xmlFile == null) {
            return;
        }
        if(xmlFile != null && xmlFile.exists()) {
        	try {
	    		InputStream xmlInputStream = new FileInputStream(xmlFile);
	    		readInputStreamXML(xmlInputStream);
	    		xmlInputStream.close();
        	} catch (Exception exp) {
        		// Parse failures, rethrown by readInputStreamXML as a RuntimeException, end up
        		// here and are only logged.
        		log.error(exp.getMessage(), exp);
        	}
        }
    }

     

    /**
     * Reads a xml from the input stream.
     * 
     * @param inputStream input stream
     */
    public synchronized void readInputStreamXML(InputStream inputStream) {
        Document doc;
        try {
            doc = BaseCoreUtils.parseXML(inputStream, "UTF8");
        } catch(Exception e) {
        	log.error(e.getMessage(), e);
            // The rethrown exception keeps only the message; the full cause goes to the log just
            // above.
            throw new RuntimeException(e.getMessage());
        }
        
        if(doc == null) {
            return;
        }
                
        try {
            // Failures inside the subclass's readXML are logged, not passed to the caller.
            readXML(doc.getDocumentElement());
        } catch(Exception exp) {
            FRCoreContext.log(exp);
        }
    }

    /**
     * Write information to aXml file.
     * 
     * @param xmlFile xml file to write
     */
    public synchronized void writeXMLFile(File xmlFile) {
        if(xmlFile == null) return;
        
        if(!xmlFile.getParentFile().exists()) {
            Utils.mkdirs(xmlFile.getParentFile());
        }

        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(xmlFile);
            // writeOutputStreamXML closes this stream once writing is done.
            writeOutputStreamXML(outputStream);
        } catch(IOException ioe) {
            FRCoreContext.log(Level.SEVERE, "Write XML file: " +  xmlFile, ioe);
        }

    }

    /**
     * Writes xml to output stream.
     *
     * @param  outputStream output stream
     */
    public synchronized void writeOutputStreamXML(OutputStream outputStream) {
        PrintWriter writer;
        
        try {
            writer = new PrintWriter(new OutputStreamWriter(outputStream, "UTF8"));
        } catch(UnsupportedEncodingException exp) {
            writer = new PrintWriter(new OutputStreamWriter(outputStream));
        }
            
        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");

        writeXML(writer);
        
        writer.flush();
        // Closing the writer also closes the stream the caller passed in.
        writer.close();
    }
}
