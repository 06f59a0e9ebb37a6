package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.TableData;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table data backed by an instance of the named class, created on first use and cast to TableData;
 * every query delegates to it.
 */
public class ClassTableData extends AbstractTableData implements XMLable {
    private String className;
    /**
     * Stays null until first use. Once created it is never replaced, so a later setClassName does
     * not change the delegate.
     */
    private TableData returnTableData = null;
    
    /**
    * Constructor
    */
    public ClassTableData() {

    }

    /**
    * Constructor.
    * @param className the class name of the class
    */
    public ClassTableData(String className) {
        setClassName(className);
    }

    /**
    * Return the class name.
    * @return the class name of the class
    */
    public String getClassName() {
        return className;
    }

    /**
    * Set the class name.
    * @param className the class name of the class
    */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Uses the class's no-arg constructor. On failure, the class name and exception are logged and
     * the delegate stays null, so the next call tries again.
     */
    private void checkInTableData(){
        if(returnTableData==null) {
    	    try {
        		returnTableData = (TableData)FRCoreContext.classForNameWithClasses(getClassName()).newInstance();
    	    } catch (Exception exp){
        		FRCoreContext.log("ClassName: " + getClassName());
        		FRCoreContext.log(exp);
    	    }
    	}
    }

    /**
    * Returns the number of columns in the model.
    * @return Get number of columns
    */
    public int getColumnCount(){
        checkInTableData();
    	return returnTableData.getColumnCount();
    }

    /**
    * Returns the name of the column at <code>columnIndex</code>.
     *
     * @param columnIndex the index of column
    * @return Get name of the column
    */
    public String getColumnName(int columnIndex){
        checkInTableData();
    	return returnTableData.getColumnName(columnIndex);
    }

    /**
    * Returns the number of rows in the model.
    * @return Get number of the row
    */
    public int getRowCount() {
        checkInTableData();        
        return returnTableData.getRowCount();
    }

    /**
    * Returns the value for the data at <I>columnIndex<I> and
    * <I>rowIndex<I>.
     *
     * @param rowIndex the index of row
     * @param columnIndex the index of column
    * @return Returns Object
    */
    public Object getValueAt(int rowIndex, int columnIndex) {
        checkInTableData();
        return returnTableData.getValueAt(rowIndex, columnIndex);
    }

    /**
     * Return the parameter array.
     * @return the parameter array.
     */
    public Parameter[] getParameters() {
        checkInTableData();        
        return returnTableData.getParameters();
    }    

    /**
     * Set the parameter array.
     *
     * @param parameters the parameter array.
     */
    public void setParameters(Parameter[] parameters) {
        checkInTableData();        
        returnTableData.setParameters(parameters);
    }

    /**
    * Release all resources.
    * @throws Exception all kinds of Exception
    */
    public void release() throws Exception {
        // Even release creates the delegate if none exists yet.
        checkInTableData();        
        returnTableData.release();
    }

    /**
    * Returns a string object.
    * @return Returns String object
    */
    public String toString() {
        return "ClassTableData[Class:" + getClassName()+"]";

    }

    /**
    * Returns a clone of this object.
    * @return Returns clone object.
     * @throws CloneNotSupportedException The object can not be cloned.
    */
    public Object clone() throws CloneNotSupportedException {
        // Only the class name is copied; the clone creates its own delegate on first use, and
        // state held by this delegate is not carried over.
        return new ClassTableData(getClassName());
    }

    /**
    * Reads the class name and the wrapped table data from XML.
     *
     * @param element the XML Element
    */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for(int i = 0, len = nodeList.getLength(); i < len; i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpTagName = tmpElem.getTagName();
                String tmpVal;
                if(tmpTagName.equals("ClassTableDataAttr")) {
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "className"))!=null) {
                        setClassName(tmpVal);
                    }
                }
            }
        }
        // The wrapped table data writes its elements beside ClassTableDataAttr, so it reads them
        // from this same element.
        if (getClassName() != null) {
            // Must run before the delegate's readXML below, which only happens if the class could
            // be instantiated.
            checkInTableData();
        }
        // Only AbstractTableData delegates read XML; other TableData delegates get nothing from
        // the file.
        if (returnTableData instanceof AbstractTableData) {
        	((AbstractTableData)returnTableData).readXML(element);
        }
    }

    /**
    * Writes the class name and the wrapped table data as XML.
     *
     * @param writer the output writer
    */
    public void writeXML(PrintWriter writer) {
        // Does not create the delegate. If none exists yet, only ClassTableDataAttr is written.
        writer.println("<ClassTableDataAttr className=\"" + getClassName() + "\" />");
        if (returnTableData instanceof AbstractTableData) {
        	((AbstractTableData)returnTableData).writeXML(writer);
        }
    }

}
