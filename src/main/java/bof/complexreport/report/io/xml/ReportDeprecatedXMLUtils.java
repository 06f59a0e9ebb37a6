/*
 * Reads named datasources saved in the older XML layout and turns them into NameObject pairs of a
 * name and table data. readNamedDatasource_2006_02 picks a reader by the class attribute. The JDBC
 * reader builds a DBTableData from its Attributes, database, Query and Parameters children. The
 * class reader builds a ClassTableData from the Attributes child alone.
 */
package bof.complexreport.report.io.xml;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.NameObject;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.JDBCDatabase;
import bof.complexreport.report.parameter.DefaultParameter;
import bof.complexreport.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 老版本Report导入XML工具类
 */
public class ReportDeprecatedXMLUtils {

    /**
     * Only the suffix of the class attribute is checked, so any package prefix works, for example
     * "a.b.JDBCNamedDatasource". A missing or unmatched class yields null.
     */
    public static NameObject readNamedDatasource_2006_02(Element element){
        String tmpVal = null;
        if ((tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
        	if(tmpVal.endsWith(".NamedJDBCDatasource") || tmpVal.endsWith(".JDBCNamedDatasource")) {
        		return readNamedJDBCDatasource_2006_02(element);
        	} else if(tmpVal.endsWith(".ClassNamedDatasource")) {
        		return readNamedClassDatasource_2006_02(element);
        	}
        }
        return null;
     }

     /**
      * Children may come in any order. The name stays null if no Attributes child carries a name
      * attribute.
      */
     private static NameObject readNamedJDBCDatasource_2006_02(Element element) {
     	String name = null;
     	DBTableData dbTableData = new DBTableData();

        String tmpVal = null;
        Node node = null;
        NodeList nodeList = element.getChildNodes();
         for (int i = 0; i < nodeList.getLength(); i++) {
         	node = nodeList.item(i);
             if (node instanceof Element) {
                 Element tmpElem = (Element) node;
                 String tmpTagName = tmpElem.getTagName();
                 if (tmpTagName.equals("Attributes")) {
                	 if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                		 name = tmpVal;
                     }
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "type")) != null) {
                         // The type attribute must be an integer string; otherwise
                         // Integer.parseInt throws NumberFormatException, which propagates to the
                         // caller.
                         dbTableData.setType(Integer.parseInt(tmpVal));
                     }
                 } else if (tmpTagName.equals("NamedJDBCDatabase") || tmpTagName.equals("JDBCNamedDatabase")) {
                	 // A database already present on the table data is reused, so several database
                	 // children merge into one JDBCDatabase. The cast below requires that existing
                	 // database to be a JDBCDatabase.
                	 Database database = dbTableData.getDatabase();
                	 if(database == null) {
                		 database = new JDBCDatabase();
                		 dbTableData.setDatabase(database);
                	 }
                	 JDBCDatabase jdbcDatabase = (JDBCDatabase)database;

                     //驱动
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "driver")) != null) {
                    	 jdbcDatabase.setDriver(tmpVal);
                     }
                     //URL
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "url")) != null) {
                    	 jdbcDatabase.setURL(tmpVal);
                     }
                     //用户
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "user")) != null) {
                    	 jdbcDatabase.setUser(tmpVal);
                     }
                     //密码
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "password")) != null) {
                    	 // The stored password string goes through ReportXMLUtils.unPasswordString
                    	 // before it is set on the database.
                    	 jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(tmpVal));
                     }
                     //字符集 
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "originalCharsetNamee")) != null) {
                    	 jdbcDatabase.setOriginalCharsetName(tmpVal);
                     }
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "newCharsetName")) != null) {
                    	 jdbcDatabase.setNewCharsetName(tmpVal);
                     }
                 } else if (tmpTagName.equals("Query")) {
                     // If there are several Query children, the last one with a value wins.
                     if ((tmpVal = BaseUtils.getElementValue(tmpElem)) != null) {
                    	 dbTableData.setQuery(tmpVal);
                     }
                 } else if (tmpTagName.equals("Parameters")) {
                     // Only children named Parameter are kept. Each is created as a
                     // DefaultParameter with an empty name before its readXML reads the element.
                     List parameterList = new ArrayList();
                     NodeList parameterNodes = tmpElem.getChildNodes();
                     
                     for (int j = 0; j < parameterNodes.getLength(); j++) {
                         Node parameterNode = parameterNodes.item(j);
                         if (parameterNode instanceof Element) {
                             Element parameterElem = (Element) parameterNode;
                             String parameterName = parameterElem.getNodeName();
                             if (parameterName.equals("Parameter")) {
                                 Parameter parameter = new DefaultParameter("");
                                 parameter.readXML(parameterElem);
                                 parameterList.add(parameter);
                             }
                         }
                     }
                     
                     // A Parameters element with no Parameter children leaves the table data's
                     // parameters untouched instead of setting an empty array.
                     if (parameterList.size() > 0) {
                     	Parameter[] parameters = new Parameter[parameterList.size()];
                         parameterList.toArray(parameters);
                         dbTableData.setParameters(parameters);
                     }
                 }
             }
         }

         // The name may be null here, alongside fully or partly filled table data.
         return new NameObject(name,dbTableData);
     }

     /**
      * Only the Attributes child is examined, and from it only the name and className attributes.
      * Any other child is ignored.
      */
     private static NameObject readNamedClassDatasource_2006_02(Element element) {
    	String name = null;
     	ClassTableData classTableData = new ClassTableData();
     	
        String tmpVal = null;
        Node node = null;
        NodeList nodeList = element.getChildNodes();
         for (int i = 0; i < nodeList.getLength(); i++) {
         	node = nodeList.item(i);
             if (node instanceof Element) {
                 Element tmpElem = (Element) node;
                 String tmpTagName = tmpElem.getTagName();
                 if (tmpTagName.equals("Attributes")) {
                	 if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                		 name = tmpVal;
                     }
                     if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "className")) != null) {
                    	 classTableData.setClassName(tmpVal);
                     }
                 }
             }
         }
         // As with the JDBC reader, the name is null when no Attributes child supplies one.
         return new NameObject(name,classTableData);
     }
}
