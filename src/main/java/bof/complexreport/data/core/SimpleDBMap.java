/*
 * Presents one database table as a java.util.Map whose keys and values come from two configured
 * 1-based columns. Every Map method goes through generateTempMap. While a Database has been set by
 * initDatabase, that method clears the buffer, selects the whole table, fills the buffer row by
 * row and then drops the Database, so a successful load happens once. After that, reads and writes
 * act only on the in-memory HashMap, and nothing is written back to the table. readXML and
 * writeXML persist only the table name and the two column indexes, not the data or the database.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 从数据库表中直接读取一个Map对象.
 * 没有加快读取和同步机制, 仅仅是简单地封装一层!
 */
public class SimpleDBMap implements Map, XMLable, FCloneable  {
	
	
	
	/**
	 * 数据库配置信息. 
	 * 读取一次表数据后置为 null.
	 */
	private Database database;
	
	/**
	 * 基于哪张表.
	 */
	private String tableName;
	
	/**
	 * Key索引, 超过列数时取最后一列.
	 * 第一个起始为 1.
	 */
	private int keyColumnIndex;
	
	/**
	 * 值索引, 超过列数时取最后一列.
	 * 第一个起始为 1.
	 */
	private int valueColumnIndex;
	
	/**
	 * 表数据缓冲区map...
	 */
	private Map hashMap = new HashMap();
	
	/**
	 * 构造函数. 初始值如下: tableName 为 null, keyColumnIndex 为0, valueColumnIndex 为 0.     
	 */
	public SimpleDBMap() {
	}

		
	/**
	 * Sets no database, so initDatabase must be called before the first Map access for any table
	 * data to be loaded.
	 */
	public SimpleDBMap(final String tableName, final int keyColumnIndex, final int valueColumnIndex) {
		setTableName(tableName);
		setKeyColumnIndex(keyColumnIndex);
		setValueColumnIndex(valueColumnIndex);
	}
	
	/**
	 * 设置用于读取表数据的数据库.
	 *
	 */
	public void initDatabase(final Database database) {
		// Setting a database again after a load makes the next Map call clear the buffer and
		// reload the table, discarding entries put since.
		this.database = database;
	}


