package bof.complexreport.data.impl;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FCloneable;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.XMLable;
import bof.complexreport.data.DatasourceManager;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Map referred to by name; all operations are delegated to the named map of the datasource manager.
 * 
 */
public class NameMap implements Map, XMLable, FCloneable {
	//name
	private String name;
	
	/**
	 * Keeps only a name. Every Map call looks up the named map in the DatasourceManager again, and
	 * nothing is cached.
	 */
	public NameMap() {
		super();
	}
	
	/**
	 * Construct with a name appointed.
	 * @param name String.
	 */
	public NameMap(String name) {
		super();
		setName(name);
	}
	
	/**
	 * get the string name of this map.
	 * @return String.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set the name.
	 * @param name String.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Look up the named map in the datasource manager; throws if there is none.
	 * @return a Map.
	 */
	private Map createMap() {

		FRContext frContext = FRContext.getFRContext();
		DatasourceManager datasourceManager = frContext.getDatasourceManager();
		
		Map map = datasourceManager.getMap(getName());
		if(map == null){
			// A missing name fails fast here, while NameDatabase returns null in that case.
			throw new RuntimeException("No such map with name \"" + getName() + "\".");
		}
		
		return map;
	}

	public Object get(Object key) {
		return createMap().get(key);
	}

	public void putAll(Map t) {
		createMap().putAll(t);
	}

	public Object remove(Object key) {
		return createMap().remove(key);
	}
	

	/**
	 * The views belong to whatever map is found at the time of the call.
	 */
	public Set entrySet() {
		return createMap().entrySet();
	}

	public Collection values() {
		return createMap().values();
	}

	public boolean containsKey(Object key) {
		return createMap().containsKey(key);
	}

	public Set keySet() {
		return createMap().keySet();
	}

	public Object put(Object key, Object value) {
		return createMap().put(key, value);
	}

	public void clear() {
		createMap().clear();
	}

	public boolean isEmpty() {
		return createMap().isEmpty();
	}

	public int size() {
		return createMap().size();
	}

	public boolean containsValue(Object value) {
		return createMap().containsValue(value);
	}

	public void readXML(Element element) {
		NodeList nodeList=element.getChildNodes();

        for (int i=0;i<nodeList.getLength();i++){
        	Node node=nodeList.item(i);
        	if (node instanceof  Element){
        		Element tmpElem=(Element)node;
        		String tmpTagName=tmpElem.getTagName();

        		String tmpVal;
        		if ("MapName".equals(tmpTagName)){
        			if ((tmpVal=BaseUtils.getElementValue(tmpElem))!=null) {
        				setName(tmpVal);
        			}
        		}
        	}
        }
	}

	public void writeXML(PrintWriter writer) {
		// Nothing is written for a null name, so reading the output back leaves the name null.
		if(getName()!=null) {
            writer.print("<MapName>");
            writer.print("<![CDATA["+getName()+"]]>");
            writer.println("</MapName>");
		}
	}
	
	/**
	 * Return a clone instance.
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy shares the name and looks up its map again on each call.
		return super.clone();
	}
}
