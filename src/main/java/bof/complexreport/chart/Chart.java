/*
 * Paints a chart into a width-by-height area and reads and writes its parts as XML. paint fills
 * the background, then shrinks a working rectangle step by step: a margin, the title strip, the
 * legend and a height reduction, before the plot draws into what remains. The border and a shadow
 * are drawn last. readXML and writeXML use the same child element names (Background, Title,
 * Legend, ChartDescriptor, Border). clone deep-copies the four part objects but shares the chart
 * data.
 */
package bof.complexreport.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.Painter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.plot.Plot;
import bof.complexreport.chart.plot.PlotFactory;
import bof.complexreport.data.ChartData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图表类， 最外层的。
 */
public class Chart implements Painter {
    /**
     * When null, paint draws nothing at all, not even the background.
     */
    private ChartData chartData = null;//图表数据
    private Background background = new ColorBackground(Color.white);//背景
    private Title title = new Title();//标题
    private Legend legend = new Legend();//图例
    private ChartDescriptor chartDescriptor = new ChartDescriptor();//图表描述
    /**
     * Constants.LINE_NONE suppresses the border in paint.
     */
    private int borderStyle = Constants.LINE_THIN;//边框风格
    private Color borderColor = Color.black;//边框颜色

    /**
     * A chart built this way paints nothing until setChartData is called.
     */
    public Chart() {
        this(null);
    }

    public Chart(ChartData chartData) {
        this.setChartData(chartData);
    }

    /**
     * 获取图表数据
     *
     * @return 图表数据
     */
    public ChartData getChartData() {
        return chartData;
    }

