/*
 * Presents a database table as a Map from one column to another, read lazily. The first access
 * turns the 1-based column indexes into column names by querying the whole table. It then selects
 * the value and key columns and caches every row in a HashMap keyed by the key's text. The load
 * runs once; only setDatabase clears the cache and allows a reload. Mutating Map calls change only
 * the cached copy, never the table. readXML and writeXML keep the table name, both indexes and the
 * database.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.source.sql.SQLColumn;
import bof.complexreport.data.source.sql.SQLTable;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class create a map object get information from database.
 */
public class DBMap implements Map, XMLable, FCloneable {

	private Database database;

	private String tableName;

	/**
	 * 1-based column positions; the no-argument constructor uses 1 for the key and 2 for the
	 * value.
	 */
	private int keyColumnIndex;

	private int valueColumnIndex;

	/**
	 * Names resolved from the indexes by setKeyANDValueColumnNameANDType and reused for the
	 * select.
	 */
	private transient String keyColumnName = null;

	private transient String valueColumnName = null;

	private transient Map dataMap = null;

	/**
	 * Set at the start of loadAllMapData, so a load that ends early is not retried until
	 * setDatabase resets it.
	 */
	private transient boolean isLoadedAll = false;

	public DBMap() {

		this(new JDBCDatabase(), "", 1, 2);

	}

	public DBMap(Database database, String tableName, int keyColumnIndex,
			int valueColumnIndex) {

		setDatabase(database);

		setTableName(tableName);

		setKeyColumnIndex(keyColumnIndex);

		setValueColumnIndex(valueColumnIndex);

	}

	public Database getDatabase() {

		return database;

	}

	public void setDatabase(Database database) {

		this.database = database;

		dataMap = null;

		isLoadedAll = false;

	}

	public String getTableName() {

		return tableName;

	}

	public void setTableName(String tableName) {

		this.tableName = tableName;

	}

	public int getKeyColumnIndex() {

		return keyColumnIndex;

	}

	public void setKeyColumnIndex(int keyColumnIndex) {

		this.keyColumnIndex = keyColumnIndex;

	}

	public int getValueColumnIndex() {

		return valueColumnIndex;

	}

	public void setValueColumnIndex(int valueColumnIndex) {

		this.valueColumnIndex = valueColumnIndex;

	}

