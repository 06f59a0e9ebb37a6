/*
 * Extends the shared chart style with what category-based charts need: a category X axis, a value
 * Y axis, stacking, horizontal layout, alternating plot background and grid lines. Its XML is
 * written as three sibling elements: Values from the superclass, Plot for border, grid line and
 * background, and CategoryStyle for the flags and the nested axes. readXML takes one of those
 * elements at a time and dispatches on its name, so subclasses call it once for each child of the
 * enclosing element. clone extends the superclass deep copy by also cloning both axes.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.chart.axis.Axis;
import bof.complexreport.chart.axis.CategoryAxis;
import bof.complexreport.chart.axis.ValueAxis;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * CategoryChart的图形格式类.
 */
public abstract class CategoryChartStyle extends AbstractChartStyle implements PlotableStyle {
    /**
     * Both axes are created eagerly, so a newly constructed style has them. A setter may still set
     * them to null, which clone and writeXML both tolerate.
     */
    private CategoryAxis xAxis = new CategoryAxis();//X轴
    private ValueAxis yAxis = new ValueAxis();//Y轴
    private boolean isStacked = false;//是否堆积
    private int plotGridLineStyle = Constants.LINE_NONE;//图形网格线样式
    /**
     * Same default colour as the plot border in AbstractChartStyle.
     */
    private Color plotGridLineColor = new Color(82, 185, 219);//图形网格线颜色
    private boolean bgStagger = false;//是否背景间隔显示
    private boolean isHorizontal = false;//是否水平

    /**
     * 返回X轴.
     *
     * @return X轴
     */
    public CategoryAxis getXAxis() {
        return xAxis;
    }

    /**
     * 设置X轴.
     *
     * @param xAxis X轴
     */
    public void setXAxis(CategoryAxis xAxis) {
        this.xAxis = xAxis;
    }

    /**
     * 返回Y轴
     *
     * @return Y轴
     */
    public ValueAxis getYAxis() {
        return yAxis;
    }

    /**
     * 设置Y轴
     *
     * @param yAxis Y轴
     */
    public void setYAxis(ValueAxis yAxis) {
        this.yAxis = yAxis;
    }

    /**
     * 判断是否为堆积.
     *
     * @return 如果是堆积图返回true,否则false
     */
    public boolean isStacked() {
        return isStacked;
    }

    /**
     * 设置是否堆积.
     *
     * @param isStacked 如果是堆积为true, 否则false
     */
    public void setStacked(boolean isStacked) {
        this.isStacked = isStacked;
    }

    /**
     * 图形网格线样式
     *
     * @return 样式
     */
    public int getPlotGridLineStyle() {
        return plotGridLineStyle;
    }

    /**
     * 设置图形网格线样式
     *
     * @param plotGridLineStyle 样式
     */
    public void setPlotGridLineStyle(int plotGridLineStyle) {
        this.plotGridLineStyle = plotGridLineStyle;
    }

    /**
     * 返回图形网格线颜色
     *
     * @return 颜色
     */
    public Color getPlotGridLineColor() {
        return plotGridLineColor;
    }

    /**
     * 设置图形网格线颜色
     *
     * @param plotGridLineColor 颜色
     */
    public void setPlotGridLineColor(Color plotGridLineColor) {
        this.plotGridLineColor = plotGridLineColor;
    }

    /**
     * 设置背景是否间隙显示颜色
     */
	public void setbgStagger(boolean bgStagger)
	{
		this.bgStagger = bgStagger;
	}
	
	/**
	 * 获得背景是否间隙显示颜色
	 * @return boolean true:间隙显示颜色
	 */
	public boolean getbgStagger()
	{
		return this.bgStagger;
	}

    /**
     * 设置条形图是否水平
     * @param isHorizontal 
     */
	public void setIsHorizontal(boolean isHorizontal)
	{
		this.isHorizontal = isHorizontal;
	}
	
	/**
	 * 获得条形图是否水平
	 * @return boolean true:水平 false:垂直
	 */
	public boolean isHorizontal()
	{
		return this.isHorizontal;
	}
	
