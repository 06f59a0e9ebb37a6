/*
 * Draws a stock chart inside the plot bounds. It first derives the series indices from the style's
 * sub type, scans every category for the price and volume extremes, and builds the axis labels
 * through XYScatterPlot.refreshAxis. It then reserves room for the axes and fills the plot area
 * and grid. For each category it draws the volume bar, the high-low line, the open-close body or
 * the close marker, and the close line. All drawing goes to a translated copy of the graphics,
 * which is disposed on both return paths.
 */
package bof.complexreport.chart.plot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import bof.complexreport.base.Constants;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.data.ChartData;

/**
 * Stock chart over the categories. The series are read by the sub type, in the usual order:
 * [volume,] [open,] high, low, close. Prices use the left y axis, volume bars the right (y2)
 * axis. Each category gets a high-low line; with an open price an up bar (close not below open)
 * or a down bar spans open to close, otherwise the close is marked.
 */
public class StockPlot extends AbstractPlot {

    public StockPlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    /**
     * Missing series and null values read as 0, so a sub type that asks for more series than the
     * data has still paints.
     */
    private static double value(ChartData chartData, int series, int category) {
        Number number = series < chartData.getSeriesCount() ? chartData.getValueAt(series, category) : null;
        return number == null ? 0 : number.doubleValue();
    }

    private static void paintBar(Graphics2D g2d, Rectangle2D bar, Background background, int lineStyle, Color lineColor) {
        if (background != null) {
            background.paint(g2d, bar);
        }
        if (lineStyle != Constants.LINE_NONE) {
            g2d.setPaint(lineColor);
            GraphHelper.drawRect(g2d, bar.getX(), bar.getY(), bar.getWidth(), bar.getHeight(), lineStyle);
        }
    }

    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.translate(plotBounds.getX(), plotBounds.getY());
        StockChartStyle style = (StockChartStyle) getChartDescriptor().getChartStyle();
        int subType = style.getSubType();
        boolean hasVolume = subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE || subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE;
        boolean hasOpen = subType == StockChartStyle.OPEN_HIGH_LOW_CLOSE || subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE;
        // open is the first price series. With VOLUMN_OPEN_HIGH_LOW_CLOSE the indices are open 1,
        // high 2, low 3 and close 4. With HIGH_LOW_CLOSE, open and high are both 0, low is 1 and
        // close is 2, so the loops over open to close cover just the price series.
        int open = hasVolume ? 1 : 0;
        int high = open + (hasOpen ? 1 : 0);
        int low = high + 1;
        int close = low + 1;

        int count = chartData.getCategoryLabelCount();
        // Starting at 0 keeps zero inside the price range, and the volume range is passed 0 as its
        // minimum.
        double priceMin = 0, priceMax = 0, volumeMax = 0;
        for (int j = 0; j < count; j++) {
            for (int s = open; s <= close; s++) {
                priceMin = Math.min(priceMin, value(chartData, s, j));
                priceMax = Math.max(priceMax, value(chartData, s, j));
            }
            if (hasVolume) {
                volumeMax = Math.max(volumeMax, value(chartData, 0, j));
            }
        }
        List categoryLabelList = new ArrayList();
        PlotUtil.refreshCategoryAxisList(categoryLabelList, chartData, style.getXAxis().getLabelFormat());
        List priceLabelList = new ArrayList();
        // Both ranges come back as {low, high} with high never equal to low, so the pixel mappings
        // below never divide by zero.
        double[] priceRange = XYScatterPlot.refreshAxis(style.getYAxis(), priceLabelList, new ArrayList(), priceMax, priceMin);
        List volumeLabelList = new ArrayList();
        double[] volumeRange = hasVolume ? XYScatterPlot.refreshAxis(style.getY2Axis(), volumeLabelList, new ArrayList(), volumeMax, 0) : null;

        double leftWidth = style.getYAxis().getMaxSpace(2, priceLabelList, true);
        double gap = GraphHelper.getFontMetrics(style.getYAxis().getLabelFont()).getHeight();
        // Without volume, the right margin is one label line wide, matching the top gap.
        double rightWidth = hasVolume ? style.getY2Axis().getMaxSpace(4, volumeLabelList, true) : gap;
        double bottomHeight = style.getXAxis().getMaxSpace(3, categoryLabelList, true);
        Rectangle2D area = new Rectangle2D.Double(leftWidth, gap, plotBounds.getWidth() - leftWidth - rightWidth,
                plotBounds.getHeight() - bottomHeight - gap);
        // When the area is too small or there are no categories, only the disposal happens; not
        // even the axes are drawn.
        if (area.getWidth() <= 0 || area.getHeight() <= 0 || count == 0) {
            g2d.dispose();
            return;
        }
        if (style.getPlotBackground() != null) {
            style.getPlotBackground().paint(g2d, area);
        }
        if (style.getPlotGridLineStyle() != Constants.LINE_NONE) {
            g2d.setPaint(style.getPlotGridLineColor());
            // Lines go only at the inner label positions, because the border covers the ends. With
            // 5 labels they fall at 1/4, 2/4 and 3/4 of the height, measured from the top.
            for (int k = 1; k < priceLabelList.size() - 1; k++) {
                double y = area.getY() + area.getHeight() * k / (priceLabelList.size() - 1);
                GraphHelper.drawLine(g2d, area.getX(), y, area.getMaxX(), y, style.getPlotGridLineStyle());
            }
        }
        if (style.getPlotBorderLineStyle() != Constants.LINE_NONE) {
            g2d.setPaint(style.getPlotBorderLineColor());
            GraphHelper.drawRect(g2d, area.getX(), area.getY(), area.getWidth(), area.getHeight(), style.getPlotBorderLineStyle());
        }

