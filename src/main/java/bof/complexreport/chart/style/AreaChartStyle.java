/*
 * Adds area-chart drawing settings (fill opacity, border on/off and border colour) to the category
 * chart style. They are persisted as an AreaStyle element written after the elements from
 * CategoryChartStyle. Reading walks the children of the enclosing element: it handles AreaStyle
 * itself and hands every other child to CategoryChartStyle.readXML, which dispatches on the
 * child's name.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 面积图形格式类型.
 */
public class AreaChartStyle extends CategoryChartStyle {
    /**
     * Not range-checked by the setter or by readXML. It is written in Float's string form, so 0.5f
     * becomes "0.5".
     */
    private float alpha = 0.5f;//数据表现不透明度
    private boolean isDrawBorder = true;//面积图是否绘制边框
    private Color borderLineColor = Color.black;//边框颜色

    /**
     * 返回面积的透明度.
     *
     * @return 透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * 设置面积的透明度.
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 是否绘制面积的边框.
     *
     * @return 如果绘制返回true,否则false
     */
    public boolean isDrawBorder() {
        return isDrawBorder;
    }

    /**
     * 设置是否绘制面积的边框.
     *
     * @param drawBorder 如果绘制为true,否则false
     */
    public void setDrawBorder(boolean drawBorder) {
        isDrawBorder = drawBorder;
    }

    /**
     * 返回边框线的颜色.
     *
     * @return 边框线的颜色
     */
    public Color getBorderLineColor() {
        return borderLineColor;
    }

    /**
     * 设置边框线的颜色.
     *
     * @param borderLineColor 边框线的颜色
     */
    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    /**
     * 读取XML.
     *
     * @param element xml
     */
    public void readXML(Element element) {
        // Expects the parent element that holds Values, Plot, CategoryStyle and AreaStyle as
        // siblings, not any one of those elements.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = node.getNodeName();

                if (name.equals("AreaStyle")) {
                    String tmpVal;
                    // Each attribute is optional and a missing one leaves the field unchanged. A
                    // malformed alpha or colour throws NumberFormatException.
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "alpha")) != null) {
                        setAlpha(Float.parseFloat(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null) {
                        setDrawBorder(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
                        // The value was written with getRGB, so the alpha byte survives the round
                        // trip.
                        setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else {
                    super.readXML(tmpElem);
                }
            }
        }
    }

    @Override
    public void writeXML(PrintWriter writer) {
        // The inherited elements come first and AreaStyle is written last. readXML picks siblings
        // by name, so it accepts them in any order.
        super.writeXML(writer);

        writer.print("<AreaStyle alpha=\"" + getAlpha() + "\""
                + " isDrawBorder=\"" + isDrawBorder() + "\"");
        if (getBorderLineColor() != null) {
            writer.println(" borderLineColor=\"" + getBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
    }


}
