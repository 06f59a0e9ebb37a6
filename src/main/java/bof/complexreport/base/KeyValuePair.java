package bof.complexreport.base;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * A key with its value, e.g. an item of a combo box: the value is shown, the key stored.
 */
public class KeyValuePair implements Serializable {
	private Object key;
	private Object value;

	public KeyValuePair() {
	}

	/**
	 * Either part may be null; toString then shows an empty item.
	 */
	public KeyValuePair(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Reads the key and value attributes of a KeyValuePair element.
	 */
	public void readXML(Element element) {
		// Both attributes are kept as getAttrValue returns them, without conversion.
		this.key = BaseUtils.getAttrValue(element, "key");
		this.value = BaseUtils.getAttrValue(element, "value");
	}

	public String toString() {
		// A null value shows as an empty entry rather than the text "null".
		return value == null ? "" : value.toString();
	}
}
