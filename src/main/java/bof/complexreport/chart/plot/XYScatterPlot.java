/*
 * Draws an XY scatter chart inside the plot bounds. Every category label becomes an x number, and
 * the x and y extremes are gathered from the labels and the non-null values. refreshAxis turns
 * those extremes into axis labels and mapped ranges. The plot area is then fitted between the axis
 * margins. Each series is traced point by point into a path, with optional markers and value text,
 * and every point is registered with the chart descriptor as a clickable area. The axes are
 * painted last, on a translated graphics copy that is disposed before returning.
 */
package bof.complexreport.chart.plot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.axis.ValueAxis;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.XYScatterChartStyle;
import bof.complexreport.data.ChartData;

/**
 * XY scatter chart: the category labels are the x values and each series gives the y values.
 * Both axes are value axes whose range includes zero. Points of a series are joined by a line
 * when the style shows lines, and marked with the series marker when it shows markers.
 */
public class XYScatterPlot extends AbstractPlot {

    public XYScatterPlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    /**
     * A label as a number: numbers as they are, dates as milliseconds, text parsed; text that is
     * not a number stands at its index.
     */
    private static double toX(Object label, int index) {
        // Example: the number 12.5 stays 12.5, the text "7" gives 7, and the text "Q3" at index 2
        // gives 2. A null label reaches parseDouble as "null" and also falls back to its index.
        if (label instanceof Number) {
            return ((Number) label).doubleValue();
        } else if (label instanceof Date) {
            return ((Date) label).getTime();
        }
        try {
            return Double.parseDouble(String.valueOf(label));
        } catch (NumberFormatException e) {
            return index;
        }
    }

    /**
     * Fills the axis labels and values (highest first) and returns the mapped range {low, high}.
     */
    static double[] refreshAxis(ValueAxis axis, List labelList, List valueList, double max, double min) {
        // 0 is passed when there is no usable custom increment; a custom increment counts only
        // when it is positive.
        double increment = axis.hasCustomIncrement() && axis.getIncrement() > 0 ? axis.getIncrement() : 0;
        // Custom bounds count only when the minimum is below the maximum; otherwise the data
        // extremes are passed in.
        boolean custom = axis.hasCustomMMValue() && axis.getMinValue() < axis.getMaxValue();
        PlotUtil.innerRefreshValueAxisList(labelList, valueList, axis.getLabelFormat(), custom ? axis.getMaxValue() : max,
                custom ? axis.getMinValue() : min, increment, custom);
        // The first generated value is taken as the top of the axis and the last as the bottom.
        double high = ((Number) valueList.get(0)).doubleValue();
        double low = ((Number) valueList.get(valueList.size() - 1)).doubleValue();
        // Custom bounds can only widen the range taken from the generated values.
        if (custom) {
            high = Math.max(high, axis.getMaxValue());
            low = Math.min(low, axis.getMinValue());
        }
        // A flat range gets a width of 1, so callers can divide by high - low. Example: generated
        // values that are all 0 give {0, 1}.
        return new double[]{low, high == low ? low + 1 : high};
    }

    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.translate(plotBounds.getX(), plotBounds.getY());
        XYScatterChartStyle style = (XYScatterChartStyle) getChartDescriptor().getChartStyle();
        ValueAxis xAxis = style.getXAxis();
        ValueAxis yAxis = style.getYAxis();

        int count = chartData.getCategoryLabelCount();
        double[] xs = new double[count];
        // Starting at 0 keeps the origin on both axes, even when all the data are positive.
        double xMin = 0, xMax = 0, yMin = 0, yMax = 0;
        for (int j = 0; j < count; j++) {
            // Each label is converted once here and reused for the point positions below.
            xs[j] = toX(chartData.getCategoryLabel(j), j);
            xMin = Math.min(xMin, xs[j]);
            xMax = Math.max(xMax, xs[j]);
            for (int i = 0; i < chartData.getSeriesCount(); i++) {
                Number value = chartData.getValueAt(i, j);
                if (value != null) {
                    yMin = Math.min(yMin, value.doubleValue());
                    yMax = Math.max(yMax, value.doubleValue());
                }
            }
        }
        List xLabelList = new ArrayList();
        List yLabelList = new ArrayList();
        double[] xRange = refreshAxis(xAxis, xLabelList, new ArrayList(), xMax, xMin);
        double[] yRange = refreshAxis(yAxis, yLabelList, new ArrayList(), yMax, yMin);

