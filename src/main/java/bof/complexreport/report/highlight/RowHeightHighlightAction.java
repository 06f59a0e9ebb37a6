/*
 * Sets the height of every row that a highlighted cell spans to one fixed value, after the base
 * action has run. The height is kept in a single int field that defaults to 0, and it is stored in
 * XML as a RowHeight child element whose i attribute holds the number.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RowHeightHighlightAction extends AbstractHighlightAction {
	private int rowHeight;

	public RowHeightHighlightAction() {
	}

	public RowHeightHighlightAction(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	/**
	 * Nothing is resized when the cell, the calculator or the calculator's current report is null;
	 * a cell at row 3 with row span 2 gets rows 3 and 4 set.
	 */
	public void action(CellElement currentCellElement, Calculator calculator) {
		super.action(currentCellElement, calculator);
		if (currentCellElement == null) {
			return;
		}
		if (!(calculator == null || calculator.getCurrentReport() == null)) {
			Report currentReport = calculator.getCurrentReport();
			int ri = currentCellElement.getRow();
			int h = ri + currentCellElement.getRowSpan();
			while (ri < h) {
				currentReport.setRowHeight(ri, rowHeight);
				ri++;
			}
		}
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Only RowHeight children that carry an i attribute are used, and when several appear the last
	 * one wins; a non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				String tmpVal;
				if ("RowHeight".equals(name)
						&& (tmpVal = BaseUtils.getAttrValue(tmpElem, "i")) != null) {
					setRowHeight(Integer.parseInt(tmpVal));
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);

		// A zero or negative height is not written, so an object read back from that XML keeps the
		// default height of 0.
		if (rowHeight > 0) {
			writer.print("<RowHeight i=\"" + rowHeight + "\" />");
		}
	}

}
