/*
 * Holds named column values together with a list of key column names and a flag that is stored as
 * noExecuteHasNull. Names and values live in two parallel lists paired by index, and key names sit
 * in a separate list. readXML replaces the contents from Column and Attributes child elements,
 * using readColumnValue to turn each column's first recognized child element into a value.
 * writeXML emits the same element shapes. clone gives the copy its own lists and copies ColumnRow
 * and Parameter values, and toString renders a column list followed by a values list.
 */
package bof.complexreport.data;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;

import com.galtanor.managereport.metric.Attribute;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The methods here that add or clear columns change both lists together, so index i of the name
 * list pairs with index i of the value list; keyColumnNameList is separate and is not checked
 * against the column names.
 */
public class UpdateInsertRow implements Cloneable, Serializable, XMLable{
	
	//没有值不执行的，包括cell，参数
	private boolean notExecuteHasNull = false;
	
	//主键列名
	private List keyColumnNameList = new ArrayList();
	
	//列名数组
	private List columnNameList  = new ArrayList();
	
	//列值数组
	private List columnValueList = new ArrayList();

    /**
     * Return notExecuteHasNull
     */
	public boolean isNotExecuteHasNull(){
		return notExecuteHasNull;
	}

    /**
     * Set notExecuteHasNull
     */
    public void setNotExecuteHasNull(boolean notExecuteHasNull){
    	this.notExecuteHasNull = notExecuteHasNull;
    }

    /**
     * Return keyColumnNameCount
     */
    public int getKeyColumnNameCount(){
    	return keyColumnNameList.size();
    }

    /**
     * Add keyColumnName to keyColumnNameList
     */
    public void addKeyColumnName(String keyColumnName){
        // There is no duplicate check: adding the same name twice stores it twice and raises
        // getKeyColumnNameCount by two.
        keyColumnNameList.add(keyColumnName);
    }

    /**
     * Return keyColumnName in keyColumnNameList from index
     */
    public String getKeyColumnName(int index){
        // The index must be below getKeyColumnNameCount, or ArrayList throws
        // IndexOutOfBoundsException.
        return (String)keyColumnNameList.get(index);
    }

    /**
     * Whether keyColumnNameList is contains keyColumnName
     */
    public boolean containsKeyColumnName(String keyColumnName){
    	return keyColumnNameList.contains(keyColumnName);
    }

    /**
     * Remove all keyColumnName from keyColumnNameList
     */
    public void removeKeyColumnNames(){
        keyColumnNameList.clear();
    }

    /**
     * Return columnNameValueCount
     */
    public int getColumnNameValueCount(){
    	return columnNameList.size();
    }

    /**
     * Put columnName and columnValue to columnNameList
     */
    public void putColumnNameValue(String columnName, Object value){
    	// Names are matched with equals, so putting a name again replaces its value in place:
    	// put("a",1), put("b",2), put("a",3) leaves names [a, b] and values [3, 2].
    	int idex = columnNameList.indexOf(columnName);
    	if(idex < 0){
    		// Both lists grow together so the new value lands at the same index as its name.
    		columnNameList.add(columnName);
			columnValueList.add(value);
    	}else{
    		columnValueList.set(idex, value);
    	}
    }

    /**
     * Return columnName in columnNameList from index
     */
    public String getColumnName(int index){
        return (String)columnNameList.get(index);
    }

    /**
     * Return columnValue in columnValue list from index
     */
    public Object getColumnValue(int index){
        return columnValueList.get(index);
    }

    /**
     * Return columnValue from columnName
     */
    public Object getColumnValue(String columnName){
    	// Returns null both for an unknown name and for a name whose stored value is null.
    	int cIndex = columnNameList.indexOf(columnName);
    	if(cIndex < 0){
    		return null;
    	}
    	return columnValueList.get(cIndex);
    }

    /**
     * set column value from index
     */
    public void setColumnValue(int index, Object value){
    	// Changes only the value; the index must already exist, since set cannot append.
    	columnValueList.set(index, value);
    }

