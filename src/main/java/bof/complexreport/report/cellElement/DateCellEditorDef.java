/*
 * Holds the format text for a date cell editor, starting as MM/dd/yyyy. readXML takes it from the
 * format attribute of an Attribute child and keeps the current text when none is found. writeXML
 * writes it back in that same form, encoded for use inside an XML attribute.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DateCellEditorDef extends AbstractCellEditorDef {

	/**
	 * 日期格式
	 */
	private String formatText = "MM/dd/yyyy";  

	public String getFormatText() {
		return formatText;
	}

	public void setFormatText(String formatText) {
		this.formatText = formatText;
	}
	
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();

				String tmpVal;
				if (name.equals("Attribute")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "format")) != null) {
						setFormatText(tmpVal);
					}					
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<Attribute format=\"" + BaseXMLUtils.xmlAttrEncode(getFormatText()) + "\" />");
	}
}
