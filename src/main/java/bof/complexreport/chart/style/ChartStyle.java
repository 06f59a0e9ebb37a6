package bof.complexreport.chart.style;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.Format;

import org.w3c.dom.Element;

/**
 * 图形样式接口.
 */
public interface ChartStyle extends Cloneable, Serializable {
    /**
     * 图形中是否显示值
     * @return 图形中显示数据值返回true,否则false
     */
    boolean isShowValues();

    /**
     * 设置图形中是否显示值
     * @param isShowValues true显示数据值,false则不显示
     */
    void setShowValues(boolean isShowValues);

    /**
     * 返回数据值格式.
     * @return 格式
     */
    Format  getValuesFormat();

    /**
     * 设置数据值格式.
     * @param valuesFormat 格式
     */
    void setValuesFormat(Format valuesFormat);

    /**
     * 返回数据值背景
     * @return 背景
     */
    Background getValuesBackground();

    /**
     * 设置数据值背景
     * @param valuesBackground 背景
     */
    void setValuesBackground(Background valuesBackground);

    /**
     * 返回图形数据值字体.
     * @return 字体
     */
    FRFont getValuesFRFont();

    /**
     * 设置图形数据值字体.
     * @param valuesFRFont 字体
     */
    void setValuesFRFont(FRFont valuesFRFont);

    /**
     * 返回是否纵向显示字体
     * @return 是否纵向显示
     */
    int getIsVerticalText();

    /**
     * 设置是否纵向显示字体
     */
    void setIsVerticalText(int isVerticalText);

    /**
     * 返回值的倾斜程度
     * @return 倾斜的角度
     */
    int getValuesRotation();

    /**
     * 设置值的倾斜程度
     * @param valuesRotation 倾斜的角度
     */
    void setValuesRotation(int valuesRotation) ;

    /**
     * 返回值的边框样式
     * @return 样式
     */
    int getValuesBorderStyle();

    /**
     * 设置值的边框样式
     * @param valuesBorderStyle 样式
     */
    void setValuesBorderStyle(int valuesBorderStyle) ;

    /**
     * 返回值边框颜色
     * @return 颜色
     */
    Color getValuesBorderColor();

    /**
     * 设置值边框颜色
     * @param valuesBorderColor 颜色
     */
    void setValuesBorderColor(Color valuesBorderColor) ;

    /**
     * 返回图形背景.
     * @return 图形背景
     */
    Background getPlotBackground();

    /**
     * 设置图形背景.
     * @param plotBackground 图形背景
     */
    void setPlotBackground(Background plotBackground) ;

    /**
     * 返回图形边框的样式.
     * @return 样式
     */
    int getPlotBorderLineStyle();

    /**
     * 设置图形边框的样式.
     * @param plotBorderLineStyle 样式
     */
    void setPlotBorderLineStyle(int plotBorderLineStyle) ;

    /**
     * 返回图形边框颜色
     * @return 颜色
     */
    Color getPlotBorderLineColor();

    /**
     * 设置图形边框颜色
     * @param plotBorderLineColor 颜色
     */
    void setPlotBorderLineColor(Color plotBorderLineColor) ;

    /**
     * 克隆该ChartStyle对象.
     * @return 该对象的克隆对象
     * @throws CloneNotSupportedException
     *          Any error occurs, throws it
     */
    Object clone() throws CloneNotSupportedException;

    /**
     * 读取xml.
     * @param element xml
     */
    void readXML(Element element);

    /**
     * Writes this style as one or more sibling elements without an enclosing root, and the caller
     * supplies any wrapper. readXML must be given the element shape each implementation expects:
     * the <Values> element for AbstractChartStyle, a single child for CategoryChartStyle, and the
     * parent of all children for AreaChartStyle and BarChartStyle.
     */
    void writeXML(PrintWriter writer);
}
