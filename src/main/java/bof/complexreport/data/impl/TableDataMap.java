/*
 * TableDataMap presents two columns of a table looked up by name in the context's
 * DatasourceManager as a Map from key cell to value cell. The column indices are 1-based. The
 * first get, or any method routed through loadedMap, builds hashMap once, and later calls reuse
 * it. readXML and writeXML persist only the table name and the two indices. clone copies the
 * loaded entries into a separate HashMap.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;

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
 * A Map view of a named TableData, mapping a key column to a value column. The backing map is
 * filled from the table on first use by get() or any of the other delegates.
 */
public class TableDataMap implements Map, XMLable, FCloneable {
	private HashMap hashMap;

    public TableDataMap() {
        // By default the name is empty, the key comes from column 1 and the value from column 2.
        this("", 1, 2);
    }

	public TableDataMap(String tableDataName, int keyColumnIndex, int valueColumnIndex) {
	    this.setTableDataName(tableDataName);
	    this.setKeyColumnIndex(keyColumnIndex);
	    this.setValueColumnIndex(valueColumnIndex);
	}

    public void setTableDataName(String tableDataName) {
        this.tableDataName = tableDataName;
    }

    /**
     * The name is resolved again on every call, and the tableData field is overwritten. get calls
     * this even after hashMap has been built.
     */
    public TableData getTableData(){
    	FRContext frContext = FRContext.getFRContext();
    	DatasourceManager datasourceManager = frContext.getDatasourceManager();
    	tableData = datasourceManager.getTableData(this.getTableDataName());
    	return tableData;
    }

    public String getTableDataName(){
    	return tableDataName;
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
	 * get(null) is called only for its side effect of building hashMap, and its return value is
	 * ignored.
	 */
	private HashMap loadedMap() {
		if (hashMap == null) {
			get(null);
		}
		return hashMap;
	}

	public int size() {
		return loadedMap().size();
	}

	public void clear() {
		loadedMap().clear();
	}

	public boolean isEmpty() {
		return loadedMap().isEmpty();
	}

	public boolean containsKey(Object key) {
		return loadedMap().containsKey(key);
	}

	public boolean containsValue(Object value) {
		return loadedMap().containsValue(value);
	}

	public Collection values() {
		return loadedMap().values();
	}

	public void putAll(Map t) {
		loadedMap().putAll(t);
	}

	public Set entrySet() {
		return loadedMap().entrySet();
	}

	public Set keySet() {
		return loadedMap().keySet();
	}

	/**
	 * Rows are loaded only while hashMap is null. hashMap is assigned before the column check, so
	 * a table with no columns leaves an empty map, and later calls do not retry.
	 */
	public Object get(Object key) {
        //根据键值获得真正的对象
		this.getTableData();
		if(hashMap == null){
			hashMap = new HashMap();
	        int columnCount = tableData.getColumnCount();
	        if(columnCount <= 0){
	            return null;
	        }
	        // Indices past the last column are clamped to it: with 3 columns, a keyColumnIndex of
	        // 5 becomes 3. The clamped value is stored in the field, so writeXML later saves it.
	        if(columnCount < keyColumnIndex){
	            keyColumnIndex = columnCount;
	        }
	        if(columnCount < valueColumnIndex){
	            valueColumnIndex = columnCount;
	        }
	        int rowCount = tableData.getRowCount();
	        for(int i=0;i<rowCount;i++){
	            // Subtracting 1 converts the 1-based settings into the table's 0-based column
	            // indices. A later row with an equal key overwrites an earlier one.
	            Object keyObj = tableData.getValueAt(i, keyColumnIndex - 1);
	            Object valueObj = tableData.getValueAt(i, valueColumnIndex - 1);
	            try {
	            	hashMap.put(keyObj, valueObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
	        }
		}
		// The lookup scans every key with ComparatorUtils.equals instead of using HashMap hashing,
		// so matching follows that comparison. The first match in iteration order wins.
		Iterator keyIterator = hashMap.keySet().iterator();
		while(keyIterator.hasNext()){
			Object keyObj = keyIterator.next();
			if(ComparatorUtils.equals(keyObj, key)){
				return hashMap.get(keyObj);
			}
		}
		return null;
	}

	public Object remove(Object key) {
		return loadedMap().remove(key);
	}

	public Object put(Object key, Object value) {
		return loadedMap().put(key, value);
	}

	/**
	 * Only child elements tagged TableDataMapAttr are read, and a missing attribute keeps the
	 * current setting. A non-numeric index makes Integer.parseInt throw NumberFormatException. An
	 * already built hashMap is not reset.
	 */
	public void readXML(Element element) {
	    NodeList nodeList = element.getChildNodes();
	    for(int i=0;i<nodeList.getLength();i++){
            Node node = nodeList.item(i);
            if(node instanceof Element){
                Element tmpElem = (Element)node;
                String tmpName = tmpElem.getTagName();
                if(TABLEDATAMAP_RES_TAG.equals(tmpName)){
                    String tmpVal;
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, TABLEDATANAME_RES_TAG)) != null){
                        this.setTableDataName(tmpVal);
                    }
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, KEYCOLUMNINDEX_RES_TAG)) != null){
                        this.setKeyColumnIndex(Integer.parseInt(tmpVal));
                    }
                    if((tmpVal = BaseUtils.getAttrValue(tmpElem, VALUECOLUMNINDEX_RES_TAG)) != null){
                        this.setValueColumnIndex(Integer.parseInt(tmpVal));
                    }
                }
            }
        }
	}

	/**
	 * This writes the single self-closing child element that readXML looks for among the children
	 * of the element it is given. Only the table name is attribute-encoded.
	 */
	public void writeXML(PrintWriter writer) {
	    writer.println("<" + TABLEDATAMAP_RES_TAG
	            + " " + TABLEDATANAME_RES_TAG + "=\"" + BaseXMLUtils.xmlAttrEncode(this.getTableDataName()) + "\""
	            + " " + KEYCOLUMNINDEX_RES_TAG + "=\"" + this.getKeyColumnIndex() + "\""
	            + " " + VALUECOLUMNINDEX_RES_TAG + "=\"" + this.getValueColumnIndex() + "\""
	            + "/>");
	}

	/**
	 * 转化为字符串
	 * @return
	 */
	public String toString(){
		return "TableDataMap[TableData:" + this.getTableDataName() + "]";
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields shallowly, including the tableData reference. The new
		// HashMap holds the same key and value objects, so later puts and removes on one map do
		// not affect the other. An unloaded original produces a clone that loads on its own first
		// use.
		TableDataMap newTableDataMap = (TableDataMap)super.clone();
		if(this.hashMap != null){
			newTableDataMap.hashMap = new HashMap();
			Iterator setIterator = this.hashMap.keySet().iterator();
			while(setIterator.hasNext()){
				Object nextObj = setIterator.next();
				Object nextValue = this.hashMap.get(nextObj);
				newTableDataMap.hashMap.put(nextObj, nextValue);
			}
		}
		return newTableDataMap;
	}

    private TableData tableData;

    private int keyColumnIndex = 1;					//key对应的列下标(从1开始)
    private int valueColumnIndex = 2;				//对应的值的列下标(从1开始)

    private String tableDataName;

    private static final String TABLEDATAMAP_RES_TAG = "TableDataMapAttr";
    private static final String TABLEDATANAME_RES_TAG = "tableDataName";
    private static final String KEYCOLUMNINDEX_RES_TAG = "keyColumnIndex";
    private static final String VALUECOLUMNINDEX_RES_TAG = "valueColumnIndex";
}
