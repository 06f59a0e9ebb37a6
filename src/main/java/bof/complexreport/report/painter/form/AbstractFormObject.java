package bof.complexreport.report.painter.form;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base of the form objects: holds the field name. Each subclass reads and writes its own
 * attributes, name included, so the XML methods do nothing here.
 */
public abstract class AbstractFormObject implements FormObject {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	/**
	 * Shallow copy; name is an immutable String, so the clone's own state is independent.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