	/**
	 * Reads the map attributes and the database from XML.
	 */
	public void readXML(Element element) {

		NodeList nodeList = element.getChildNodes();

		for (int i = 0, len = nodeList.getLength(); i < len; i++) {

			Node node = nodeList.item(i);

			if (node instanceof Element) {

				Element tmpElem = (Element) node;

				String tmpName = tmpElem.getTagName();

				// Both tag names are accepted on reading, but writeXML writes only DBMapAttr. A
				// non-numeric index makes Integer.parseInt throw NumberFormatException.
				if ("DBMapAttr".equals(tmpName)
						|| "JDBCMapAttr".equals(tmpName)) {

					String tmpVal;

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "tableName")) != null) {

						setTableName(tmpVal);

					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"keyColumnIndex")) != null) {

						setKeyColumnIndex(Integer.parseInt(tmpVal));

					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem,
							"valueColumnIndex")) != null) {

						setValueColumnIndex(Integer.parseInt(tmpVal));

					}

				} else if ("Database".equals(tmpName)) {

					// A Database element is built through DataXMLUtils, while a JDBCDatabase
					// element is read straight into a new JDBCDatabase.
					setDatabase(DataXMLUtils.readXMLDatabase(tmpElem));

				} else if ("JDBCDatabase".equals(tmpName)) {

					JDBCDatabase jdbcDatabase = new JDBCDatabase();

					jdbcDatabase.readXML(tmpElem);

					setDatabase(jdbcDatabase);

				}

			}

		}

	}

	/**
	 * Writes the map attributes and the database as XML.
	 */
	public void writeXML(PrintWriter writer) {

		writer.println("<DBMapAttr" + " tableName=\""

		+ BaseXMLUtils.xmlAttrEncode(getTableName()) + "\"" +

				" keyColumnIndex=\"" + getKeyColumnIndex() + "\"" +

				" valueColumnIndex=\"" + getValueColumnIndex() + "\"" + "/>");

		if (getDatabase() != null) {

			// The class attribute records the database's runtime class name.
			writer.println("<Database class=\"" + database.getClass().getName()

			+ "\">");

			getDatabase().writeXML(writer);

			writer.println("</Database>");

		}

	}

	private void addKeyRowToHashMap() {

		if ((keyColumnName == null) || (valueColumnName == null)) {

			setKeyANDValueColumnNameANDType();

		}

		loadAllMapData();

	}

	private void loadAllMapData() {

		if (isLoadedAll) {

			return;

		}

		// Setting the flag before querying means an empty table or a failed count is not queried
		// again on later calls.
		isLoadedAll = true;

		if (dataMap == null) {

			dataMap = new HashMap();

		}

		if ((keyColumnName == null) || (valueColumnName == null)) {

			setKeyANDValueColumnNameANDType();

		}

		SQLTable[] sqlTableArray = { new SQLTable(getTableName()) };

		// The value column comes first and the key column second, which is why the loop below
		// reads the key from column 1 and the value from column 0.
		SQLColumn[] sqlColumnArray = {

				new SQLColumn(valueColumnName, valueColumnName, String.class,
						getTableName(), getTableName(), getTableName()),

				new SQLColumn(keyColumnName, keyColumnName, String.class,
						getTableName(), getTableName(), getTableName())

		};

		String sqlStr = DataUtils
				.createSQLString(null, sqlColumnArray, sqlTableArray, null,
						null, null);

		TableData tableData = new DBTableData(database, DataConstants.SQL, sqlStr);

		int columnCount = tableData.getColumnCount();

		// A result without columns leaves the map empty but still marked as loaded.
		if (columnCount <= 0) {

			return;

		}

		int rowCount = tableData.getRowCount();

		for (int i = 0; i < rowCount; i++) {

			Object keyObj = tableData.getValueAt(i, 1);

			Object valObj = tableData.getValueAt(i, 0);

			// Keys are stored as text: an Integer key 42 becomes "42" and null becomes "null". So
			// get("42") finds it and get(42) does not.
			dataMap.put("" + keyObj, valObj);

		}

		// Release failures are printed, not thrown, so the rows already cached stay usable.
		try {

			tableData.release();

		} catch (Exception exp) {

			exp.printStackTrace();

		}

	}

	private void setKeyANDValueColumnNameANDType() {

		DBTableData tableData = new DBTableData(database, DataConstants.SQL,

				DataUtils
						.createSelectSQLFromTableName(getTableName()));

		int columnCount = tableData.getColumnCount();

		if (columnCount <= 0) {

			return;

		}

		// Indexes past the last column are clamped to it. With 3 columns and valueColumnIndex 5,
		// the index becomes 3 and getColumnName(2) is read. The field itself is changed, so
		// writeXML later saves the clamped value.
		if (columnCount < keyColumnIndex) {

			keyColumnIndex = columnCount;

		}

		if (columnCount < valueColumnIndex) {

			valueColumnIndex = columnCount;

		}

		keyColumnName = tableData.getColumnName(keyColumnIndex - 1);

		valueColumnName = tableData.getColumnName(valueColumnIndex - 1);

		try {

			tableData.release();

		} catch (Exception exp) {

			exp.printStackTrace();

		}

	}

	/**
	 * for Map interface get return map's value use key object to search
	 */
	public Object get(Object key) {

		// The first call creates the map and loads every row. A miss falls through to
		// addKeyRowToHashMap, which adds nothing once isLoadedAll is set, so the second lookup
		// gives the same answer.
		if (dataMap == null) {

			dataMap = new HashMap();

			addKeyRowToHashMap();

		}

		Object value = dataMap.get(key);

		if (value != null) {

			return value;

		} else {

			addKeyRowToHashMap();

			return dataMap.get(key);

		}

	}

	public int size() {

		loadAllMapData();

		return dataMap.size();

	}

	public boolean isEmpty() {

		loadAllMapData();

		return dataMap.isEmpty();

	}

	public boolean containsKey(Object key) {

		loadAllMapData();

		return dataMap.containsKey(key);

	}

	public boolean containsValue(Object value) {

		loadAllMapData();

		return dataMap.containsValue(value);

	}

	/**
	 * Loading first keeps a later lazy load from overwriting entries put here, and the table
	 * itself is never written.
	 */
	public Object put(Object key, Object value) {

		loadAllMapData();

		return dataMap.put(key, value);

	}

	public Object remove(Object key) {

		loadAllMapData();

		return dataMap.remove(key);

	}

	public void putAll(Map t) {

		loadAllMapData();

		dataMap.putAll(t);

	}

	public void clear() {

		loadAllMapData();

		dataMap.clear();

	}

	public Set keySet() {

		loadAllMapData();

		return dataMap.keySet();

	}

	public Collection values() {

		loadAllMapData();

		return dataMap.values();

	}

	public Set entrySet() {

		loadAllMapData();

		return dataMap.entrySet();

	}

	/**
	 * Return a string object.
	 */
	public String toString() {

		return "DBMap" + database + "[TableName:" + getTableName() + "]";

	}

	/**
	 * Clone object.
	 * 
	 * @return return the clone object.
	 */
	public Object clone() throws CloneNotSupportedException {

		// The database object is shared with the original, not copied. The cache and resolved
		// names are not carried over, so the clone loads its own rows on first access.
		DBMap newDBMap = new DBMap();

		newDBMap.setDatabase(this.getDatabase());

		newDBMap.setTableName(this.getTableName());

		newDBMap.setKeyColumnIndex(this.getKeyColumnIndex());

		newDBMap.setValueColumnIndex(this.getValueColumnIndex());

		return newDBMap;

	}

}
