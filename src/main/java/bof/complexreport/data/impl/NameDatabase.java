package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.DatasourceManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Realize Database with a name. 
 * 
 */
public class NameDatabase implements Database {
	
	//name
	private String name = null;
	
	/**
	 * Stores only a name. Every Database call resolves that name through the DatasourceManager at
	 * call time, so the current configuration is used.
	 */
	public NameDatabase() {
		super();		
	}
	
	/**
	 * Construct with a string name.
	 * @param name String.
	 */
	public NameDatabase(String name) {
		super();
		this.setName(name);
	}
	
	/**
	 * Return the string name of database. 
	 * @return String.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Set a name  to database. 
	 * @param name String.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Create a Database instance from the context.
	 * @return a Database instance.
	 */
	private Database createDatabase() {
		
		//获取管理数据源配置的管理者
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager datasourceManager = frContext.getDatasourceManager();
		
		//name if null, then return the default database .
		if(getName() == null) {
			// A null name stands for the manager's default database.
			return datasourceManager.getDefaultDatabase();
		}
		
		//按名字在管理者中查找数据库
		
		int databaseCount = datasourceManager.getDatabaseCount();
		// The first database with an equal name wins.
		for(int i = 0; i < databaseCount; i++) {
			Database tmpDatabase = datasourceManager.getDatabase(i);
			if(ComparatorUtils.equals(tmpDatabase.getName(), getName())) {
				return tmpDatabase;
			}
		}
		// When no database matches, the delegating methods below throw NullPointerException.
		return null;//return null if can not get the target database 
	}
	
	/**
	 * get the original character encoding of this datasource 
	 * @return the original character encoding name
	 */
	public String getOriginalCharsetName() {
		return createDatabase().getOriginalCharsetName();
	}

	/**
	 * set the original character encoding of this database 
	 * @param originalCharsetName the original character encoding name
	 */
	public void setOriginalCharsetName(String originalCharsetName) {
		// Setters write to the resolved database, not to this object, which keeps nothing but the
		// name.
		createDatabase().setOriginalCharsetName(originalCharsetName);
	}

	/**
	 * get the the new character encoding of this database
	 * @return the new character encoding name
	 */
	public String getNewCharsetName() {
		return createDatabase().getNewCharsetName();
	}

	/**
	 * set the new character encoding of this database 
	 * @param newCharsetName the new character encoding name
	 */
	public void setNewCharsetName(String newCharsetName) {
		createDatabase().setNewCharsetName(newCharsetName);
	}	

	/**
	 * get table name Map
	 * @return Map 
	 */
	public Map getTableNameMap(){
		return createDatabase().getTableNameMap();
	}

	/**
	 * set table name Map
	 * @param tableNameMap Map
	 */
	public void setTableNameMap(Map tableNameMap){
		createDatabase().setTableNameMap(tableNameMap);
	}

	/**
	 * get column name Map
	 * @return Map 
	 */
	public Map getColumnNameMap(){
		return createDatabase().getColumnNameMap();
	}

	/**
	 * set column name Map
	 * @param columnNameMap Map
	 */
	public void setColumnNameMap(Map columnNameMap){
		createDatabase().setColumnNameMap(columnNameMap);
	}

	/**
	 * Used to test the connection to this database.
	 */
	public void testConnection() throws Exception {
		createDatabase().testConnection();
	}

	/**
	 * Create the connection to this database.
	 */
	public Connection createConnection() throws Exception {
		return createDatabase().createConnection();
	}

	/**
	 * Judge if equal.
	 */
	public boolean equals(Object obj) {

		// Equality depends on the name alone, and the resolved database is not compared.
		return  (obj instanceof NameDatabase)
				&& ComparatorUtils.equals(this.getName(), ((NameDatabase)obj).getName());
	}
	
	public String toString(){
		return "["+this.getName()+" Database]";
	}
	
	public void readXML(Element element) {
		NodeList nodeList=element.getChildNodes();

        for (int i=0;i<nodeList.getLength();i++){
        	Node node=nodeList.item(i);
        	if (node instanceof  Element){
        		Element tmpElem=(Element)node;
        		String tmpTagName=tmpElem.getTagName();

        		String tmpVal;
        		if ("DatabaseName".equals(tmpTagName)){
        			if ((tmpVal=BaseUtils.getElementValue(tmpElem))!=null) {
        				setName(tmpVal);
        			}
        		}
        	}
        }
	}
	
	public void writeXML(PrintWriter writer) {
		if(getName()!=null) {
            writer.print("<DatabaseName>");
            // The name is written unescaped inside CDATA and read back as the DatabaseName element
            // text.
            writer.print("<![CDATA["+getName()+"]]>");
            writer.println("</DatabaseName>");
		}		
	}	

	/**
	 * Clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy shares only the name, and it resolves its database again on each call.
		return super.clone();
	} 
}