	/**
	 * 取得表名称
	 */
	public String getTableName() {
		return tableName;
	}
	
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}
	
	/**
	 * 取得Key索引(第一个索引值为1). <br>
	 */
	public int getKeyColumnIndex() {
		return keyColumnIndex;
	}
	
	public void setKeyColumnIndex(final int keyColumnIndex) {
		this.keyColumnIndex = keyColumnIndex;
	}
	
	/**
	 * 取得值索引(第一个索引值为1). <br>
	 */
	public int getValueColumnIndex() {
		return valueColumnIndex;
	}
	
	public void setValueColumnIndex(final int valueColumnIndex) {
		this.valueColumnIndex = valueColumnIndex;
	}


	public void readXML(final Element element) {		
		final NodeList nodeList = element.getChildNodes();		
		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (node instanceof Element) {
				final Element tmpElem = (Element) node;
				final String tmpName = tmpElem.getTagName();
				
				// Both tag names are accepted but writeXML only emits DBMapAttr; an absent
				// attribute keeps the current value, and a non-numeric index makes
				// Integer.parseInt throw NumberFormatException.
				if ("DBMapAttr".equals(tmpName) 
						|| "JDBCMapAttr".equals(tmpName)) {
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "tableName")) != null) {
						setTableName(tmpVal);
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "keyColumnIndex")) != null) {
						setKeyColumnIndex(Integer.parseInt(tmpVal));
					}
					
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "valueColumnIndex")) != null) {
						setValueColumnIndex(Integer.parseInt(tmpVal));
					}
				}
			}
		}
	}


	public void writeXML(final PrintWriter writer) {
		writer.println("<DBMapAttr"
				+ " tableName=\"" + BaseXMLUtils.xmlAttrEncode(getTableName()) + "\""
				+ " keyColumnIndex=\"" + getKeyColumnIndex() + "\""
				+ " valueColumnIndex=\"" + getValueColumnIndex() + "\""
				+ " />");
	}


	/**
	 * 若设置了数据库, 从表中重新读取数据到缓冲区, 然后返回缓冲区.
	 */
	private Map generateTempMap() {
		if (database != null) {
			// The buffer is cleared before querying, so if the query fails the map is left empty
			// and, because database is still set, the next call tries again.
			hashMap.clear();
			
			final TableData tableData = new DBTableData(database, DataConstants.SQL, DataUtils.createSelectSQLFromTableName(getTableName()));
			try {
						
			final int columnCount = tableData.getColumnCount();
			// A table with no columns returns before database is dropped, so every later Map call
			// repeats the query.
			if (columnCount <= 0) {
				return hashMap;
			}
			
			// Indexes past the end are clamped and the field itself is overwritten: with 3 columns
			// and keyColumnIndex 5, keys come from zero-based index 2 and getKeyColumnIndex
			// returns 3 afterwards.
			if (columnCount < keyColumnIndex) {
				keyColumnIndex = columnCount;
			}
			if (columnCount < valueColumnIndex) {
				valueColumnIndex = columnCount;
			}
			
			final int rowCount = tableData.getRowCount();
			
			for (int i = 0; i < rowCount; i++) {
				final Object keyObj = tableData.getValueAt(i, keyColumnIndex - 1);
				final Object valObj = tableData.getValueAt(i, valueColumnIndex - 1);
				
				// Rows with a repeated key overwrite earlier ones, so the last such row wins.
				hashMap.put(keyObj, valObj);
			}
								
			} finally {
				try {
					// Released in finally so the table data is freed even when reading throws; a
					// failure in release itself is only printed.
					tableData.release();
				}
				catch (Exception exp) {
					exp.printStackTrace();
				}
			}
			
			// Reached only after a complete load, which is what makes later calls serve the buffer
			// without querying.
			database = null;     //释放对象
		}
		
		return hashMap;
	}
	
	public int size() {
		return generateTempMap().size();
	}
	
	public boolean isEmpty() {
		return generateTempMap().isEmpty();
	}

	public boolean containsKey(final Object key) {
		return generateTempMap().containsKey(key);
	}

	public boolean containsValue(final Object value) {
		return generateTempMap().containsValue(value);
	}
	
	public Object get(final Object key) {
		final Map tmpMap = generateTempMap();
		// Keys are matched with ComparatorUtils.equals in a linear scan, so lookup follows that
		// comparison rather than only HashMap hashing; with no match it falls back to an ordinary
		// get.
		Iterator keyIterator = tmpMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			final Object keyObj = keyIterator.next();
			if (ComparatorUtils.equals(keyObj, key)) {
				return tmpMap.get(keyObj);
			}
		}
		
		return tmpMap.get(key);
	}

	public Object put(final Object key, final Object value) {
		// Like every mutator here, this first triggers any pending load, so a put before the first
		// read survives the load's clear; the change stays in memory only.
		return generateTempMap().put(key, value);
	}

	public Object remove(final Object key) {
		return generateTempMap().remove(key);
	}

	public void putAll(final Map map) {
		generateTempMap().putAll(map);
	}

	public void clear() {
		generateTempMap().clear();
	}

	public Set keySet() {
		return generateTempMap().keySet();
	}

	public Collection values() {
		return generateTempMap().values();
	}

	public Set entrySet() {
		return generateTempMap().entrySet();
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the database reference, so a clone made before the first load reads
		// the table on its own; the buffer gets a new HashMap holding the same key and value
		// objects.
		final SimpleDBMap newDBMap = (SimpleDBMap) super.clone();
		if (hashMap != null) {
			newDBMap.hashMap = new HashMap();
			final Iterator setIterator = hashMap.keySet().iterator();
			while (setIterator.hasNext()) {
				final Object nextObj = setIterator.next();
				final Object nextValue = hashMap.get(nextObj);
				newDBMap.hashMap.put(nextObj, nextValue);
			}
		}
		return newDBMap;
	}
	
}
