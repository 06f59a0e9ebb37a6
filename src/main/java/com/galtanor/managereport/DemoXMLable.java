/*
 * Holds a cell range, as start row and column plus their spans, and persists it as a single
 * Demo_Info XML element. All four values are -1 until they are set or read from XML.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class DemoXMLable implements XMLable{
	private static final long serialVersionUID = 6513126678393265712L;
	private int row =-1;
	private int rowSpan =-1;
	private int col =-1;
	private int colSpan =-1;
	
	public DemoXMLable() {
		
	}
	
	/**
	 * Each attribute is parsed only when present, so a missing one keeps its current value; a
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public void readXML(Element reportElement) {
		String tmpVal;
		if((tmpVal = BaseUtils.getAttrValue(reportElement,"row"))!=null){
			row = Integer.parseInt(tmpVal);
		}
		if((tmpVal = BaseUtils.getAttrValue(reportElement,"rowSpan"))!=null){
			rowSpan = Integer.parseInt(tmpVal);
		}
		if((tmpVal = BaseUtils.getAttrValue(reportElement,"col"))!=null){
			col = Integer.parseInt(tmpVal);
		}
		if((tmpVal = BaseUtils.getAttrValue(reportElement,"colSpan"))!=null){
			colSpan = Integer.parseInt(tmpVal);
		}
	}

	@Override
	public void writeXML(PrintWriter pw) {
		StringBuffer attributes =new StringBuffer();
		attributes.append(" row=\"").append(this.row).append("\"");
		attributes.append(" rowSpan=\"").append(this.rowSpan).append("\"");
		attributes.append(" col=\"").append(this.col).append("\"");
		attributes.append(" colSpan=\"").append(this.colSpan).append("\"");
		
		
		// Printed with a leading space and no line break; a range at row 2 spanning 3 rows writes
		// row="2" rowSpan="3", then col and colSpan, in that order.
		pw.print(" <Demo_Info");
		pw.print(attributes);
		pw.print(" />");
	}
	
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
	
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public int getRowSpan() {
		return rowSpan;
	}
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}
	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	public int getColSpan() {
		return colSpan;
	}
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}
	

}
