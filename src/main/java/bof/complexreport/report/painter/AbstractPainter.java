package bof.complexreport.report.painter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

import bof.complexreport.base.Painter;

/**
 * Base of the cell painters. It holds no state: reading and writing XML do nothing here, and the
 * shallow clone is complete.
 */
public abstract class AbstractPainter implements Painter {

	public void readXML(Element element) {
	}

	public void writeXML(PrintWriter writer) {
	}

	/**
	 * Object's field copy: any mutable field a subclass adds is shared with the clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
