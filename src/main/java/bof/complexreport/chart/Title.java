package bof.complexreport.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the title of a chart.
 */
public class Title implements Cloneable, Serializable {
    /**
     * Null only after setText(null); both constructors start from a non-null string.
     */
    private String text = null;//the content of the Chart title
    private Background background = null;//the background of title
    private FRFont frFont = null;//the FRFont of title
    /**
     * Stored and written as a plain int, not a boolean.
     */
    private int isVerticalText = 0;
    private int textDirection = 0;
    private int rotation = 0;
    /**
     * The default is no border, unlike Legend, which starts with a thin one.
     */
    private int borderStyle = Constants.LINE_NONE;
    private Color borderColor = Color.black;


    /**
     * Constructs a new <code>Title</code> (empty string) with
     * the default properties.
     */
    public Title() {
        this("");
    }

    /**
     * Constructs a new <code>Title</code> using the specific
     * string and the default properties.
     *
     * @param text to set the title
     */
    public Title(String text) {
        // The font comes from the context's default values at the moment the title is created.
        setText(text);
        //set font.
        FRContext frContext = FRContext.getFRContext();
        DefaultValues defaultValues = frContext.getDefaultValues();
        frFont = defaultValues.getFRFont();
    }

    /**
     * Returns the title&apos;s text
     *
     * @return the text of the chart title
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the title&apos;s text
     *
     * @param text the text of the chart title
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the title&apos;s background.
     *
     * @return the background of the chart title
     */
    public Background getBackground() {
        return background;
    }

    /**
     * Sets the title&apos;s background.
     *
     * @param background the background of the chart title
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * Gets font property of the chart title
     *
     * @return the font of the chart title
     */
    public FRFont getFRFont() {
        return frFont;
    }

    /**
     * Sets font property of the chart title
     *
     * @param frFont the font of the chart title
     */
    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    /**
     * Set Whether the chart title is vertical.
     *
     * @param isVerticalText Whether the chart title is vertical.
     */
    public void setIsVerticalText(int isVerticalText) {
        this.isVerticalText = isVerticalText;
    }

    /**
     * Whether the chart title is vertical.
     *
     * @return Whether the chart title is vertical.
     */
    public int getIsVerticalText() {
        return isVerticalText;
    }

    /**
     * Set chart title text's direction.
     *
     * @param textDirection chart title text's direction.
     */
    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    /**
     * Get chart title text's direction.
     *
     * @return chart title text's direction.
     */
    public int getTextDirection() {
        return textDirection;
    }

    /**
     * Get chart title text's rotation.
     *
     * @return chart title text's rotation.
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Set chart title text's rotation.
     *
     * @param rotation chart title text's rotation.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Get chart title text's border style.
     *
     * @return chart title text's border style.
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Set chart title text's border style.
     *
     * @param borderStyle chart title text's border style.
     */
    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Get Border Color!
     *
     * @return Color
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Set Border Color.
     *
     * @param borderColor
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Return a deep clone, class by class.
     *
     * @return this.clone.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Background and font are cloned; the text String and the Color are immutable and are
        // shared.
        Title newTitle = (Title) super.clone();
        if (getBackground() != null) {
            newTitle.setBackground((Background) getBackground().clone());
        }
        if (getFRFont() != null) {
            newTitle.setFRFont((FRFont) getFRFont().clone());
        }
        return newTitle;
    }


    /**
     * Text comes from the element's own value. Every other property is read only from a
     * TextAttributes child, and other children are ignored.
     */
    public void readXML(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getElementValue(element)) != null) {
            setText(tmpVal);
        }
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("TextAttributes")) {
                    readTitleAttributes(tmpElem);
                }
            }
        }
    }

    /**
     * Missing attributes leave the current values. Border, Background and font are nested inside
     * TextAttributes here, not directly under Title.
     */
    private void readTitleAttributes(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "isVerticalText")) != null) {
            setIsVerticalText(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "textDirection")) != null) {
            setTextDirection(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
            setRotation(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Border")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        setBorderStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        // Signed ARGB int; passing true keeps the alpha channel.
                        setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    setBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (BaseXMLUtils.isFRFontTagName(name)) {
                    setFRFont(BaseXMLUtils.readReportFont(tmpElem));
                }
            }
        }
    }

    /**
     * Nesting must stay in step with readXML and readTitleAttributes: text first, then
     * TextAttributes holding Border, Background and font.
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<Title>");
        // CDATA lets the text carry < and & without escaping.
        writer.println("<![CDATA[" + getText() + "]]>");
        writer.println("<TextAttributes isVerticalText=\"" + getIsVerticalText() + "\"" + " textDirection=\"" + getTextDirection() + "\"" + " rotation=\"" + getRotation() + "\">");
        writer.print("<Border style=\"" + getBorderStyle() + "\"");
        if (getBorderColor() != null) {
            writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        BaseXMLUtils.writeBackground(writer, getBackground());
        // A null font is not written, so reading back keeps the constructor's default font.
        if (getFRFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getFRFont());
        }
        writer.println("</TextAttributes>");
        writer.println("</Title>");
    }
}
