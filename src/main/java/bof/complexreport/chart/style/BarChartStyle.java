/*
 * Adds bar-chart drawing settings to the category chart style: border on/off and colour, the 3D
 * flags (3D, cube, simulated 3D), transparency, cascading and the gap between bars. All of them
 * are persisted as attributes of a single BarStyle element, written after the inherited Values,
 * Plot and CategoryStyle elements. readXML scans the children of the enclosing element, reads
 * BarStyle itself and passes every other child to CategoryChartStyle.readXML. The fields are
 * primitives or immutable Colors, so the inherited clone needs no override here.
 */
package bof.complexreport.chart.style;

import bof.complexreport.base.BaseUtils;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 条形图形格式类型.
 */
public class BarChartStyle extends CategoryChartStyle {
    private boolean isDrawBorder = true;//条形图是否绘制边框
    private Color borderLineColor = Color.black;//边框颜色
    private boolean is3D = false;//不是3D图形
    private boolean isCubic3D = false;//不是立方体图形
    /**
     * True by default, unlike the other 3D flags. The setters only assign, so any combination of
     * the three flags can be set and read back.
     */
    private boolean is3DSimulation = true;//默认模拟3D
    private boolean isCascade = false;//是否为级联柱图
    private boolean isTransparency = false;//是否有条形体有透明度
    /**
     * Stored as a double with no range check. It is read back with Double.valueOf, so the default
     * 0d round-trips as "0.0".
     */
    private double barSpace = 0d;//柱间空隙大小

    /**
     * 是否绘制为边框.
     *
     * @return 如果绘制返回true,否则false
     */
    public boolean isDrawBorder() {
        return isDrawBorder;
    }

    /**
     * 设置是否绘制条形边框.
     *
     * @param drawBorder 如果绘制为true, 否则false
     */
    public void setDrawBorder(boolean drawBorder) {
        isDrawBorder = drawBorder;
    }

    /**
     * 返回边框颜色.
     *
     * @return 边框颜色
     */
    public Color getBorderLineColor() {
        return borderLineColor;
    }

    /**
     * 设置边框颜色.
     *
     * @param borderLineColor 边框颜色
     */
    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    /**
     * 是否为3D图.
     *
     * @return 如果是3D返回为true,否则false
     */
    public boolean is3D() {
        return is3D;
    }

    /**
     * 设置是否以3D形式显示.
     *
     * @param is3D 如果为3D显示为true,否则false
     */
    public void set3D(boolean is3D) {
        this.is3D = is3D;
    }

    /**
     * 设置是否以立方体显示.
     * @param isCubic3D 如果为3D立方体显示为true, 否则false
     */
    public void setIsCubic3D(boolean isCubic3D) {
        this.isCubic3D = isCubic3D;
    }

    /**
     * 判断是否为立方体显示.
     * @return 如果为立方体显示, 则返回true, 否则false
     */
    public boolean isCubic3D() {
        return isCubic3D;
    }

    /**
     * 设置是否为模拟的3D条形图.
     *
     * @param is3DSimulation 如果为模拟3D形式显示true,否则是真正意义上3D显示
     */
    public void setIs3DSimulation(boolean is3DSimulation) {
        this.is3DSimulation = is3DSimulation;
    }

    /**
     * 是否为模拟的3D条形图.
     *
     * @return 如果为模拟3D形式显示返回true,否则false为真3D图形
     */
    public boolean is3DSimulation() {
        return is3DSimulation;
    }

    /**
     * 设置条形体是否有透明效果.
     *
     * @param isTransparency 如果条形体有透明效果返回true,否则false
     */
    public void setTransparency(boolean isTransparency) {
        this.isTransparency = isTransparency;
    }

    /**
     * 返回值是否有透明效果.
     *
     * @return 如果有透明效果返回true, 否则false
     */
    public boolean isTransparency() {
        return isTransparency;
    }

	/**
	 * 设置柱间空隙
	 */
	public void setBarSpace(double barSpace){
		this.barSpace = barSpace;
	}
	
	/**
	 * 返回柱间空隙
	 */
	public double getBarSpace(){
		return this.barSpace;
	}

    /**
     * 设置是否需要级联
     *
     * @param isCascade
     */
    public void setIsCascade(boolean isCascade) {
        this.isCascade = isCascade;
    }

    /**
     * 返回是否需要级联
     *
     * @return isCascade
     */
    public boolean isCascade() {
        return isCascade;
    }

    /**
     * 读取XML.
     *
     * @param element xml
     */
    public void readXML(Element element) {
        // Each BarStyle attribute is optional, and a missing one leaves its field as is.
        // Boolean.valueOf treats any text other than "true" (ignoring case) as false. A malformed
        // barSpace or borderLineColor throws NumberFormatException.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String name = node.getNodeName();

                if (name.equals("BarStyle")) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isDrawBorder")) != null) {
                        setDrawBorder(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "borderLineColor")) != null) {
                        // The getRGB value is read back with alpha kept, so "-16777216" gives
                        // opaque black.
                        setBorderLineColor(new Color(Integer.parseInt(tmpVal), true));
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3D")) != null) {
                        set3D(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isCubic3D")) != null) {
                        setIsCubic3D(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "is3DSimulation")) != null) {
                        setIs3DSimulation(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isTransparency")) != null) {
                        setTransparency(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isCascade")) != null) {
                        setIsCascade(Boolean.valueOf(tmpVal).booleanValue());
                    }
                    if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "barSpace")) != null) {
                        setBarSpace(Double.valueOf(tmpVal).doubleValue());
                    }
                } else {
                    // Anything that is not BarStyle, including unknown tags, goes to
                    // CategoryChartStyle.readXML, which ignores names it does not recognise.
                    super.readXML(tmpElem);
                }
            }
        }
    }

    @Override
    public void writeXML(PrintWriter writer) {
        // Inherited elements are written first and BarStyle last.
        super.writeXML(writer);

        // The attributes are written in a fixed order but read by name, so their order inside the
        // element does not matter.
        writer.print("<BarStyle isDrawBorder=\"" + isDrawBorder() + "\"" +
                " is3D=\"" + is3D() + "\"" +
                " isCubic3D=\"" + isCubic3D() + "\"" +
                " is3DSimulation=\"" + is3DSimulation() + "\"" +
                " isTransparency=\"" + isTransparency() + "\"" +
                " isCascade=\"" + isCascade() + "\"" +
                " barSpace=\"" + getBarSpace() + "\"");
        // borderLineColor is appended only when a colour is set; when it is absent, a read keeps
        // the current colour.
        if (getBorderLineColor() != null) {
            writer.print(" borderLineColor=\"" + getBorderLineColor().getRGB() + "\" />");
        } else {
            writer.print(" />");
        }
    }

}
