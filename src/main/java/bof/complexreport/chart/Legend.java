package bof.complexreport.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents legend that is a small, descriptive text that accompanies
 * an illustration.
 */
public class Legend implements Cloneable, Serializable {
    //is visible
    private boolean isVisible = true;

    //position
    private int position = 4;

    //border style
    private int borderStyle = Constants.LINE_THIN;

    //border color
    private Color borderColor = Color.black;

    //icon border color
    private Color iconBorderColor = Color.black;

    //background
    private Background background = new ColorBackground(Color.white);

    /**
     * Set in the constructor from the context's default values. readXML replaces it only when a
     * font element is present.
     */
    private FRFont frFont;

    /**
     * Creates Legend.
     */
    public Legend() {
        // Requires FRContext to supply default values at construction. Each new legend takes the
        // default font current at that moment.
        FRContext frContext = FRContext.getFRContext();
        DefaultValues defaultValues = frContext.getDefaultValues();
        frFont = defaultValues.getFRFont();
    }

    /**
     * Whether the respective legend is visible.
     *
     * @return is visible or not
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Set whether the respective legend is visible.
     *
     * @param isVisible is visible or not
     */
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * Get the respective legend's position.
     *
     * @return respective legend's position.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the respective legend's position.
     *
     * @param position the respective legend's position.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Get the respective legend's border style.
     *
     * @return The respective legend's border style.
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Set the respective legend's border style.
     *
     * @param borderStyle The respective legend's border style.
     */
    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Get the respective legend's border color.
     *
     * @return The respective legend's border color.
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Set the respective legend's border color.
     *
     * @param borderColor The respective legend's border color.
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Get legend's icon's border color.
     *
     * @return Legend's icon's border color.
     */
    public Color getIconBorderColor() {
        return iconBorderColor;
    }

    /**
     * Set legend's icon's border color.
     *
     * @param iconBorderColor Legend's icon's border color.
     */
    public void setIconBorderColor(Color iconBorderColor) {
        this.iconBorderColor = iconBorderColor;
    }

    /**
     * Get the respective legend's background.
     *
     * @return The respective legend's background.
     */
    public Background getBackground() {
        return background;
    }

    /**
     * Set the respective legend's background.
     *
     * @param background The respective legend's background.
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Get the respective legend's font.
     *
     * @return The respective legend's font.
     */
    public FRFont getFRFont() {
        return frFont;
    }

    /**
     * Set the respective legend's font.
     *
     * @param frFont The respective legend's font.
     */
    public void setReportFont(FRFont frFont) {
        this.frFont = frFont;
    }

    /**
     * Return a deep clone, class by class.
     *
     * @return this.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Background and font are cloned so the copy can be edited independently. The Color fields
        // are immutable and can be shared.
        Legend newLegend = (Legend) super.clone();
        if (getBackground() != null) {
            newLegend.setBackground((Background) getBackground().clone());
        }
        if (getFRFont() != null) {
            newLegend.setReportFont((FRFont) getFRFont().clone());
        }
        return newLegend;
    }


    /**
     * Attributes missing from the element leave the current values in place. isVisible becomes
     * false for any text other than "true", ignoring case. Colors are signed ARGB ints, and the
     * alpha is kept.
     */
    public void readXML(Element element) {

        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "isVisible")) != null) {
            setVisible(Boolean.valueOf(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "position")) != null) {
            setPosition(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "iconBorderColor")) != null) {
            setIconBorderColor(new Color(Integer.parseInt(tmpVal), true));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                // Border style and color sit on a nested Border element, matching what writeXML
                // produces.
                if (name.equals("Border")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        setBorderStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    setBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (BaseXMLUtils.isFRFontTagName(name)) {
                    setReportFont(BaseXMLUtils.readReportFont(tmpElem));
                }
            }
        }
    }

    /**
     * Null colors are left out of the output, so reading back keeps the existing values, which are
     * black in a fresh legend. A null font is likewise not written and reads back as the
     * constructor default.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<Legend isVisible=\"" + isVisible() + "\"" + " position=\"" + getPosition() + "\"");
        if (getIconBorderColor() != null) {
            writer.println(" iconBorderColor=\"" + getIconBorderColor().getRGB() + "\">");
        } else {
            writer.println(">");
        }
        writer.print("<Border style=\"" + getBorderStyle() + "\"");
        if (getBorderColor() != null) {
            writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        BaseXMLUtils.writeBackground(writer, getBackground());
        if (getFRFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getFRFont());

        }
        writer.println("</Legend>");
    }
}