    /**
     * 设置图表数据
     *
     * @param chartData 图表数据
     */
    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }

    /**
     * 获取背景
     *
     * @return 背景
     */
    public Background getBackground() {
        return background;
    }

    /**
     * 设置背景
     *
     * @param background 背景
     */
    public void setBackground(Background background) {
        this.background = background;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    public Title getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(Title title) {
        this.title = title;
    }

    /**
     * 获取图例
     *
     * @return 图例
     */
    public Legend getLegend() {
        return legend;
    }

    /**
     * 设置图例
     *
     * @param legend 图例
     */
    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    /**
     * 获取图表描述
     *
     * @return 图表描述
     */
    public ChartDescriptor getChartDescriptor() {
        return this.chartDescriptor;
    }

    /**
     * 设置图表描述
     *
     * @param chartDescriptor 图表描述
     */
    public void setChartDescriptor(ChartDescriptor chartDescriptor) {
        this.chartDescriptor = chartDescriptor;
    }

    /**
     * 获取边框风格
     *
     * @return 边框风格
     */
    public int getBorderStyle() {
        return borderStyle;
    }

    /**
     * 设置边框风格
     *
     * @param borderStyle 边框风格
     */
    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * 获取边框颜色
     *
     * @return 边框颜色
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * 画图
     *
     * @param g       画笔
     * @param width   宽度
     * @param height  高度
     * @param style   画图样式表
     */
    public void paint(Graphics g, double width, double height, Style style) {
        // The cast fails with ClassCastException if the Graphics is not a Graphics2D.
        Graphics2D g2d = (Graphics2D) g;

        ChartData paintChartData = this.getChartData();

        if (paintChartData == null) {
            return;
        }

        // The background covers the full area before the margin is removed.
        Rectangle2D newPaintRect = new Rectangle2D.Double(0, 0, width, height);

        Background background = this.getBackground();
        if (background != null) {
            background.paint(g2d, newPaintRect);
        }

        // 去除周围空白。
        newPaintRect = new Rectangle2D.Double(newPaintRect.getX() + 4,
                newPaintRect.getY() + 4, newPaintRect.getWidth() - 8,
                newPaintRect.getHeight() - 8);

        // 总体的缩放，不超过 1
        double scale = 500;
        // Width is divided by 500 and height by 270, and the result is capped at 1. For an inner
        // area of 400 by 216, both ratios are 0.8, so scale = 0.8; for 1000 by 540, both are 2, so
        // scale = 1.
        scale = Math.min(scale, newPaintRect.getWidth() / scale);
        scale = Math.min(scale, newPaintRect.getHeight() / 270);
        scale = Math.min(scale, 1);

        // 标题
        Title title = this.getTitle();
        if (title != null) {
            Dimension2D titleDimension = ChartUtil.getTextDimension(title.getText(),
                    title.getFRFont(), title.getIsVerticalText(), title
                    .getRotation(), title.getBorderStyle());

            // A title with zero width or height is skipped and reserves no space.
            if (!(titleDimension.getWidth() == 0 || titleDimension.getHeight() == 0)) {
                // Centered horizontally on the inner width and placed at the top of the working
                // rectangle.
                Rectangle2D titleBounds = new Rectangle2D.Double(
                        (newPaintRect.getWidth() - titleDimension.getWidth()) / 2,
                        newPaintRect.getY(), titleDimension.getWidth(),
                        titleDimension.getHeight());
                ChartUtil.paintText(g2d, titleBounds, title.getText(), title
                        .getBackground(), title.getFRFont(), title
                        .getIsVerticalText(), title.getRotation(), title
                        .getBorderStyle(), title.getBorderColor(), scale);

                // Moves the working rectangle below the title plus a 4-pixel gap; with a 20-pixel
                // title, y goes from 4 to 28 and a height of 192 drops to 168.
                newPaintRect = new Rectangle2D.Double(newPaintRect.getX(),
                        newPaintRect.getY() + titleDimension.getHeight() + 4,
                        newPaintRect.getWidth(), newPaintRect.getHeight()
                        - (titleDimension.getHeight() + 4));
            }
        }

        // 图例
        Legend legend = this.getLegend();
        if (legend != null) {
            // legendRect is the same object as newPaintRect, so the setRect below also changes
            // newPaintRect.
            Rectangle2D legendRect = newPaintRect;
            // Dividing by scale lets the legend lay out in unscaled units; for example, a width of
            // 292 at scale 0.8 becomes 365.
            legendRect.setRect(legendRect.getX(), legendRect.getY(), legendRect.getWidth() / scale, legendRect.getHeight() / scale);// 分离出缩放。只对图例。
            newPaintRect = ChartUtil.paintLegend(legend, g2d, legendRect, paintChartData, this.getChartDescriptor(), scale);
            // Only width and height are scaled back; x and y stay as ChartUtil.paintLegend
            // returned them.
            newPaintRect.setRect(newPaintRect.getX(), newPaintRect.getY(), newPaintRect.getWidth() * scale, newPaintRect.getHeight() * scale);
        }

        // 把图表的高度除以 1.1
        newPaintRect.setRect(newPaintRect.getX(), newPaintRect.getY(), newPaintRect.getWidth(), newPaintRect.getHeight() / 1.1);

        // 事先清空ShapeMap
        this.getChartDescriptor().clearShapMap();

        // The height was just divided by 1.1 (220 becomes 200), leaving the lower part of the area
        // empty. A new plot is created from the descriptor on every paint and draws into this
        // final rectangle.
        Plot plot = PlotFactory.createPlot(this.getChartDescriptor());
        plot.paint(g2d, newPaintRect, paintChartData);

        int borderStyle = this.getBorderStyle();
        // The border is drawn after the plot so it sits on top. The width -1 and height -1 keep
        // the stroke inside the painted area.
        if (borderStyle != Constants.LINE_NONE) {
            Rectangle2D borderRect = new Rectangle2D.Double(0, 0, width -1
             , height -1);
            g2d.setPaint(this.getBorderColor());
            GraphHelper.draw(g2d, borderRect, borderStyle);
        }

        // 右侧和底部的浅影
        g2d.setPaint(ChartCoreConstants.CHART_SHALLOW_COLOR);
        // These 2-pixel strips start at x = width and y = height, so they fall just outside the
        // given size, offset 2 pixels from the top and left corner.
        Rectangle2D rightShallowRect = new Rectangle2D.Double(width, 2,
                2, height);
        GraphHelper.fill(g2d, rightShallowRect);
        Rectangle2D bottomShallowRect = new Rectangle2D.Double(2, height,
                width, 2);
        GraphHelper.fill(g2d, bottomShallowRect);
    }

    /**
     * 从xml中读取Chart
     *
     * @param element    要读的xml元素
     *
     */
    public void readXML(Element element) {
        // Only element children count; text nodes and unknown names are ignored. Each recognized
        // element replaces that part with a fresh object, and parts absent from the XML keep their
        // current values.
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element) node;
            String tmpNodeName = tmpElem.getNodeName();
            if (tmpNodeName.equals("Background")) {
                this.setBackground(BaseXMLUtils.readBackground(tmpElem));
            } else if (tmpNodeName.equals("Title")) {
                Title title = new Title();
                title.readXML(tmpElem);
                this.setTitle(title);
            } else if (tmpNodeName.equals("Legend")) {
                Legend legend = new Legend();
                legend.readXML(tmpElem);
                this.setLegend(legend);
            } else if (tmpNodeName.equals("ChartDescriptor")) {
                ChartDescriptor chartDescriptor = new ChartDescriptor();
                chartDescriptor.readXML(tmpElem);
                this.setChartDescriptor(chartDescriptor);
            } else if (tmpNodeName.equals("Border")) {
                String tmpVal;
                // A missing attribute keeps the current value; a non-numeric one throws
                // NumberFormatException.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "style")) != null) {
                    this.setBorderStyle(Integer.parseInt(tmpVal));
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "color")) != null) {
                    // Passing true keeps the alpha byte that writeXML stores through getRGB.
                    this.setBorderColor(new Color(Integer.parseInt(tmpVal), true));
                }
            }
        }
    }

    /**
     * 将图表的各部分写入xml的writer中
     *
     * @param writer 输出流
     *
     */
    public void writeXML(PrintWriter writer) {
        // Null parts are left out, while the Border element is always written, last.
        if (this.getBackground() != null) {
            BaseXMLUtils.writeBackground(writer, this.getBackground());
        }

        if (this.getTitle() != null) {
            this.getTitle().writeXML(writer);
        }

        if (this.getLegend() != null) {
            this.getLegend().writeXML(writer);
        }

        if (this.getChartDescriptor() != null) {
            this.getChartDescriptor().writeXML(writer);
        }

        writer.print("<Border style=\"" + this.getBorderStyle() + "\"");
        if (this.getBorderColor() != null) {
            // getRGB packs alpha into the high byte, so the number is often negative; readXML
            // parses it back with alpha kept.
            writer.println(" color=\"" + this.getBorderColor().getRGB()
                    + "\" />");
        } else {
            writer.println(" />");
        }
    }

    /**
     * 克隆
     *
     * @return 图表的克隆
     *
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so chartData, the border style and the border
        // color are shared or copied as values. Each non-null part below is replaced by its own
        // clone.
        Chart newChart = (Chart) super.clone();
        if (this.getBackground() != null) {
            newChart.setBackground((Background) this.getBackground().clone());
        }
        if (this.getTitle() != null) {
            newChart.setTitle((Title) this.getTitle().clone());
        }
        if (this.getLegend() != null) {
            newChart.setLegend((Legend) this.getLegend().clone());
        }
        if (this.getChartDescriptor() != null) {
            newChart.setChartDescriptor((ChartDescriptor) this.getChartDescriptor().clone());
        }

        return newChart;
    }
}
