package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A database path gets information from its parent class. Some data of a database, for example, property path, is specific
 * for Jndi-database. It is JNDI Name and Context property. This class is packaged them.
 */
public class JNDIDatabase extends AbstractDatabase {
	// JNDI Name
	private String jndiName;
	// Context, which is based on JNDI, has a Hashtable. The Hashtable is of Jndi - Database too.
	// Properties of a Jndi-Database constitute the Hashtable.
	private Hashtable contextHashtable = new Hashtable();

	public JNDIDatabase() {
		super();
	}

	/**
	 * Return JNDI name.
	 * 
	 * @return JNDI name.
	 */
	public String getJNDIName() {
		return jndiName;
	}

	/**
	 * Set JNDI name.
	 * 
	 * @param jndiName a String name.
	 */
	public void setJNDIName(String jndiName) {
		this.jndiName = jndiName;
	}

	/**
	 * Return a Hashtable.
	 * @return a Hashtable.
	 */
	public Hashtable getContextHashtable() {
		return contextHashtable;
	}

	/**
	 * Set a Hashtable.
	 * @param contextHashtable a Hashtable.
	 */
	public void setContextHashtable(Hashtable contextHashtable) {
		this.contextHashtable = contextHashtable;
	}

	/**
	 * Test whether JNDI is right.
	 * @throws Exception - throw exception when can not test.
	 */
	public void testConnection() throws Exception {
		// The Hashtable is the environment of the InitialContext. Without an
		// INITIAL_CONTEXT_FACTORY entry, jndiName is looked up relative to java:comp/env, so it is
		// the short resource name. With that entry, jndiName is resolved as is in the given
		// context.
		Context ctx = new InitialContext(this.contextHashtable);
		// support standard properties
		if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null)
			ctx = (Context) ctx.lookup("java:comp/env");

		DataSource ds = (DataSource) ctx.lookup(jndiName);
		// Opening and closing one connection proves both the lookup and the data source. Any
		// failure reaches the caller as an exception.
		Connection cn = ds.getConnection();
		cn.close();
	}
	 /**
	  * Create database connection and return the connection.
	  * @return Connection.
	  * @throws Exception - Throw exception when can not create correct connection.
	  */
	public Connection createConnection() throws Exception {
		// Resolves the name by the same rule as testConnection, so a name that passes the test
		// also works here.
		Context ctx = new InitialContext(this.contextHashtable);
		// support standard properties
		if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null)
			ctx = (Context) ctx.lookup("java:comp/env");

		DataSource ds = (DataSource) ctx.lookup(jndiName);
		Connection cn = ds.getConnection();
		// The caller owns the returned connection and must close it.
		return cn;
	}

	/**
	 * JNDI-database is the same if the super class considers them equal and the JNDI names are the same.
	 */
	public boolean equals(Object obj) {
		          // The instanceof test guards the cast. contextHashtable is not compared, so
		          // databases that differ only in context properties are equal.
		          return  super.equals(obj)
			         && obj instanceof JNDIDatabase
					 && ComparatorUtils.equals(getJNDIName(), ((JNDIDatabase) obj).getJNDIName());
	}

	public String toString(){
		return "[JNDIName:" +this.getJNDIName()+"]";
	}

	/**
	 * Read xml.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList=element.getChildNodes();

		for (int i=0;i<nodeList.getLength();i++){
			Node node=nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem=(Element)node;
				String tmpTagName=tmpElem.getTagName();

				// Each JNDIDatabaseAttr child sets the name only when the attribute is present.
				// Its context properties always replace the current ones.
				if ("JNDIDatabaseAttr".equals(tmpTagName)){
					String tmpVal;
					if ((tmpVal=BaseUtils.getAttrValue(tmpElem,"jndiName"))!=null){
						setJNDIName(tmpVal);
					}
					//读取以子节点保存的上下文属性
					readProperties(tmpElem);
				}
			}
		}
	}

	/*
	 * 读取XML的属性中配置的各个属性
	 */
	private void readProperties(Element element) {
		// Cleared first so that reading replaces the properties instead of merging them. Each
		// child tag becomes a key and its text the value. Children without a value are skipped.
		contextHashtable.clear();

		NodeList nodeList=element.getChildNodes();

		for (int i=0;i<nodeList.getLength();i++){
			Node node=nodeList.item(i);
			if (node instanceof Element){
				Element tmpElem=(Element)node;
				String tmpTagName=tmpElem.getTagName();

				String tmpVal;
				if ((tmpVal=BaseUtils.getElementValue(tmpElem))!=null)
					contextHashtable.put(tmpTagName, tmpVal);
			}
		}
	}

	/**
	 * Write to output stream.
	 */
	public void writeXML(PrintWriter writer){
		super.writeXML(writer);
		writer.print("<JNDIDatabaseAttr jndiName=\""+BaseXMLUtils.xmlAttrEncode(getJNDIName())+"\">");

		// Keys are written as tags and values as text, the form readProperties reads back.
		// Hashtable order is unspecified, so the property order in the output may vary. Keys and
		// values must be Strings for the casts below.
		Enumeration keyEnum = contextHashtable.keys();
		while(keyEnum.hasMoreElements()) {
			Object nextObj = keyEnum.nextElement();
			String nextKeyStr = BaseXMLUtils.xmlAttrEncode((String)nextObj);
			writer.println("<"+nextKeyStr+">"
					+BaseXMLUtils.xmlAttrEncode((String)contextHashtable.get(nextObj))
					+"</"+nextKeyStr+">");
		}

		writer.println("</JNDIDatabaseAttr>");
	}
}
