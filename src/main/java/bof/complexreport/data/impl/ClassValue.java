package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.Value;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class creates input value from class.
 */
public class ClassValue implements Value, XMLable {

    /**
     * Value produced by an instance of the named class, created with its no-arg constructor on the
     * first getValue and then cached.
     */
    private String className = "";

    /**
     * Transient, so a serialized copy keeps only the class name and recreates the instance on
     * first getValue.
     */
    private transient Value value = null;

    /**
     * Constructor.
     */
    public ClassValue() {

    }

    /**
     * Constructor.
     * @param className the class name.
     */
    public ClassValue(String className) {
        this.className = className;
    }

    /**
     * Return the class name.
     * @return the class name.
     */
    public String getClassName() {
        return className;
    }

    /**
     * Set the class name.
     * @param className the class name.
     */
    public void setClassName(String className) {
        // Does not reset a cached value; an instance already created keeps being used.
        this.className = className;
    }

    /**
     * Return the value.
     * @param parameterMap the parameter map.
     * @return the return value.
     */
    public Object getValue(Map parameterMap) {
        // If instantiation fails, the exception is only logged and value stays null.
        if (value == null){
            try {
                value = (Value)FRCoreContext.classForNameWithClasses(className).newInstance();
            } catch (Exception exp){
                FRCoreContext.log(exp);
            }
        }
        return value.getValue(parameterMap);
    }

    /**
     * Return a string object.
      * @return a string object.
     */
    public String toString() {
        return "ClassValue[Class:" + getClassName()+"]";
    }

    /**
    * Reads the class name from XML.
    */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for(int i = 0, len = nodeList.getLength(); i < len; i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpTagName = tmpElem.getTagName();
                String tmpVal;
                if(tmpTagName.equals("ClassValueAttr")) {
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "className"))!=null) {
                        setClassName(tmpVal);
                    }
                }
            }
        }
    }

    /**
    * Writes the class name as XML.
    */
    public void writeXML(PrintWriter writer) {
        writer.println("<ClassValueAttr className=\"" + getClassName() + "\" />");
    }

    /**
     * Clone the object.
     * @return the clone object.
     */
    public Object clone() throws CloneNotSupportedException {
        // Only the class name is copied; the clone creates its own instance.
        return new ClassValue(getClassName());
    }
}