    /**
     * Remove all columnName and columnValue
     */
    public void removeColumnNameValues(){
        columnNameList.clear();
        columnValueList.clear();
    }

	/**
	 * 读取xml
	 */
	public void readXML(Element element) {
		// Clearing first makes a read replace the columns and keys rather than merge into them;
		// notExecuteHasNull is not reset and changes only if an Attributes element carries the
		// attribute.
		removeKeyColumnNames();
        removeColumnNameValues();

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) (node);

                String name = tmpElem.getNodeName();

                if ("Column".equals(name)) {
                    String columnName = null;
                    String tmpVal;

                    // Without a name attribute columnName stays null, and the value is stored
                    // under a null name.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        columnName = tmpVal;
                    }

                    // Boolean.valueOf yields true only for "true" in any letter case, so any other
                    // text leaves the column out of the key list.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isKey")) != null) {
                        if (Boolean.valueOf(tmpVal).booleanValue()) {
                            addKeyColumnName(columnName);
                        }
                    }

                    Object columnValue = readColumnValue(tmpElem);
                    // A repeated Column name overwrites the earlier value but keeps the position
                    // where that name first appeared.
                    putColumnNameValue(columnName, columnValue);

                } else if("Attributes".equals(name)){
                	String tmpVal;

                	if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "noExecuteHasNull")) != null) {
                        setNotExecuteHasNull(Boolean.valueOf(tmpVal).booleanValue());
                    }
                }
            }
        }
	}

    /**
     * Scans the child elements in order and returns a value built from the first one whose tag it
     * recognizes, skipping text nodes and other elements; with no match the value is an empty
     * string.
     */
    private Object readColumnValue(Element element) {
        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) (node);
                String tmpName = tmpElem.getNodeName();
                
            	if("AttributeRow".endsWith(tmpName)) {
                    Attribute attribute = new Attribute();
                    // DOM getAttribute returns an empty string for a missing attribute, so id and
                    // text are never null here.
                    attribute.setId(tmpElem.getAttribute("id"));
                    attribute.setName(tmpElem.getAttribute("text"));

                    return attribute;

                } else if ("Parameter".equals(tmpName)) {
                    Parameter parameter = new DefaultParameter();
                    parameter.readXML(tmpElem);
                    return parameter;
                } else if ("Object".equals(tmpName) || "O".equals(tmpName)) {
                    // Both the Object and the O tag are read through ReportXMLUtils.readObject.
                    return ReportXMLUtils.readObject(tmpElem);
                } else if("ColumnRow".endsWith(tmpName)){
                	ColumnRow columnRow = new ColumnRow();
                	
                	String tmpVal;

                    // A missing column or row attribute leaves the ColumnRow's default; a
                    // non-numeric one makes Integer.parseInt throw NumberFormatException.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null) {
                        columnRow.setColumn(Integer.parseInt(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null) {
                        columnRow.setRow(Integer.parseInt(tmpVal));
                    }

                    return columnRow;
                }
            }
        }

        return "";
    }

	/**
	 * 写xml
	 */
	public void writeXML(PrintWriter writer) {
		// This element is written first, but readXML accepts the Attributes element in any
		// position among the children.
		writer.println("<Attributes noExecuteHasNull=\"" + isNotExecuteHasNull() + "\" />");
		
		String columnName = null;
        int columnNameValueCount = getColumnNameValueCount();

        // isKey is derived for each written column, so a key name that is not also a column name
        // is not written and is gone after a write and read.
        for (int i = 0; i < columnNameValueCount; i++) {
            columnName = getColumnName(i);

            // The name, and the AttributeRow id and text below, are XML-encoded.
            writer.println("<Column isKey=\"" + containsKeyColumnName(columnName) + "\"" + " name=\""
                            + BaseXMLUtils.xmlAttrEncode(columnName) + "\">");

            Object columnValue = getColumnValue(i);

            // The type checks mirror the tags readColumnValue accepts; any other value, including
            // the empty string, goes through ReportXMLUtils.writeObject.
            if (columnValue instanceof Attribute) {
                Attribute columnRow = (Attribute) (columnValue);
                writer.println("<AttributeRow id=\"" + BaseXMLUtils.xmlAttrEncode(columnRow.getId())
                                + "\" text=\"" + BaseXMLUtils.xmlAttrEncode(columnRow.getName())
                                + "\"/>");
            } else if (columnValue instanceof Parameter) {
                ((Parameter) columnValue).writeXML(writer);

            } else if (columnValue instanceof ColumnRow) {
        		ColumnRow columnRow = (ColumnRow) (columnValue);
        		writer.println("<ColumnRow column=\"" + columnRow.getColumn()
        				+ "\"" + " row=\"" + columnRow.getRow()
        				+ "\"/>");
            } else {
                ReportXMLUtils.writeObject(writer, columnValue);
            }

            writer.println("</Column>");
        }
	}

	/**
	 * 最原始的构造序列
	 */
	public String toString() {
        // For names [a, b] and values [1, x] this returns "(a, b) values(1, x)"; with no columns
        // it returns " values()". Values are appended with their toString, unquoted.
        StringBuffer sbuf = new StringBuffer();
        
        if(getColumnNameValueCount() > 0) {
            sbuf.append("(");
            
            for(int i = 0; i < getColumnNameValueCount(); i++) {
            	if(i != 0) {
            		sbuf.append(", ");
            	}

            	sbuf.append(getColumnName(i));
            }

            sbuf.append(")");
        }
        
        sbuf.append(" ");
        sbuf.append("values(");
        
        if(getColumnNameValueCount() > 0) {
            for(int i = 0; i < getColumnNameValueCount(); i++) {
            	if(i != 0) {
            		sbuf.append(", ");
            	}

            	sbuf.append(getColumnValue(i));
           }
        }
        
        sbuf.append(")");
        
        return sbuf.toString();
	}
	
	/**
	 * 返回对象的一份copy
	 */
	public Object clone() throws CloneNotSupportedException {
        // super.clone copies notExecuteHasNull; the three lists are then replaced, so changes to
        // the copy's lists do not reach this row.
        UpdateInsertRow newUpdateInsertRow = (UpdateInsertRow)super.clone();

        List newKeyColumnNameList = new ArrayList();

        for (int i = 0; i < getKeyColumnNameCount(); i++) {
            newKeyColumnNameList.add(getKeyColumnName(i));
        }

        newUpdateInsertRow.keyColumnNameList = newKeyColumnNameList;

        List newColumnNameList = new ArrayList();
        List newColumnValueList = new ArrayList();
        
        for(int i = 0; i < getColumnNameValueCount(); i++) {
        	newColumnNameList.add(getColumnName(i));
        	
        	Object oldObj = getColumnValue(i);
        	
        	// ColumnRow and Parameter values are cloned; any other value object is shared between
        	// the two rows.
        	if(oldObj instanceof ColumnRow) {
        		newColumnValueList.add(((ColumnRow) oldObj).clone());
        	}else if(oldObj instanceof Parameter) {
        	    newColumnValueList.add(((Parameter) oldObj).clone());
        	}else{
        	    newColumnValueList.add(oldObj);
        	}
        }
        
        newUpdateInsertRow.columnNameList = newColumnNameList;
        newUpdateInsertRow.columnValueList = newColumnValueList;
        
        return newUpdateInsertRow;
	}

	/**
	 * Returns the live list, so changes through it change this row; changing only the name list or
	 * only the value list breaks their index pairing.
	 */
	public List getKeyColumnNameList() {
		return keyColumnNameList;
	}

	public List getColumnNameList() {
		return columnNameList;
	}

	public List getColumnValueList() {
		return columnValueList;
	}
}
