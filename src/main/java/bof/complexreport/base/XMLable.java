/*
 * Objects that read state from a DOM element and write it back out as XML.
 */
package bof.complexreport.base;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public interface XMLable extends Serializable, FCloneable {
	
	void readXML(Element contextNode);
	
	void writeXML(PrintWriter writer);
}