        // Each category gets an equal slot centred at slot * (j + 0.5). Example: a 600 wide area
        // with 10 categories gives 60 pixel slots, a first centre 30 in from the left, a 36 wide
        // volume bar and a 24 wide open-close body.
        double slot = area.getWidth() / count;
        double lastCloseX = 0, lastCloseY = 0;
        for (int j = 0; j < count; j++) {
            double cx = area.getX() + slot * (j + 0.5);
            if (hasVolume) {
                // Volume maps onto the full area height through the y2 range, so the bars share
                // the area with the prices.
                double top = area.getMaxY() - area.getHeight() * (value(chartData, 0, j) - volumeRange[0]) / (volumeRange[1] - volumeRange[0]);
                paintBar(g2d, new Rectangle2D.Double(cx - slot * 0.3, top, slot * 0.6, area.getMaxY() - top),
                        style.getVolumeBarBackground(), style.getVolumeBarBorderLineStyle(), style.getVolumeBarBorderLineColor());
            }
            double[] ys = new double[close + 1];
            for (int s = open; s <= close; s++) {
                // Price to pixel: with a range of 0 to 100 and an area 200 high, a price of 25
                // lands 50 above the bottom. Entries below open are left unused.
                ys[s] = area.getMaxY() - area.getHeight() * (value(chartData, s, j) - priceRange[0]) / (priceRange[1] - priceRange[0]);
            }
            if (style.getHighLowLineStyle() != Constants.LINE_NONE) {
                g2d.setPaint(style.getHighLowLineColor());
                GraphHelper.drawLine(g2d, cx, ys[high], cx, ys[low], style.getHighLowLineStyle());
            }
            if (hasOpen) {
                // A close equal to the open counts as up.
                boolean up = value(chartData, close, j) >= value(chartData, open, j);
                // The body spans open to close, whichever is higher. Screen y grows downward,
                // hence the min and the abs.
                Rectangle2D bar = new Rectangle2D.Double(cx - slot * 0.2, Math.min(ys[open], ys[close]), slot * 0.4,
                        Math.abs(ys[open] - ys[close]));
                if (up) {
                    paintBar(g2d, bar, style.getUpBarBackground(), style.getUpBarBorderLineStyle(), style.getUpBarBorderLineColor());
                } else {
                    paintBar(g2d, bar, style.getDownBarBackground(), style.getDownBarBorderLineStyle(), style.getDownBarBorderLineColor());
                }
            } else if (style.getCloseMarker() != null) {
                g2d.setPaint(style.getCloseMarkerColor());
                style.getCloseMarker().paint(g2d, cx, ys[close], style.getCloseMarkerSize());
            }
            // the close line joins the closes of neighbouring categories
            if (style.getCloseLineStyle() != Constants.LINE_NONE && j > 0) {
                g2d.setPaint(style.getCloseLineColor());
                GraphHelper.drawLine(g2d, lastCloseX, lastCloseY, cx, ys[close], style.getCloseLineStyle());
            }
            // Remembered so that the next category's close line starts from here.
            lastCloseX = cx;
            lastCloseY = ys[close];
        }

        // The axes fill the margins reserved above: left for prices, right for volume, bottom for
        // categories.
        style.getYAxis().paint(g2d, new Rectangle2D.Double(0, area.getY(), leftWidth, area.getHeight()), 2, priceLabelList, true);
        if (hasVolume) {
            style.getY2Axis().paint(g2d, new Rectangle2D.Double(area.getMaxX(), area.getY(), rightWidth, area.getHeight()), 4,
                    volumeLabelList, true);
        }
        style.getXAxis().paint(g2d, new Rectangle2D.Double(area.getX(), area.getMaxY(), area.getWidth(), bottomHeight), 3,
                categoryLabelList, false);
        // Only the copy is disposed; the caller's graphics keeps its own transform.
        g2d.dispose();
    }
}
