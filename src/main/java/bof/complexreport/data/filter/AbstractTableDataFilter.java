/*
 * A do-nothing base filter: createTableData returns its input unchanged, getParameters returns
 * null, and the XML methods read and write nothing, so subclasses override only what they need.
 */
package bof.complexreport.data.filter;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.TableData;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 抽象表数据过滤器.
 */
public abstract class AbstractTableDataFilter implements TableDataFilter, XMLable {
	public TableData createTableData(TableData tableData) {
		return tableData;
	}
	public Parameter[] getParameters() {
		return null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void readXML(Element element) {

	}

	public void writeXML(PrintWriter writer) {

	}
}
