/*
 * Holds the settings shared by chart styles: how data value labels are shown (visibility, number
 * format, font, background, border, rotation, text direction) and how the plot area is framed
 * (background, border style and colour). A new style takes its value font from the context's
 * default values. clone deep-copies the format, backgrounds and font. The value-label settings are
 * persisted to XML as a Values element with nested Format and TextAttributes children. The plot
 * fields are neither written nor read here; CategoryChartStyle persists them in its Plot element,
 * so writeXML and readXML must stay in step for each field they cover.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Format;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图形格式抽象类.
 */
public abstract class AbstractChartStyle implements ChartStyle {
    private boolean isShowValues = false;//是否显示值
    /**
     * DecimalFormat("0") rounds to a whole number with half-even rounding, so 1234.56 shows as
     * "1235" and 2.5 as "2".
     */
    private Format valuesFormat = new DecimalFormat("0");//值显示格式.默认无小数位格式.
    /**
     * Null until set; clone then leaves it null in the copy rather than cloning it.
     */
    private Background valuesBackground = null;//值背景
    /**
     * Left unset at declaration and filled in by the constructor from the context's default
     * values.
     */
    private FRFont valuesFRFont;//值字体
    private int isVerticalText = 0;//文本倾斜 0--横向;1--纵向
    private int textDirection = 0;//文本方向
    private int valuesRotation = 0;//值的倾斜程度
    private int valuesBorderStyle = Constants.LINE_NONE;//值边框样式
    /**
     * Persisted as its packed ARGB int; readStyleValuesAttributes turns that int back into a
     * Color.
     */
    private Color valuesBorderColor = Color.black;//值边框颜色
    private Background plotBackground = new ColorBackground(new Color(171, 222, 239));//图形背景
    private int plotBorderLineStyle = Constants.LINE_THIN;//图形边框样式
    private Color plotBorderLineColor = new Color(82, 185, 219);//图形边框颜色

    public AbstractChartStyle() {
        // Needs FRContext to be set up before any style is built, because the value font of every
        // new style comes from its default values.
        FRContext frContext = FRContext.getFRContext();
        DefaultValues defaultValues = frContext.getDefaultValues();
        valuesFRFont = defaultValues.getFRFont();
    }

    /**
     * 图形中是否显示值
     *
     * @return 图形中显示数据值返回true,否则false
     */
    public boolean isShowValues() {
        return isShowValues;
    }

    /**
     * 设置图形中是否显示值
     *
     * @param isShowValues true显示数据值,false则不显示
     */
    public void setShowValues(boolean isShowValues) {
        this.isShowValues = isShowValues;
    }

    /**
     * 返回数据值格式.
     *
     * @return 格式
     */
    public Format getValuesFormat() {
        return valuesFormat;
    }

    /**
     * 设置数据值格式.
     *
     * @param valuesFormat 格式
     */
    public void setValuesFormat(Format valuesFormat) {
        this.valuesFormat = valuesFormat;
    }

    /**
     * 返回数据值背景
     *
     * @return 背景
     */
    public Background getValuesBackground() {
        return valuesBackground;
    }

    /**
     * 设置数据值背景
     *
     * @param valuesBackground 背景
     */
    public void setValuesBackground(Background valuesBackground) {
        this.valuesBackground = valuesBackground;
    }

    /**
     * 返回图形数据值字体.
     *
     * @return 字体
     */
    public FRFont getValuesFRFont() {
        return valuesFRFont;
    }

    /**
     * 设置图形数据值字体.
     *
     * @param valuesFRFont 字体
     */
    public void setValuesFRFont(FRFont valuesFRFont) {
        this.valuesFRFont = valuesFRFont;
    }

    /**
     * 设置是否纵向显示字体
     */
    public void setIsVerticalText(int isVerticalText) {
        this.isVerticalText = isVerticalText;
    }

    /**
     * 返回是否纵向显示字体
     *
     * @return 是否纵向显示
     */
    public int  getIsVerticalText() {
        return isVerticalText;
    }

    /**
     * 设置文本方向
     */
    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    /**
     * 返回文本方向
     *
     * @return 文本方向
     */
    public int getTextDirection() {
        return textDirection;
    }

    /**
     * 返回值的倾斜程度
     *
     * @return 倾斜的角度
     */
    public int getValuesRotation() {
        return valuesRotation;
    }

    /**
     * 设置值的倾斜程度
     *
     * @param valuesRotation 倾斜的角度
     */
    public void setValuesRotation(int valuesRotation) {
        this.valuesRotation = valuesRotation;
    }

    /**
     * 返回值的边框样式
     *
     * @return 样式
     */
    public int getValuesBorderStyle() {
        return valuesBorderStyle;
    }

    /**
     * 设置值的边框样式
     *
     * @param valuesBorderStyle 样式
     */
    public void setValuesBorderStyle(int valuesBorderStyle) {
        this.valuesBorderStyle = valuesBorderStyle;
    }

    /**
     * 返回值边框颜色
     *
     * @return 颜色
     */
    public Color getValuesBorderColor() {
        return valuesBorderColor;
    }

    /**
     * 设置值边框颜色
     *
     * @param valuesBorderColor 颜色
     */
    public void setValuesBorderColor(Color valuesBorderColor) {
        this.valuesBorderColor = valuesBorderColor;
    }

    /**
     * 返回图形背景.
     * @return 图形背景
     */
    public Background getPlotBackground() {
        return plotBackground;
    }