        double yAxisWidth = yAxis.getMaxSpace(2, yLabelList, true);
        double xAxisHeight = xAxis.getMaxSpace(3, xLabelList, true);
        double gap = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();
        // The right and top margins are each one label line high.
        Rectangle2D area = new Rectangle2D.Double(yAxisWidth, gap, plotBounds.getWidth() - yAxisWidth - gap,
                plotBounds.getHeight() - xAxisHeight - gap);
        // An empty data set still passes this check, so the axes are drawn even with no points.
        if (area.getWidth() <= 0 || area.getHeight() <= 0) {
            g2d.dispose();
            return;
        }
        if (style.getPlotBackground() != null) {
            style.getPlotBackground().paint(g2d, area);
        }
        if (style.getPlotGridLineStyle() != Constants.LINE_NONE) {
            g2d.setPaint(style.getPlotGridLineColor());
            for (int k = 1; k < yLabelList.size() - 1; k++) {
                double y = area.getY() + area.getHeight() * k / (yLabelList.size() - 1);
                GraphHelper.drawLine(g2d, area.getX(), y, area.getMaxX(), y, style.getPlotGridLineStyle());
            }
        }
        if (style.getPlotBorderLineStyle() != Constants.LINE_NONE) {
            g2d.setPaint(style.getPlotBorderLineColor());
            GraphHelper.drawRect(g2d, area.getX(), area.getY(), area.getWidth(), area.getHeight(), style.getPlotBorderLineStyle());
        }

        for (int i = 0; i < chartData.getSeriesCount(); i++) {
            GeneralPath path = new GeneralPath();
            boolean started = false;
            // Each series takes its own fill, which is used for its markers, its value text and
            // its line.
            g2d.setPaint(getChartDescriptor().getChartFill(i));
            for (int j = 0; j < count; j++) {
                Number value = chartData.getValueAt(i, j);
                // Null values are skipped without breaking the path, so the line joins the points
                // on either side of a gap.
                if (value == null) {
                    continue;
                }
                // x maps over the x range from left to right: with an x range of {0, 10} and a 300
                // wide area, an x value of 5 sits 150 right of the area's left edge.
                double x = area.getX() + area.getWidth() * (xs[j] - xRange[0]) / (xRange[1] - xRange[0]);
                double y = area.getMaxY() - area.getHeight() * (value.doubleValue() - yRange[0]) / (yRange[1] - yRange[0]);
                if (started) {
                    path.lineTo((float) x, (float) y);
                } else {
                    path.moveTo((float) x, (float) y);
                    started = true;
                }
                // The marker size also sets the value text offset and the clickable area, even
                // when markers are hidden.
                double size = style.getMarkerSize();
                if (style.isShowMarker()) {
                    getChartDescriptor().getLineMarker(i).paint(g2d, x, y, size);
                }
                if (style.isShowValues()) {
                    String text = style.getValuesFormat() != null ? style.getValuesFormat().format(value) : String.valueOf(value);
                    GraphHelper.drawString(g2d, text, x + size, y);
                }
                // the clickable area around the point, in the caller's coordinates: left, bottom,
                // right, top
                ShapeKey shapeKey = new ShapeKey();
                shapeKey.setSeries(chartData.getSeriesLabel(i));
                shapeKey.setXLabel(chartData.getCategoryLabel(j));
                shapeKey.setYValue(value.doubleValue());
                shapeKey.setChartStyle(style);
                List valueList = new ArrayList();
                // Adding the plot origin undoes the translation applied at the start.
                valueList.add(new double[]{1.0, x - size + plotBounds.getX(), y + size + plotBounds.getY(),
                        x + size + plotBounds.getX(), y - size + plotBounds.getY()});
                getChartDescriptor().setShapeMap(shapeKey, valueList);
            }
            // A series with no non-null values has nothing to draw.
            if (style.isShowLine() && started) {
                GraphHelper.draw(g2d, path);
            }
        }

        yAxis.paint(g2d, new Rectangle2D.Double(0, area.getY(), yAxisWidth, area.getHeight()), 2, yLabelList, true);
        xAxis.paint(g2d, new Rectangle2D.Double(area.getX(), area.getMaxY(), area.getWidth(), xAxisHeight), 3, xLabelList, true);
        g2d.dispose();
    }
}
