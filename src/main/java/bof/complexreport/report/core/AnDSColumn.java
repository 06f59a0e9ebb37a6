/*
 * Holds a data set name, its display name and a Column, and round-trips them through XML. writeXML
 * emits one self-closing AnDSColumn element from the two names plus whatever Column.writeXML
 * prints, and readXML reads the same attributes back from an Element.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.painter.core.Column;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public class AnDSColumn implements Serializable,Cloneable {

	private String dsName;
	private String dsDisplayName;
	private Column column;
	
	public String getDsName() {
		return dsName;
	}
	
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	
	public String getDsDisplayName(){
		return dsDisplayName;
	}
	
	public void setDsDisplayName(String dsDisplayName){
		this.dsDisplayName=dsDisplayName;
	}
	
	public Column getColumn() {
		return column;
	}
	
	public void setColumn(Column column) {
		this.column = column;
	}
	
	/**
	 * 返回dsDisplayName.Column
	 */
	public String toString(){
		return this.dsDisplayName+"."+this.column;
	}
	
	public void writeXML(PrintWriter writer) {
		writer.print("<AnDSColumn");
		// String.valueOf turns a null name into the text "null", so a null field is written out,
		// and later read back, as that literal string.
		writer.print(" dsName=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(this.dsName)) + "\"");
		writer.print(" dsDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(this.dsDisplayName)) + "\"");
		// Column.writeXML must print attributes only, because the element is closed right after
		// it.
		Column.writeXML(writer, this.column);
		writer.print(" />");
	}
	
	public void readXML(Element ob) {
		String tmpVal;
		// A missing attribute leaves the field as it was, while column is always replaced by the
		// result of Column.readXML.
		if ((tmpVal = BaseUtils.getAttrValue(ob, "dsName")) != null) {
			this.setDsName(tmpVal);
		}
		if ((tmpVal = BaseUtils.getAttrValue(ob,"dsDisplayName")) != null){
			this.setDsDisplayName(tmpVal);
		}
		this.column=Column.readXML(ob);
	}
	
}
