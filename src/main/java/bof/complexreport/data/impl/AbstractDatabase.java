package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.core.SimpleDBMap;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Shared state for a database: a name, an optional pair of charset names for conversion, and the
 * table and column name maps, all read from and written to XML.
 */
public abstract class AbstractDatabase implements Database {

	/**
	 * Defaults to empty rather than null; writeXML leaves out an empty name, so it round-trips as
	 * an absent attribute and readXML keeps this default.
	 */
	private String name = "";
	/**
	 * Null means no charset was set; writeXML writes each charset attribute only when it is
	 * non-null.
	 */
	private String originalCharsetName = null;
	private String newCharsetName = null;
	private Map tableNameMap;
	private Map columnNameMap;

	/**
	 * Return the Database Name.
	 *
	 * Database Description String
	 *
	 * @return Database Name
	 */
	public String getName() {
		return name;
	}

    /**
     * Set Database Name.
     *
     * Database Name.
     *
     * @param name Database Name
     */
    public void setName(String name) {
		this.name = name;
	}

	/**
	 * Return the Database's Original Charset Name for convert.
	 *
	 * Database Original Charset Name
	 *
	 * @return Original Charset Name
	 */
	public String getOriginalCharsetName() {
		return originalCharsetName;
	}

    /**
     * Set Original Charset for convert.
     *
     * Original CharsetName.
     *
     * @param originalCharsetName Original Charset Name
     */
    public void setOriginalCharsetName(String originalCharsetName) {
		this.originalCharsetName = originalCharsetName;
	}

	/**
	 * Return the Database's New Charset Name for convert.
	 *
	 * Database New Charset Name
	 *
	 * @return New Charset Name
	 */
	public String getNewCharsetName() {
		return newCharsetName;
	}

    /**
     * Set New Charset for convert.
     *
     * New CharsetName.
     *
     * @param newCharsetName New Charset Name
     */
    public void setNewCharsetName(String newCharsetName) {
		this.newCharsetName = newCharsetName;
	}

    /**
     * Return the Database's table name map.
     *
     * Database table name map
     *
     * @return Table Name Map.
     */
    public Map getTableNameMap() {
        return tableNameMap;
    }

    /**
     * Set the Database's table name map.
     *
     * Database table name map
     *
     * @param tableNameMap Table Name Map.
     */
    public void setTableNameMap(Map tableNameMap) {
		this.tableNameMap = tableNameMap;
	}

    /**
     * Return the Database's column name map.
     *
     * Database column name map
     *
     * @return Column Name Map.
     */
    public Map getColumnNameMap() {
		return columnNameMap;
	}

    /**
     * Set the Database's column name map.
     *
     * Database column name map
     *
     * @param columnNameMap Column Name Map.
     */
    public void setColumnNameMap(Map columnNameMap) {
		this.columnNameMap = columnNameMap;
	}

        /**
     * Determines whether or not two databases are the same. Two instances of
     * <code>AbstractDatabase</code> are equal if they have the same
     * name and charsets.
     *
     * @param obj the object to compare to
     * @return <code>true</code> if the two databases are the same;
     *         <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        // Only the name and the two charset names take part; the table and column maps are
        // ignored.
        return obj instanceof AbstractDatabase &&
                (ComparatorUtils.equals(getName(), ((AbstractDatabase)obj).getName())) &&
                (ComparatorUtils.equals(getOriginalCharsetName(), ((AbstractDatabase)obj).getOriginalCharsetName())) &&
                (ComparatorUtils.equals(getNewCharsetName(), ((AbstractDatabase)obj).getNewCharsetName()));
    }

	/**
	 * Reads the attributes and the name maps of this Database from XML.
	 * 
	 * @param element the XML Element 
	 */
	public void readXML(Element element){
        NodeList nodeList = element.getChildNodes();
        for(int i = 0, len = nodeList.getLength(); i < len; i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpTagName = tmpElem.getTagName();
                // Only attributes that are present overwrite the current values, so missing ones
                // keep their defaults or earlier values.
                if("DatabaseAttr".equals(tmpTagName)){
                    String tmpVal;
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name"))!=null){
                    	setName(tmpVal);
                    }
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetName"))!=null){
                    	setOriginalCharsetName(tmpVal);
                    }
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName"))!=null){
                    	setNewCharsetName(tmpVal);
                    }
                } else if("Map".equals(tmpTagName)){
                	String name = null;
                    String tmpVal;
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name"))!=null){
                    	name = tmpVal;
                    }
                    // A Map element with no name, or with a name other than tableName or
                    // columnName, is skipped.
                    if (name != null) {
                    	if("tableName".equals(name)) {
		    	        	tableNameMap = DataXMLUtils.readXMLMap(tmpElem);
		    	        	// A SimpleDBMap is bound to this database right after it is read.
		    	        	if (tableNameMap instanceof SimpleDBMap) {
		    	        		((SimpleDBMap) tableNameMap).initDatabase(this);
		    	        	}
                    	} else if ("columnName".equals(name)) {
        		        	columnNameMap = DataXMLUtils.readXMLMap(tmpElem);
        		        	if (columnNameMap instanceof SimpleDBMap) {
        		        		((SimpleDBMap) columnNameMap).initDatabase(this);
        		        	}
                    	}
                    }
                }
			}
		}
	}

	/**
	 * Writes Element to PrintWriter
	 * 
	 * @param writer the Print Stream
	 */
	public void writeXML(PrintWriter writer){
        writer.print("<DatabaseAttr");
        // A null or empty name produces no name attribute.
        if((getName()!=null)&&(getName().length()>0)){
            writer.print(" name=\""+BaseXMLUtils.xmlAttrEncode(getName()) +"\"");
        }
		if(getOriginalCharsetName() != null) {
		    writer.print(" originalCharsetName=\"" + getOriginalCharsetName() + "\"");
		}
		if(getNewCharsetName() != null) {
			writer.print(" newCharsetName=\"" + getNewCharsetName() + "\"");
		}
        writer.println(" />");
        // Both maps follow DatabaseAttr under the names tableName and columnName that readXML
        // recognises.
        DataXMLUtils.writeXMLMap(writer, tableNameMap, "tableName");
        DataXMLUtils.writeXMLMap(writer, columnNameMap, "columnName");
	}

	/**
	 * Clones <code>this</code>.
	 *
	 * @return A clone of <code>this</code> object.
	 * @throws CloneNotSupportedException This object does not support
	 *         cloning.
	 */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the clone shares the same table and column map
		// objects.
		return super.clone();
	}
	
}
