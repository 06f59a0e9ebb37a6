/*
 * Table data serving a fixed in-memory table of ten rows and two name columns. The accessors index
 * straight into the arrays, so an out-of-range index throws ArrayIndexOutOfBoundsException. On
 * save it writes two Attributes elements after the superclass output. On load it collects the user
 * and password attributes of any Attributes child element into a map.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.data.AbstractTableData;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DemoTableData extends AbstractTableData {
	private String[] columnNames;
    private Object[][] rowData;
    private Map<String,Object> attributes =new HashMap<String,Object>();
    
    public DemoTableData(){
    	String[] columnNames = new String[] {"FirstName", "LastName"};
    	
    	Object[][] datas =new Object[][] {
                {"Nicole", "Kidman"},{"Jennifer", "Aniston"},{"Scarlett", "Johannson"},
                {"Britney", "Spears"},{"Rachel", "Steven"},{"Angelina", "Jolie"},
                {"Elisha", "Cuthbert"},{"Catherine", "Jones"},{"Jennifer", "Lopez"},
                {"Sophie", "Marceau"}};
    	
    	// The local arrays shadow the fields of the same name, so they are assigned to the fields
    	// explicitly here.
    	this.columnNames =columnNames;
    	this.rowData =datas;
    	
    	FRContext.getFRContext().getDatasourceManager().getTableData("testArr");
    }
    
    
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public int getRowCount() {
		return rowData.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return rowData[rowIndex][columnIndex];
	}

	@Override
    public void writeXML(PrintWriter pw) {
		super.writeXML(pw);
		
		// Each attribute goes in its own Attributes element; readXML scans every Attributes child,
		// so both values are found.
		pw.println("<Attributes user=\"admin\" />");
		pw.println("<Attributes password=\"PASSWORD_PLACEHOLDER\" />");
    }
	
	@Override
	public void readXML(Element reportElement) {
		super.readXML(reportElement);
		NodeList nodeList = reportElement.getChildNodes();
		 for (int i = 0; i < nodeList.getLength(); i++) {
             Node tmpNode = nodeList.item(i);
             String tmpName;
             // The instanceof check skips text and whitespace nodes; when several Attributes
             // elements carry the same key, the last one read wins.
             if (tmpNode instanceof Element && "Attributes".equals((tmpName = tmpNode.getNodeName()))) {
             	String tmpValue;
             	if((tmpValue = BaseUtils.getAttrValue((Element)tmpNode,"user"))!=null){
             		attributes.put("user", tmpValue);
             	}
             	if((tmpValue = BaseUtils.getAttrValue((Element)tmpNode,"password"))!=null){
             		attributes.put("password", tmpValue);
             	}
             }
		 }
    }
}
