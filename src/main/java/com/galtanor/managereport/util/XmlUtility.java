/*
 * Converts between DOM nodes and XML text or streams, creates empty documents and streaming SAX
 * serializers, and finds child elements and adds SAX attributes. Writing uses a transformer built
 * without a stylesheet, which copies the node unchanged, and parsing uses a fresh DOM builder with
 * external entities switched off.
 */
package com.galtanor.managereport.util;

import com.galtanor.GaltaNorException;
import com.galtanor.ManageReportDesignerErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Static helpers that wrap the JAXP and DOM checked exceptions in GaltaNorException with
 * XML_ERROR.
 */
public class XmlUtility
{
	/**
	 * Serializes into an in-memory writer and returns its whole contents as one string.
	 */
	public static String save (Node doc)
	{
		StringWriter writer = new StringWriter();
		save (doc, new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * The stream is written to but not closed by this method.
	 */
	public static void save (Node doc, OutputStream os)
	{
		save (doc, new StreamResult(os));
	}

	protected static void save (Node doc, Result result)
	{
		try
		{
			// A new factory and transformer are created on each call.
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer();
			trans.transform(new DOMSource(doc), result);
		}
		catch (TransformerConfigurationException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
		catch (TransformerException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
	}

	public static Document parse (String xml)
	{
		// The text is trimmed first, because anything before an XML declaration makes the parse
		// fail; a null string throws NullPointerException here, before the try block wraps errors.
		return parseInputSource (
			new InputSource(new StringReader(xml.trim())));
	}

	public static Document parse (InputStream is)
	{
		return parseInputSource(new InputSource(is));
	}

	public static Document parseInputSource (InputSource is)
	{
		try
		{
			// If the parser rejects either feature, setFeature throws
			// ParserConfigurationException, which is wrapped like the other failures.
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			return doc;
		}
		catch (ParserConfigurationException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
		catch (IOException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
		catch (SAXException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
		catch (NullPointerException ex)
		{
			// A NullPointerException raised inside the try block is also reported as XML_ERROR.
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
	}

	/**
	 * Returns an empty document with no root element.
	 */
	public static Document newDocument()
	{
		try
		{
			return  DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (ParserConfigurationException ex)
		{
			throw new GaltaNorException (
				ManageReportDesignerErrorCode.XML_ERROR, ex);
		}
	}

    /**
     * Returns a SAX handler that writes the events it receives to the stream as XML; the caller
     * drives it from startDocument to endDocument.
     */
    public static TransformerHandler newTransformerHandler(OutputStream out) {
        try {
            TransformerHandler handler =
                ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
            handler.setResult(new StreamResult(out));
            return handler;
        } catch (TransformerConfigurationException e) {
            throw new GaltaNorException(
            		ManageReportDesignerErrorCode.XML_ERROR, e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new GaltaNorException(
            		ManageReportDesignerErrorCode.XML_ERROR, e);
        }
    }
    
    /**
     * Works like the stream form but writes characters to the given writer.
     */
    public static TransformerHandler newTransformerHandler(Writer writer) {
        try {
            TransformerHandler handler =
                ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
            handler.setResult(new StreamResult(writer));
            return handler;
        } catch (TransformerConfigurationException e) {
            throw new GaltaNorException(
            		ManageReportDesignerErrorCode.XML_ERROR, e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new GaltaNorException(
            		ManageReportDesignerErrorCode.XML_ERROR, e);
        }
    }

    /**
     * Scans only direct children in document order and returns the first element whose node name
     * equals the name exactly, prefix included. Text, comment and other non-element nodes are
     * skipped, and null means no match.
     */
    public static Element getChildElementByTagName (Element parent, String name)
    {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE &&
                node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

	/**
	 * A null value leaves the attribute out instead of writing it empty. The name goes in as the
	 * qualified name, with empty namespace, local name and type.
	 */
	public static void addAttribute(AttributesImpl attrs, String name, String value) {
		if (value != null) {
			attrs.addAttribute("", "", name, "", value);
		}
	}

	/**
	 * Writes the constant's name(), so a constant RED becomes "RED"; a null value leaves the
	 * attribute out.
	 */
	public static void addAttribute(AttributesImpl attrs, String name, Enum value) {
		if (value != null) {
			attrs.addAttribute("", "", name, "", value.name());
		}
	}
}
