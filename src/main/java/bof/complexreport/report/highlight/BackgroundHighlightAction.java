/*
 * Highlight action that replaces a matched cell's background with its own Background, white by
 * default. The background is read from a Background child element and written back through the
 * base XML helpers. Cloning also clones the background, so a copy does not share it with the
 * original.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.script.Calculator;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格Background
 */
public class BackgroundHighlightAction extends AbstractHighlightAction {

    private Background background = new ColorBackground(Color.white); // 背景

    public BackgroundHighlightAction() {
        super();
    }

    public BackgroundHighlightAction(Background bg) {
        this.background = bg;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public void action(CellElement cellElement, Calculator c) {
        super.action(cellElement, c);
        if (cellElement == null) {
            return;
        }
        // Sets the background on the Style returned by getStyle; no new Style is assigned back to
        // the cell.
        Style style = cellElement.getStyle();
        style.setBackground(background);
    }

    public Object clone() throws CloneNotSupportedException {
        BackgroundHighlightAction batt = (BackgroundHighlightAction) super.clone();
        // Requires a non-null background, because getBackground().clone() is called
        // unconditionally.
        batt.setBackground((Background) this.getBackground().clone());
        return batt;
    }

    public void readXML(Element element) {
        super.readXML(element);
        NodeList children = element.getChildNodes();
        for (int j = 0; j < children.getLength(); j++) {
            Node ch = children.item(j);
            if (ch instanceof Element) {
                Element child = (Element) ch;
                String tag = child.getNodeName();
                if ("Background".equals(tag)) {
                    // If several Background children appear, a later one replaces an earlier one.
                    setBackground(BaseXMLUtils.readBackground(child));
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // A null background writes nothing, so reading the XML back keeps the white default.
        if (background != null) {
            BaseXMLUtils.writeBackground(writer, getBackground());
        }
    }
}
