/*
 * Contract for serializable filter definitions that read and write themselves as XML, compare by
 * value and clone themselves.
 */
package bof.complexreport.data.core.define;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

public interface FilterDefinition extends Cloneable, Serializable {
	public void readXML(Element element);

	public void writeXML(PrintWriter writer);

    public boolean equals(Object obj);

    public Object clone() throws CloneNotSupportedException;

}
