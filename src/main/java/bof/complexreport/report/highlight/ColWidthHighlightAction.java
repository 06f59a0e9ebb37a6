/*
 * Highlight action that sets every column spanned by a matched cell to a fixed width on the
 * calculator's current report. In XML the width is stored as the i attribute of a ColumnWidth
 * element and is written only when it is positive.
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

/**
 * 改变列宽
 */
public class ColWidthHighlightAction extends AbstractHighlightAction {

    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int columnWidth;// 结果为真时,该行该列的宽度

    public ColWidthHighlightAction() {
        super();
    }

    public ColWidthHighlightAction(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void action(CellElement ce, Calculator c) {
        super.action(ce, c);
        // Needs the cell, the calculator and a current report; if any of them is missing, the
        // action does nothing.
        if (ce == null || c == null || c.getCurrentReport() == null) {
            return;
        }
        Report report = c.getCurrentReport();
        int ci = ce.getColumn();
        // Example: a cell at column 3 with a span of 2 gives w = 5, so columns 3 and 4 get the new
        // width. A span of 0 changes no column.
        int w = ci + ce.getColumnSpan();
        for (; ci < w; ci++) {
            report.setColumnWidth(ci, columnWidth);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node ch = children.item(i);
            if (ch instanceof Element) {
                Element child = (Element) ch;
                String tag = child.getNodeName();
                String tmpVal = null;
                if ("ColumnWidth".equals(tag) && (tmpVal = BaseUtils.getAttrValue(child, "i")) != null) {
                    setColumnWidth(Integer.parseInt(tmpVal));
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // Zero or negative widths are not written, so reading the XML back into a fresh action
        // leaves the width at 0.
        if (columnWidth > 0)
            writer.print("<ColumnWidth i=\"" + columnWidth + "\" />");
    }
}