    /**
     * 克隆该CategoryChartStyle对象.
     *
     * @return 该对象的克隆对象
     * @throws CloneNotSupportedException Any error occurs, throws it
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone already copies the value-label and plot objects. The axes are cloned on top
        // so that the copy does not share them with the original.
        CategoryChartStyle newCategoryStyle = (CategoryChartStyle) super.clone();
        if (getXAxis() != null) {
            newCategoryStyle.setXAxis((CategoryAxis) this.getXAxis().clone());
        }
        if (getYAxis() != null) {
            newCategoryStyle.setYAxis((ValueAxis) this.getYAxis().clone());
        }
        return newCategoryStyle;
    }

    /**
     * 读取XML.
     *
     * @param element xml
     */
    public void readXML(Element element) {
        // Called with a single child element. Names other than Values, Plot and CategoryStyle are
        // ignored without error, which lets subclasses forward every child they do not handle
        // themselves.
        String nodeName = element.getNodeName();
        if (nodeName.equals("Values")) {
            super.readXML(element);
        } else if (nodeName.equals("Plot")) {
            this.readPlotableXML(element);
        } else if (nodeName.equals("CategoryStyle")) {
            String tmpVal;
            if ((tmpVal = BaseUtils.getAttrValue(element, "isStacked")) != null) {
                this.setStacked(Boolean.valueOf(tmpVal).booleanValue());
            }
            if ((tmpVal = BaseUtils.getAttrValue(element, "bgStagger")) != null) {
                this.setbgStagger(Boolean.valueOf(tmpVal).booleanValue());
            }
            if ((tmpVal = BaseUtils.getAttrValue(element, "isHorizontal")) != null) {
                this.setIsHorizontal(Boolean.valueOf(tmpVal).booleanValue());
            }

            NodeList nodeList = element.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element tmpElem = (Element) node;
                    String name = tmpElem.getNodeName();

                    // Each Axis is built by reflection from its class attribute and then reads its
                    // own settings from the same element. An Axis element without a class
                    // attribute is skipped.
                    if (name.equals("Axis")) {
                        String axisClassName;
                        if ((axisClassName = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                            Axis axis = null;
                            try {
                                // newInstance needs an accessible no-argument constructor. Any
                                // failure, including an unknown class name or a class that is not
                                // an Axis (the cast sits inside the try), is rethrown as
                                // RuntimeException and stops the read.
                                axis = (Axis) FRCoreContext.classForName(axisClassName).newInstance();
                            } catch (Exception nExp) {
                                throw new RuntimeException(nExp.getMessage(), nExp);
                            }
                            if (axis != null) {
                                axis.readXML(tmpElem);

                                // Matching uses the exact class, so an instance of a subclass of
                                // CategoryAxis or ValueAxis is read and then dropped, leaving the
                                // current axis in place.
                                if (axis.getClass().equals(CategoryAxis.class)) {
                                    this.setXAxis((CategoryAxis) axis);
                                } else if (axis.getClass().equals(ValueAxis.class)) {
                                    this.setYAxis((ValueAxis) axis);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    public void writeXML(PrintWriter writer) {
        // Output order is Values, then Plot, then CategoryStyle with the axes nested inside it;
        // reading relies only on element names, not on this order.
        super.writeXML(writer);
        this.writePlotableXML(writer);

        writer.println("<CategoryStyle isStacked=\"" + isStacked() + "\""
                + " bgStagger=\"" + getbgStagger() + "\""
                + " isHorizontal=\"" + isHorizontal() + "\">");
        // A null axis writes nothing, so reading the result back into a new style keeps the
        // default axis created at construction.
        if (getXAxis() != null) {
            getXAxis().writeXML(writer);
        }
        if (getYAxis() != null) {
            getYAxis().writeXML(writer);
        }
        writer.println("</CategoryStyle>");
    }

    /**
     * Reads the Plot element written by writePlotableXML. Border and GridLine use the same
     * attribute names, style and color, but set different fields. Missing attributes keep their
     * current values, and malformed numbers throw NumberFormatException.
     */
    public void readPlotableXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = tmpElem.getNodeName();

                if (name.equals("Border")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        this.setPlotBorderLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        this.setPlotBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                } else if (name.equals("Background")) {
                    this.setPlotBackground(BaseXMLUtils.readBackground(tmpElem));
                } else if (name.equals("GridLine")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                        this.setPlotGridLineStyle(Integer.parseInt(tmpVal));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                        this.setPlotGridLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                }
            }
        }
    }

    /**
     * The plot fields inherited from AbstractChartStyle are persisted here together with the grid
     * line. Colours are written as getRGB ints, which readPlotableXML turns back into Color with
     * the alpha byte kept.
     */
    public void writePlotableXML(PrintWriter writer) {
        writer.println("<Plot>");
        writer.print("<Border style=\"" + getPlotBorderLineStyle() + "\"");
        if (getPlotBorderLineColor() != null) {
            writer.println(" color=\"" + getPlotBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        writer.print("<GridLine style=\"" + getPlotGridLineStyle() + "\"");
        if (getPlotGridLineColor() != null) {
            writer.println(" color=\"" + getPlotGridLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }

        BaseXMLUtils.writeBackground(writer, getPlotBackground());
        writer.println("</Plot>");
    }
}
