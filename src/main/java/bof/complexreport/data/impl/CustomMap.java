/*
 * Wraps another Map, a ListMap by default, and forwards each Map call to it, except get, which
 * scans the keys itself. readXML and writeXML store entries as CustomMap elements with key and
 * value attributes inside one CustomMapAttr element, and reading turns numeric text back into
 * Integer or Double. clone gives the copy its own ListMap of the same entries.
 */
package bof.complexreport.data.impl;

import bof.complexreport.base.FCloneable;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.util.ListMap;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomMap implements Map, XMLable, FCloneable {

	private Map listMap = null;

	public CustomMap() {

		this(new ListMap());

	}

	public CustomMap(Map listMap) {

		this.listMap = listMap;

	}

	public Map getListMap() {

		return listMap;

	}

	public void setListMap(Map listMap) {

		this.listMap = listMap;

	}

	/**
	 * Linear scan: a key matches when ComparatorUtils.equals says so, not by the wrapped map's own
	 * hashing. Null comes back both for a missing key and for a key mapped to null.
	 */
	public Object get(Object key) {

		Iterator keyIterator = listMap.keySet().iterator();

		while (keyIterator.hasNext()) {

			Object keyObj = keyIterator.next();

			if (ComparatorUtils.equals(keyObj, key)) {

				return listMap.get(keyObj);

			}

		}

		return null;

	}

	public void putAll(Map t) {

		listMap.putAll(t);

	}

	/**
	 * Unlike get, remove and containsKey use the wrapped map's own lookup.
	 */
	public Object remove(Object key) {

		return listMap.remove(key);

	}

	public Set entrySet() {

		return listMap.entrySet();

	}

	public Collection values() {

		return listMap.values();

	}

	public boolean containsKey(Object key) {

		return listMap.containsKey(key);

	}

	public Set keySet() {

		return listMap.keySet();

	}

	public Object put(Object key, Object value) {

		return listMap.put(key, value);

	}

	public void clear() {

		listMap.clear();

	}

	public boolean isEmpty() {

		return listMap.isEmpty();

	}

	public int size() {

		return listMap.size();

	}

	public boolean containsValue(Object value) {

		return listMap.containsValue(value);

	}

	public void readXML(Element element) {

		NodeList nodeList = element.getChildNodes();

		for (int i = 0, len = nodeList.getLength(); i < len; i++) {

			Node node = nodeList.item(i);

			if (node instanceof Element) {

				Element tmpElem = (Element) node;

				String tmpName = tmpElem.getTagName();

				if ("CustomMapAttr".equals(tmpName)) {

					NodeList nodeList2 = tmpElem.getChildNodes();

					Object key = null;

					Object value = null;

					for (int j = 0, len2 = nodeList2.getLength(); j < len2; j++) {

						Node node2 = nodeList2.item(j);

						if (node2 instanceof Element) {

							Element tmpElem2 = (Element) node2;

							String name2 = tmpElem2.getTagName();

							if ("CustomMap".equals(name2)) {

								key = tmpElem2.getAttribute("key");

								value = tmpElem2.getAttribute("value");

							}

							// 将加入的 key or value String 变成 Integer 或 Double

							try {

							    key = new Integer(key.toString());

							} catch (NumberFormatException intExp) {

							    try {

							        key = new Double(key.toString());

							    } catch (NumberFormatException doubleExp) {}

							}

							try {

							    value = new Integer(value.toString());

							} catch (NumberFormatException intExp) {

							    try {

							        value = new Double(value.toString());

							    } catch (NumberFormatException doubleExp) {}

							}

							listMap.put(key, value);

						}

					}

				}

			}

		}

	}

	public void writeXML(PrintWriter writer) {

		writer.println("<CustomMapAttr>");

		if (this.size() > 0) {

			Object key, value;

			Iterator keyIterator = listMap.keySet().iterator();

			while (keyIterator.hasNext()) {

				key = keyIterator.next();

				value = listMap.get(key);

				// Keys and values are written as String.valueOf text, so type is lost. A Boolean
				// true reads back as the String "true", while numbers come back as Integer or
				// Double.
				writer.println("<CustomMap key=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(key)) + "\" value=\""

						+ BaseXMLUtils.xmlAttrEncode(String.valueOf(value)) + "\"/>");

			}

		}

		writer.println("</CustomMapAttr>");

	}

	public String toString() {

		return "CustomMap[MapSize:" + this.size() + "]";

	}

	public Object clone() throws CloneNotSupportedException {

		// super.clone copies the field by reference, so listMap is replaced to keep the two maps
		// apart. The copy always uses a ListMap, whatever map type the original wrapped, and
		// shares the key and value objects.
		CustomMap newCustomMap = (CustomMap) super.clone();

		if (listMap != null) {

			newCustomMap.listMap = new ListMap();

			Object nextObj, nextValue;

			Iterator setIterator = listMap.keySet().iterator();

			while (setIterator.hasNext()) {

				nextObj = setIterator.next();

				nextValue = listMap.get(nextObj);

				newCustomMap.listMap.put(nextObj, nextValue);

			}

		}

		return newCustomMap;

	}

}