    /**
     * 设置图形背景.
     * @param plotBackground 图形背景
     */
    public void setPlotBackground(Background plotBackground) {
        this.plotBackground = plotBackground;
    }

    /**
     * 返回图形边框的样式.
     * @return 样式
     */
    public int getPlotBorderLineStyle() {
        return plotBorderLineStyle;
    }

    /**
     * 设置图形边框的样式.
     * @param plotBorderLineStyle 样式
     */
    public void setPlotBorderLineStyle(int plotBorderLineStyle) {
        this.plotBorderLineStyle = plotBorderLineStyle;
    }

    /**
     * 返回图形边框颜色
     * @return 颜色
     */
    public Color getPlotBorderLineColor() {
        return plotBorderLineColor;
    }

    /**
     * 设置图形边框颜色
     * @param plotBorderLineColor 颜色
     */
    public void setPlotBorderLineColor(Color plotBorderLineColor) {
        this.plotBorderLineColor = plotBorderLineColor;
    }

    /**
     * 克隆该AbstractStyle对象.
     *
     * @return 该AbstractStyle对象的克隆对象
     * @throws java.lang.CloneNotSupportedException
     *          Any error occurs, throws it
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies primitives and references, so the fields that point to format,
        // background and font objects are replaced with their own clones below. The Color fields
        // stay shared because Color is immutable.
        AbstractChartStyle newStyle = (AbstractChartStyle) super.clone();
        // The null checks keep a cleared format, background or font null in the copy instead of
        // throwing.
        if (getValuesFormat() != null) {
            newStyle.setValuesFormat((Format) getValuesFormat().clone());
        }
        if (getValuesBackground() != null) {
            newStyle.setValuesBackground((Background) getValuesBackground().clone());
        }
        if (getValuesFRFont() != null) {
            newStyle.setValuesFRFont((FRFont) getValuesFRFont().clone());
        }
        if (getPlotBackground() != null) {
            newStyle.setPlotBackground((Background) getPlotBackground().clone());
        }
        return newStyle;
    }

    /**
     * 读取XML.
     * @param element XML
     */
    public void readXML(Element element) {
        String tmpVal;
        // Expects the Values element written by writeXML. An absent attribute or child leaves the
        // current value, so reading into a new instance falls back to the field defaults.
        // Boolean.valueOf yields false for anything other than "true" in any letter case.
        if ((tmpVal = BaseUtils.getAttrValue(element, "isShowValues")) != null) {
            this.setShowValues(Boolean.valueOf(tmpVal).booleanValue());
        }

        NodeList nodeList = element.getChildNodes();
        // Only element children are handled; text and whitespace nodes are skipped. If several
        // Format children occur, the last one wins.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();

                if (name.equals("Format")) {
                    this.setValuesFormat(ReportXMLUtils.readFormat(tmpElem));
                } else if (name.equals("TextAttributes")) {
                    readStyleValuesAttributes(tmpElem);
                }
            }
        }
    }

    /**
     * Reads the TextAttributes element. Numeric attributes go through Integer.parseInt, so a
     * malformed value throws NumberFormatException and aborts the read with the earlier fields
     * already set.
     */
    private void readStyleValuesAttributes(Element element) {
        String tmpVal;
        if ((tmpVal = BaseUtils.getAttrValue(element, "isVerticalText")) != null) {
            setIsVerticalText(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "textDirection")) != null) {
            setTextDirection(Integer.parseInt(tmpVal));
        }
        if ((tmpVal = BaseUtils.getAttrValue(element, "rotation")) != null) {
            setValuesRotation(Integer.parseInt(tmpVal));
        }

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();

                if (name.equals("Border")) {
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        setValuesBorderStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        // Colours are stored as Color.getRGB(), and new Color(int, true) keeps the
                        // alpha byte. For example, black is written as -16777216 (0xFF000000) and
                        // comes back as opaque black.
                        setValuesBorderColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    setValuesBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (BaseXMLUtils.isFRFontTagName(name)) {
                    // The font element is recognised by BaseXMLUtils.isFRFontTagName rather than
                    // by a fixed name, so any tag that method accepts replaces the value font.
                    setValuesFRFont(BaseXMLUtils.readReportFont(tmpElem));
                }
            }
        }
    }

    /**
     * Writes the Values element that readXML reads back: isShowValues as an attribute, an optional
     * Format, then TextAttributes holding the border, background and font. Plot settings are not
     * written here.
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<Values isShowValues=\"" + isShowValues() + "\">");
        // A null format writes no Format element, so reading it back into a new style restores the
        // default "0" format instead of null.
        if (getValuesFormat() != null) {
            ReportXMLUtils.writeFormat(writer, getValuesFormat());
        }
        writer.println("<TextAttributes isVerticalText=\"" + getIsVerticalText() + "\""
                + " textDirection=\"" + getTextDirection() + "\""
                + " rotation=\"" + getValuesRotation() + "\">");
        writer.print("<Border style=\"" + getValuesBorderStyle() + "\"");
        // With a null border colour the attribute is omitted, and a later read keeps the current
        // colour, which is black on a new instance.
        if (getValuesBorderColor() != null) {
            writer.println(" color=\"" + getValuesBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        BaseXMLUtils.writeBackground(writer, getValuesBackground());
        if (getValuesFRFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getValuesFRFont());
        }
        writer.println("</TextAttributes>");
        writer.println("</Values>");
    }
}
