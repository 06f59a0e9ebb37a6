/*
 * Highlight action that sets the text colour of a matched cell's font, black by default. If the
 * cell's style has no font, the default font from the context is installed first so there is a
 * font to colour. In XML the colour is the signed ARGB integer in the color attribute of a
 * Foreground element. It is written unless the field holds the Color.black constant itself.
 */
package bof.complexreport.report.highlight;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.script.Calculator;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格的前景颜色(文本的颜色)
 */
public class ForegroundHighlightAction extends AbstractHighlightAction {

    private Color foregroundColor = Color.black;

    public ForegroundHighlightAction() {
        super();
    }

    public ForegroundHighlightAction(Color color) {
        foregroundColor = color;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void action(CellElement cellElement, Calculator c) {
        super.action(cellElement, c);
        if (cellElement == null) {
            return;
        }
        Style style = cellElement.getStyle();
        // The colour is set on this font object in place; no new font is built.
        FRFont frFont = style.getFRFont();
        if (frFont == null) {// 如果单元格原先的字体置空
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            // The font from defaultValues is installed as it is returned, and the colour below is
            // set on that same object.
            frFont = defaultValues.getFRFont();
            style.setFRFont(frFont);
        }
        // frFont is still null only when the defaults supply no font, and then no colour is
        // applied.
        if (frFont != null) {
            frFont.setForeground(foregroundColor);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        ForegroundHighlightAction batt = (ForegroundHighlightAction) super.clone();
        // getRGB keeps alpha in its top byte, and hasalpha set to true restores it, so
        // half-transparent red 0x80FF0000 survives the copy. The colour must be non-null here.
        batt.setForegroundColor(new Color(this.getForegroundColor().getRGB(), true));
        return batt;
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
                if ("Foreground".equals(tag) && (tmpVal = BaseUtils.getAttrValue(child, "color")) != null ) {
                    // Parses the signed int that getRGB produces, so opaque colours are negative;
                    // opaque white, for example, is -1.
                    setForegroundColor(new Color(Integer.parseInt(tmpVal), true));
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // The comparison is by reference, so only the Color.black constant is skipped and any
        // other black Color instance is still written.
        if (foregroundColor != null && foregroundColor != Color.black) {
            writer.print("<Foreground color=\"" + getForegroundColor().getRGB() + "\" />");
        }
    }

}
