/*
 * Draws a category chart in which each series can be bars, a line or an area, laid out vertically
 * or horizontally, with a depth effect whenever any bar series is 3D. paint sizes the two axis
 * strips and the plot area (kept in xWidth and yHeight) and derives the depth skew
 * xOffset/yOffset. It then paints background, grid and border, moves the origin onto the zero line
 * and calls paintPlot. paintPlot draws all bars, then all areas, then all lines, so later layers
 * cover earlier ones, and hands each point to paintBar, paintArea or paintLine. The location of
 * each drawn bar, line point and area segment goes into the chart descriptor's shape map in the
 * caller's coordinates, tracked through startPoint. paintBar reads fields filled earlier in the
 * same paint call, so it depends on paint having set them first.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.base.Constants;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.chart.ChartConstants;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.axis.CategoryAxis;
import bof.complexreport.chart.axis.ValueAxis;
import bof.complexreport.chart.core.ChartCoreConstants;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.CategoryChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.marker.Marker;
import bof.complexreport.data.ChartData;
import bof.complexreport.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryPlot extends AbstractPlot {

    /**
     * Width of the plot area, copied from the horizontal axis strip in paint. It is the value
     * scale length in horizontal mode and the category axis length in vertical mode, and paintBar
     * uses it to shrink value labels.
     */
    private double xWidth;
    /**
     * Height of the plot area, copied from the vertical axis strip in paint. It is the value scale
     * length in vertical mode and the category axis length in horizontal mode, and is the second
     * input to the label scale in paintBar.
     */
    private double yHeight;

    /**
     * Set during paint from the merged scale range: true when the range minimum is below zero or
     * the range maximum is at or below zero. It stretches the category axis strip and is passed on
     * to the category axis painter.
     */
    private boolean hasAnyMinusValue = false;

    /**
     * Depth of the 3D skew along x; paint sets it and yOffset to the same value, xWidth / 18. A 3D
     * front face is drawn shifted left by xOffset and down by yOffset from the back outline at (x,
     * y).
     */
    private float xOffset = 0;
    private float yOffset = 0;
    /**
     * paint sets this to 0.6 times xOffset; caculateSinkageList overwrites it with a per-series
     * spacing.
     */
    private float sinkage = 0;
    /**
     * Spacing unit that caculateSinkageList places before each series offset and after the last.
     */
    public static final double GAP_BETWEEN_PLOTS = 1;

    public CategoryPlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    /**
     * Paints into plotBounds through two translated copies: g2d with its origin at the plot
     * bounds, and g2dPlot with its origin at the plot area and later at the zero line. In 3D mode
     * the passed plotBounds is resized in place, so the caller sees the changed rectangle
     * afterwards. Axes, orientation, background, grid and border all come from the descriptor's
     * default style; per-series styles only choose bar, line or area drawing.
     */
    @Override
    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData plotDataModel) {
        // Translations on this copy stay local; it is disposed after both axes are painted.
        Graphics2D g2d = (Graphics2D) g.create();

        // The default style must be a CategoryChartStyle or this cast throws ClassCastException;
        // series without a category style of their own are drawn with it.
        CategoryChartStyle defaultStyle = (CategoryChartStyle) getChartDescriptor().getChartStyle();

        // One 3D bar series is enough to switch the whole plot into 3D, including the background
        // side faces, the grid diagonals and the border edges; the scan stops at the first match.
        boolean hasAny3DMode = false;
        for (int i = 0; i < plotDataModel.getSeriesCount(); i++) {
            ChartStyle test3DChartStyle = getChartDescriptor().getChartStyle(i);
            if (test3DChartStyle instanceof CategoryChartStyle == false) {
                test3DChartStyle = defaultStyle;
            }
            if (test3DChartStyle instanceof BarChartStyle && ((BarChartStyle) test3DChartStyle).is3D()) {
                hasAny3DMode = true;
                break;
            }
        }

        // 3D mode shrinks the rectangle to leave room for the depth faces, with separate rules for
        // very wide and very tall bounds. Example: 1000 by 200 is wide (800 < 1000), so x moves by
        // 500 - 400 + 100 = 200 and the size becomes 640 by 150; 400 by 300 falls to the last
        // rule, giving x + 48 and 340 by 255.
        if (hasAny3DMode) {
            double width = plotBounds.getWidth();
            double height = plotBounds.getHeight();
            if (height * 4 < width) {
                plotBounds.setRect(plotBounds.getX() + width / 2 - 2 * height + 0.5 * height, plotBounds.getY(), 3.2 * height, 0.75 * height);
            } else if (width * 4 < height) {
                // Tall case example: 100 by 500 moves x by 12 and y by 250 - 200 = 50, and the
                // size becomes 80 by 340.
                plotBounds.setRect(plotBounds.getX() + 0.12 * width, plotBounds.getY() + height / 2 - 2 * width, 0.8 * width, 3.4 * width);
            } else {
                plotBounds.setRect(plotBounds.getX() + 0.12 * width, plotBounds.getY(), 0.85 * width, 0.85 * height);
            }
        }
        // startPoint holds the absolute position of the current drawing origin, with x in its
        // width and y in its height. It is moved by the same amount as each translate, so the
        // locations stored in the shape map are in the caller's coordinates.
        Dimension2D startPoint = new DoubleDimension2D(plotBounds.getX(), plotBounds.getY());
        g2d.translate(plotBounds.getX(), plotBounds.getY());
        // Counts of bar, line and area series plus the number of bar slots per category;
        // startFromZero and paintPlot read it again.
        int[] styleNumberArray = caculateStyleNumberArray(plotDataModel);

        CategoryAxis categoryAxis = defaultStyle.getXAxis();
        ValueAxis valueAxis = defaultStyle.getYAxis();

        List categoryAxisLabelList = new ArrayList();
        // Category labels are formatted with the category axis format; their count sets the width
        // of each category band on the grid.
        PlotUtil.refreshCategoryAxisList(categoryAxisLabelList, plotDataModel, categoryAxis.getLabelFormat());

        List valueAxisLabelList = new ArrayList();
        List valueAxisValueList = new ArrayList();
        boolean hasCustomMMValue = false;
        double customMinValue = 0;
        double customMaxValue = 0;
        double increment = 0;
        // An increment of 0 means none was fixed; the PlotUtil call below returns the step
        // actually used.
        if (valueAxis.hasCustomIncrement() && valueAxis.getIncrement() > 0) {
            increment = valueAxis.getIncrement();
        }

        // A custom range applies only when its minimum is below its maximum. Otherwise the labels,
        // values and step come from the data and the custom min and max stay 0, which the range
        // merge further down relies on.
        if (valueAxis.hasCustomMMValue() && valueAxis.getMinValue() < valueAxis.getMaxValue()) {
            hasCustomMMValue = true;
            customMinValue = valueAxis.getMinValue();
            customMaxValue = valueAxis.getMaxValue();
            increment = PlotUtil.innerRefreshValueAxisList(valueAxisLabelList, valueAxisValueList, valueAxis.getLabelFormat(), valueAxis.getMaxValue(), valueAxis.getMinValue(), increment, true);
        } else {
            hasCustomMMValue = false;
            increment = PlotUtil.refreshValueAxisStackList(valueAxisLabelList, valueAxisValueList, plotDataModel, valueAxis.getLabelFormat(), getChartDescriptor(), increment);
        }
        Rectangle2D horizontalAxisBounds, verticalAxisBounds;
        double categoryAxisWidth, valueAxisWidth;
        double categoryAxisHeight, valueAxisHeight;
        double verticalLabelFontHeight = 0;

        // Horizontal layout: category labels take a left strip as wide as they need and value
        // labels take a top strip, so the plot area starts at (categoryAxisWidth,
        // valueAxisHeight). Example: 500 by 300 bounds with a 60-wide category strip and a 20-high
        // value strip give a 440 by 280 plot area.
        if (defaultStyle.isHorizontal()) {
            categoryAxisWidth = categoryAxis.getMaxSpace(2, categoryAxisLabelList, true);

            valueAxisHeight = valueAxis.getMaxSpace(1, valueAxisLabelList, true);

            categoryAxisHeight = plotBounds.getHeight() - valueAxisHeight;
            valueAxisWidth = plotBounds.getWidth() - categoryAxisWidth;

            verticalLabelFontHeight = GraphHelper.getFontMetrics(categoryAxis.getLabelFont()).getHeight();
            horizontalAxisBounds = new Rectangle2D.Double(categoryAxisWidth, 0, valueAxisWidth, valueAxisHeight);

            verticalAxisBounds = new Rectangle2D.Double(0, valueAxisHeight, categoryAxisWidth, categoryAxisHeight);
        } else {
            // Vertical layout: category labels take a bottom strip and value labels a left strip.
            // Both axis rectangles are pushed down by one label-font line, so the plot area starts
            // that far below the top of the bounds.
            categoryAxisHeight = categoryAxis.getMaxSpace(3, categoryAxisLabelList, true);

            valueAxisWidth = valueAxis.getMaxSpace(2, valueAxisLabelList, true);

            categoryAxisWidth = plotBounds.getWidth() - valueAxisWidth;
            valueAxisHeight = plotBounds.getHeight() - categoryAxisHeight;

            verticalLabelFontHeight = GraphHelper.getFontMetrics(valueAxis.getLabelFont()).getHeight();
            horizontalAxisBounds = new Rectangle2D.Double(valueAxisWidth, valueAxisHeight + verticalLabelFontHeight, categoryAxisWidth, categoryAxisHeight);
            verticalAxisBounds = new Rectangle2D.Double(0, verticalLabelFontHeight, valueAxisWidth, valueAxisHeight);
        }

        // The plot area's width comes from the horizontal strip and its height from the vertical
        // strip.
        xWidth = horizontalAxisBounds.getWidth();
        yHeight = verticalAxisBounds.getHeight();

        List valueAxisPaintList = new ArrayList();
        List valueAxisWHList = new ArrayList();
        boolean startFromZero = startFromZero(styleNumberArray);
        float plusValue;
        float categorySingleValue;
        if (defaultStyle.isHorizontal()) {
            // Fills valueAxisPaintList with each value band's start and valueAxisWHList with its
            // size along the value direction, which the background and grid loops below read.
            plusValue = PlotUtil.caculateAxisPosition(1, valueAxisValueList, valueAxisPaintList, valueAxisWHList, xWidth, false, hasCustomMMValue, customMinValue, customMaxValue);
            // Width of one category band for the grid; when the plot starts from zero it is one
            // pixel narrower. Example: yHeight 300 with 5 labels gives 60, or 59 when starting
            // from zero.
            categorySingleValue = (float) (startFromZero ? (yHeight / (categoryAxisLabelList.size())) - 1 : (yHeight / (categoryAxisLabelList.size())));
        } else {
            plusValue = PlotUtil.caculateAxisPosition(2, valueAxisValueList, valueAxisPaintList, valueAxisWHList, yHeight, false, hasCustomMMValue, customMinValue, customMaxValue);
            categorySingleValue = (float) (startFromZero ? (xWidth / (categoryAxisLabelList.size())) - 1 : (xWidth / (categoryAxisLabelList.size())));
        }

        float xValue = (float) xWidth / 12;
        // Whichever branch runs, the result for any plusValue that is not NaN is xValue / 1.5: the
        // first branch takes the minimum when plusValue is at least xValue, the second the maximum
        // when it is smaller. Example: xWidth 360 gives xValue 30, xOffset = yOffset = 20 and
        // sinkage 12.
        xOffset = yOffset = (float) (plusValue >= xValue ? Math.min(xValue, plusValue) / 1.5 : Math.max(xValue, plusValue) / 1.5);
        sinkage = (float) (xOffset * 0.6);

        // g2dPlot draws in plot area coordinates with (0, 0) at the plot area's top-left; 3D faces
        // reach into negative x and below yHeight.
        Graphics2D g2dPlot = (Graphics2D) g2d.create();
        startPoint.setSize(startPoint.getWidth() + horizontalAxisBounds.getX(), startPoint.getHeight() + verticalAxisBounds.getY());
        g2dPlot.translate(horizontalAxisBounds.getX(), verticalAxisBounds.getY());

        // Background comes first so grid, border and series are drawn over it.
        if (defaultStyle.getPlotBackground() != null) {
            // A staggered background paints only the value bands at odd indices and leaves the
            // even bands unfilled.
            if (defaultStyle.getbgStagger()) {
                for (int z = 0; z < valueAxisPaintList.size(); z++) {
                    if (z % 2 != 0) {
                        // Horizontal mode stripes vertical bands across x; vertical mode stripes
                        // horizontal bands across y. In 3D each painted band continues onto the
                        // bottom face (horizontal) or the left face (vertical) as a parallelogram
                        // skewed by xOffset and yOffset.
                        if (defaultStyle.isHorizontal()) {
                            defaultStyle.getPlotBackground().paint(g2dPlot, new Rectangle2D.Double(((Double) valueAxisPaintList.get(z)).doubleValue(), 0, ((Double) valueAxisWHList.get(z)).doubleValue(), yHeight));
                            if (hasAny3DMode) {
                                GeneralPath bottomArea = new GeneralPath();
                                bottomArea.moveTo(((Double) valueAxisPaintList.get(z)).floatValue(), (float) yHeight);
                                bottomArea.lineTo(((Double) valueAxisPaintList.get(z)).floatValue() - xOffset, (float) (yHeight + yOffset));
                                bottomArea.lineTo(((Double) valueAxisPaintList.get(z)).floatValue() + ((Double) valueAxisWHList.get(z)).floatValue() - xOffset, (float) (yHeight + yOffset));
                                bottomArea.lineTo(((Double) valueAxisPaintList.get(z)).floatValue() + ((Double) valueAxisWHList.get(z)).floatValue(), (float) yHeight);
                                bottomArea.lineTo(((Double) valueAxisPaintList.get(z)).floatValue(), (float) yHeight);
                                defaultStyle.getPlotBackground().paint(g2dPlot, bottomArea);
                            }
                        } else {
                            defaultStyle.getPlotBackground().paint(g2dPlot, new Rectangle2D.Double(0, ((Double) valueAxisPaintList.get(z)).doubleValue(), xWidth, ((Double) valueAxisWHList.get(z)).doubleValue()));
                            if (hasAny3DMode) {
                                GeneralPath leftArea = new GeneralPath();
                                leftArea.moveTo(0, ((Double) valueAxisPaintList.get(z)).floatValue());
                                leftArea.lineTo(-xOffset, ((Double) valueAxisPaintList.get(z)).floatValue() + yOffset);
                                leftArea.lineTo(-xOffset, ((Double) valueAxisPaintList.get(z)).floatValue() + ((Double) valueAxisWHList.get(z)).floatValue() + yOffset);
                                leftArea.lineTo(0, ((Double) valueAxisPaintList.get(z)).floatValue() + ((Double) valueAxisWHList.get(z)).floatValue());
                                leftArea.lineTo(0, ((Double) valueAxisPaintList.get(z)).floatValue());
                                defaultStyle.getPlotBackground().paint(g2dPlot, leftArea);
                            }
                        }
                    }
                }
                // With a plain colour background the category-axis side face is striped per
                // category: even bands take the darker colour and odd bands the base colour. The
                // loop condition includes hasAny3DMode, so it runs no iterations in 2D.
                if (defaultStyle.getPlotBackground() instanceof ColorBackground) {
                    for (int j = 0; j < categoryAxisLabelList.size() && hasAny3DMode; j++) {
                        if (j % 2 == 0) {
                            g2dPlot.setColor(((ColorBackground) defaultStyle.getPlotBackground()).getColor().darker());
                        } else {
                            g2dPlot.setColor(((ColorBackground) defaultStyle.getPlotBackground()).getColor());
                        }
                        // Horizontal mode runs the categories down the left face; vertical mode
                        // runs them along the bottom face.
                        if (defaultStyle.isHorizontal()) {
                            GeneralPath leftArea = new GeneralPath();
                            leftArea.moveTo(0, categorySingleValue * j);
                            leftArea.lineTo(-xOffset, categorySingleValue * j + yOffset);
                            leftArea.lineTo(-xOffset, categorySingleValue * (j + 1) + yOffset);
                            leftArea.lineTo(0, categorySingleValue * (j + 1));
                            leftArea.lineTo(0, categorySingleValue * j);
                            GraphHelper.fill(g2dPlot, leftArea);
                        } else {
                            GeneralPath bottomArea = new GeneralPath();
                            bottomArea.moveTo(categorySingleValue * j, (float) yHeight);
                            bottomArea.lineTo(categorySingleValue * j - xOffset, yHeight + yOffset);
                            bottomArea.lineTo(categorySingleValue * (j + 1) - xOffset, yHeight + yOffset);
                            bottomArea.lineTo(categorySingleValue * (j + 1), (float) yHeight);
                            bottomArea.lineTo(categorySingleValue * j, (float) yHeight);
                            GraphHelper.fill(g2dPlot, bottomArea);
                        }
                    }
                } else {
                    // For other background kinds the category-axis side face is filled whole with
                    // the default 3D colour instead of being striped.
                    g2dPlot.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
                    if (defaultStyle.isHorizontal()) {
                        GeneralPath leftArea = new GeneralPath();
                        leftArea.moveTo(0, 0);
                        leftArea.lineTo(-xOffset, yOffset);
                        leftArea.lineTo(-xOffset, yOffset + yHeight);
                        leftArea.lineTo(0, yHeight);
                        leftArea.lineTo(0, 0);
                        GraphHelper.fill(g2dPlot, leftArea);
                    } else {
                        GeneralPath bottomArea = new GeneralPath();
                        bottomArea.moveTo(0, (float) yHeight);
                        bottomArea.lineTo(-xOffset, (float) (yHeight + yOffset));
                        bottomArea.lineTo(-xOffset + xWidth, (float) (yHeight + yOffset));
                        bottomArea.lineTo((float) xWidth, (float) yHeight);
                        bottomArea.lineTo(0, (float) yHeight);
                        GraphHelper.fill(g2dPlot, bottomArea);
                    }
                }
            } else {
                // An unstaggered background fills the whole plot area at once.
                defaultStyle.getPlotBackground().paint(g2dPlot, new Rectangle2D.Double(0, 0, xWidth, yHeight));
                if (hasAny3DMode) {
                    GeneralPath leftArea = new GeneralPath();
                    leftArea.moveTo(0, 0);
                    leftArea.lineTo(-xOffset, yOffset);
                    leftArea.lineTo(-xOffset, yOffset + yHeight);
                    leftArea.lineTo(0, yHeight);
                    leftArea.lineTo(0, 0);

                    GeneralPath bottomArea = new GeneralPath();
                    bottomArea.moveTo(0, (float) yHeight);
                    bottomArea.lineTo(-xOffset, (float) (yHeight + yOffset));
                    bottomArea.lineTo(-xOffset + xWidth, (float) (yHeight + yOffset));
                    bottomArea.lineTo((float) xWidth, (float) yHeight);
                    bottomArea.lineTo(0, (float) yHeight);

                    // The face along the value axis takes the background itself. The face along
                    // the category axis takes a darker shade of a colour background, or the
                    // default 3D colour for any other background.
                    if (defaultStyle.isHorizontal()) {
                        defaultStyle.getPlotBackground().paint(g2dPlot, bottomArea);
                    } else {
                        defaultStyle.getPlotBackground().paint(g2dPlot, leftArea);
                    }

                    if (defaultStyle.getPlotBackground() instanceof ColorBackground) {
                        g2dPlot.setColor(((ColorBackground) defaultStyle.getPlotBackground()).getColor().darker());
                    } else {
                        g2dPlot.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
                    }

                    if (defaultStyle.isHorizontal()) {
                        GraphHelper.fill(g2dPlot, leftArea);
                    } else {
                        GraphHelper.fill(g2dPlot, bottomArea);
                    }
                }
            }
        } else {
            if (hasAny3DMode) {
                GeneralPath leftArea = new GeneralPath();
                leftArea.moveTo(0, 0);
                leftArea.lineTo(-xOffset, yOffset);
                leftArea.lineTo(-xOffset, yOffset + yHeight);
                leftArea.lineTo(0, yHeight);
                leftArea.lineTo(0, 0);

                GeneralPath bottomArea = new GeneralPath();
                bottomArea.moveTo(0, (float) yHeight);
                bottomArea.lineTo(-xOffset, (float) (yHeight + yOffset));
                bottomArea.lineTo(-xOffset + xWidth, (float) (yHeight + yOffset));
                bottomArea.lineTo((float) xWidth, (float) yHeight);
                bottomArea.lineTo(0, (float) yHeight);

                // no plot background here, so both side faces use the default 3D color
                g2dPlot.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
                if (defaultStyle.isHorizontal()) {
                    GraphHelper.fill(g2dPlot, bottomArea);
                } else {
                    GraphHelper.fill(g2dPlot, leftArea);
                }

                if (defaultStyle.isHorizontal()) {
                    GraphHelper.fill(g2dPlot, leftArea);
                } else {
                    GraphHelper.fill(g2dPlot, bottomArea);
                }
            }
        }

        // Grid lines follow the value band starts and the category band starts; a style of
        // LINE_NONE skips both sets.
        if (defaultStyle.getPlotGridLineStyle() != Constants.LINE_NONE) {
            g2dPlot.setPaint(defaultStyle.getPlotGridLineColor());

            for (int z = 0; z < valueAxisPaintList.size(); z++) {
                if (defaultStyle.isHorizontal()) {
                    GraphHelper.drawLine(g2dPlot, ((Double) valueAxisPaintList.get(z)).floatValue(), 0, ((Double) valueAxisPaintList.get(z)).floatValue(), yHeight, defaultStyle.getPlotGridLineStyle());
                    // The last value position gets no 3D diagonal.
                    if (hasAny3DMode && z < valueAxisPaintList.size() - 1) {
                        GraphHelper.drawLine(g2dPlot, ((Double) valueAxisPaintList.get(z)).floatValue(), yHeight, ((Double) valueAxisPaintList.get(z)).floatValue() - xOffset, yHeight + yOffset, defaultStyle.getPlotGridLineStyle());
                    }
                } else {
                    GraphHelper.drawLine(g2dPlot, 0, ((Double) valueAxisPaintList.get(z)).floatValue(), xWidth, ((Double) valueAxisPaintList.get(z)).floatValue(), defaultStyle.getPlotGridLineStyle());
                    if (hasAny3DMode && z < valueAxisPaintList.size() - 1) {
                        GraphHelper.drawLine(g2dPlot, 0, ((Double) valueAxisPaintList.get(z)).floatValue(), -xOffset, ((Double) valueAxisPaintList.get(z)).floatValue() + yOffset, defaultStyle.getPlotGridLineStyle());
                    }
                }
            }

            // Lines are drawn only at the start of each category band, so the far edge of the last
            // band is left to the border.
            for (int j = 0; j < categoryAxisLabelList.size(); j++) {
                if (defaultStyle.isHorizontal()) {
                    GraphHelper.drawLine(g2dPlot, 0, categorySingleValue * j, xWidth, categorySingleValue * j, defaultStyle.getPlotGridLineStyle());
                    if (hasAny3DMode) {
                        GraphHelper.drawLine(g2dPlot, 0, categorySingleValue * j, -xOffset, categorySingleValue * j + yOffset, defaultStyle.getPlotGridLineStyle());
                    }
                } else {
                    GraphHelper.drawLine(g2dPlot, categorySingleValue * j, 0, categorySingleValue * j, yHeight, defaultStyle.getPlotGridLineStyle());
                    if (hasAny3DMode) {
                        GraphHelper.drawLine(g2dPlot, categorySingleValue * j, yHeight, categorySingleValue * j - xOffset, yHeight + yOffset, defaultStyle.getPlotGridLineStyle());
                    }
                }
            }
        }

        if (defaultStyle.getPlotBorderLineStyle() != Constants.LINE_NONE) {
            g2dPlot.setPaint(defaultStyle.getPlotBorderLineColor());
            GraphHelper.drawRect(g2dPlot, 0, 0, xWidth, yHeight, defaultStyle.getPlotBorderLineStyle());
            // The three diagonals join the top-left, bottom-right and bottom-left corners of the
            // plot rectangle to their copies shifted by (-xOffset, +yOffset).
            if (hasAny3DMode) {
                g2dPlot.setPaint(defaultStyle.getPlotBorderLineColor());
                GraphHelper.drawLine(g2dPlot, 0, 0, -xOffset, yOffset);
                GraphHelper.drawLine(g2dPlot, xWidth, yHeight, xWidth - xOffset, yHeight + yOffset);
                GraphHelper.drawLine(g2dPlot, 0, yHeight, -xOffset, yHeight + yOffset);
            }
        }


        double maxPlusHeight = 0;
        double maxMinusHeight = 0;
        // The value list is read as running from the top of the scale down, so its first entry is
        // the maximum and its last the minimum; an empty list makes get throw
        // IndexOutOfBoundsException.
        double maxValue = ((Number) valueAxisValueList.get(0)).doubleValue();
        double minValue = ((Number) valueAxisValueList.get(valueAxisValueList.size() - 1)).doubleValue();
        // The custom bounds are 0 when no custom range is set, so in that case the merge keeps
        // zero inside the range: tmpMaxValue is at least 0 and tmpMinValue at most 0.
        double tmpMaxValue = Math.max(maxValue, customMaxValue);
        double tmpMinValue = Math.min(minValue, customMinValue);
        double totalValue = (defaultStyle.isHorizontal()) ? xWidth : yHeight;
        // The value length is split at zero in proportion to the range on each side. Example: a
        // range of -20 to 60 over 400 pixels gives 300 above zero and 100 below. A range wholly at
        // or below zero gives all of it to the negative side; one wholly at or above zero gives
        // all of it to the positive side.
        if (tmpMaxValue > 0 && tmpMinValue < 0) {
            maxPlusHeight = totalValue * tmpMaxValue / (tmpMaxValue - tmpMinValue);
            maxMinusHeight = totalValue * Math.abs((tmpMinValue / (tmpMaxValue - tmpMinValue)));
            hasAnyMinusValue = true;
        } else if (tmpMaxValue <= 0) {
            maxPlusHeight = 0;
            maxMinusHeight = totalValue;
            hasAnyMinusValue = true;
        } else if (tmpMinValue >= 0) {
            maxPlusHeight = totalValue;
            maxMinusHeight = 0;
            hasAnyMinusValue = false;
        }

        // With negative values the category axis strip is stretched by the negative span, so its
        // inner edge lies on the zero line instead of on the plot area's edge. In horizontal mode
        // the strip widens to the right.
        if (hasAnyMinusValue) {
            if (defaultStyle.isHorizontal()) {
                categoryAxisWidth = categoryAxisWidth + maxMinusHeight;
                verticalAxisBounds.setRect(verticalAxisBounds.getX(), verticalAxisBounds.getY(), categoryAxisWidth, verticalAxisBounds.getHeight());
            } else {
                categoryAxisHeight = categoryAxisHeight + maxMinusHeight;
                // The strip keeps its bottom edge and grows upward. Its top was plotBounds height
                // - categoryAxisHeight + font height, so adding maxMinusHeight to
                // categoryAxisHeight moves the top up by exactly that amount.
                horizontalAxisBounds.setRect(horizontalAxisBounds.getX(), plotBounds.getHeight() - categoryAxisHeight + verticalLabelFontHeight, horizontalAxisBounds.getWidth(), categoryAxisHeight);
            }
        }

        if (hasAny3DMode && hasAnyMinusValue == false) {
        }

        // The origin moves onto the zero line: right by the negative span in horizontal mode, down
        // by the positive span in vertical mode. paintPlot then draws positive values toward
        // positive x or negative y, and negative values the other way.
        if (defaultStyle.isHorizontal()) {
            startPoint.setSize(startPoint.getWidth() + maxMinusHeight, startPoint.getHeight());
            g2dPlot.translate(maxMinusHeight, 0);
        } else {
            startPoint.setSize(startPoint.getWidth(), startPoint.getHeight() + maxPlusHeight);
            g2dPlot.translate(0, maxPlusHeight);
        }
        // The category length passed on is the plot height in horizontal mode and the plot width
        // in vertical mode; tmpMaxValue and tmpMinValue become paintPlot's maxValue and minValue.
        if (defaultStyle.isHorizontal()) {
            paintPlot(g2dPlot, styleNumberArray, tmpMaxValue, maxPlusHeight, tmpMinValue, maxMinusHeight, yHeight, hasAny3DMode, plotDataModel, startPoint);
        } else {
            paintPlot(g2dPlot, styleNumberArray, tmpMaxValue, maxPlusHeight, tmpMinValue, maxMinusHeight, xWidth, hasAny3DMode, plotDataModel, startPoint);
        }
        g2dPlot.dispose();

        // Axes are painted after the series, on g2d in plot-bounds coordinates, so axis lines and
        // labels lie over the plot edges. Each axis gets the same first argument it was given in
        // getMaxSpace above.
        if (defaultStyle.isHorizontal()) {
            categoryAxis.paint(g2d, verticalAxisBounds, 2, categoryAxisLabelList, startFromZero, hasAny3DMode, xOffset, hasAnyMinusValue, maxMinusHeight);
            valueAxis.paint(g2d, horizontalAxisBounds, 1, valueAxisLabelList, true, hasAny3DMode, xOffset, false, maxMinusHeight);
        } else {

            // In vertical mode a plot that starts from zero has its category labels reversed in
            // place before the axis paints them; horizontal mode never reverses them.
            if (startFromZero) {
                PlotUtil.reverseAxisLabelList(categoryAxisLabelList);
            }
            categoryAxis.paint(g2d, horizontalAxisBounds, 3, categoryAxisLabelList, startFromZero, hasAny3DMode, xOffset, hasAnyMinusValue, maxMinusHeight);
            valueAxis.paint(g2d, verticalAxisBounds, 2, valueAxisLabelList, true, hasAny3DMode, xOffset, false, maxMinusHeight);
        }

        g2d.dispose();

    }


    /**
     * Walks every series and returns {bar series, line series, area series, bar slots}. A series
     * with no style counts under the default style. Bar slots count each unstacked bar series
     * once, and all stacked bar series together as one slot. Example: two unstacked and three
     * stacked bar series give {5, 0, 0, 3}.
     */
    private int[] caculateStyleNumberArray(ChartData plotDataModel) {
        int barStyleNumber = 0;
        int lineStyleNumber = 0;
        int areaStyleNumber = 0;
        int otherStyleNumber = 0;
        int barStackedStyleNumber = 0;

        boolean hasBarStacked = false;
        CategoryChartStyle defaultStyle = (CategoryChartStyle) getChartDescriptor().getChartStyle();
        int rowCount = plotDataModel.getSeriesCount();
        for (int i = 0; i < rowCount; i++) {
            ChartStyle tmpChartStyle = getChartDescriptor().getChartStyle(i);
            // Only a null style falls back here; a non-null style of another kind is counted as
            // other below.
            if (tmpChartStyle == null) {
                tmpChartStyle = defaultStyle;
            }
            if (tmpChartStyle instanceof BarChartStyle) {
                if (((BarChartStyle) tmpChartStyle).isStacked()) {
                    hasBarStacked = true;
                } else {
                    barStackedStyleNumber++;
                }

                barStyleNumber++;
            } else if (tmpChartStyle instanceof LineChartStyle) {
                lineStyleNumber++;
            } else if (tmpChartStyle instanceof AreaChartStyle) {
                areaStyleNumber++;
            } else {
                otherStyleNumber++;
            }
        }

        // Series with no category style count as the default style's type. When the default style
        // is an unstacked bar, each of these series adds a slot, as paintPlot gives each its own.
        if (otherStyleNumber != 0) {
            // If the default style is none of the three kinds, these series are not counted
            // anywhere.
            if (defaultStyle instanceof BarChartStyle) {
                if (((BarChartStyle) defaultStyle).isStacked()) {
                    hasBarStacked = true;
                } else {
                    barStackedStyleNumber += otherStyleNumber;
                }

                barStyleNumber += otherStyleNumber;
            } else if (defaultStyle instanceof LineChartStyle) {
                lineStyleNumber += otherStyleNumber;
            } else if (defaultStyle instanceof AreaChartStyle) {
                areaStyleNumber += otherStyleNumber;
            }
        }

        // All stacked bars share one extra slot, because they are drawn at the same position on
        // top of each other.
        if (hasBarStacked) {
            barStackedStyleNumber++;
        }

        return new int[]{barStyleNumber, lineStyleNumber, areaStyleNumber, barStackedStyleNumber};
    }

    /**
     * Decides whether categories sit on grid positions starting at 0 instead of in the middle of
     * bands. Any bar series gives false, and areas without lines give true. Otherwise, with lines
     * present, the first line style found decides through isStartFromZero, and every remaining
     * case gives false.
     */
    private boolean startFromZero(int[] styleNumberArray) {
        if (styleNumberArray[0] > 0) {
            return false;
        } else if (styleNumberArray[2] > 0 && styleNumberArray[1] == 0) {
            return true;
        } else {
            if (styleNumberArray[1] > 0) {
                // Only indices 0 up to the style map's size minus 1 are checked for a
                // LineChartStyle.
                int count = ChartUtil.getChartStyleMap(getChartDescriptor()).size();
                if (styleNumberArray[1] > 0) {
                    for (int i = 0; i < count; i++) {
                        if (getChartDescriptor().getChartStyle(i) instanceof LineChartStyle) {
                            LineChartStyle lineChartStyle = (LineChartStyle) getChartDescriptor().getChartStyle(i);
                            return lineChartStyle.isStartFromZero();
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Draws the series from the zero-line origin set by paint: bars first, areas next, lines last.
     * maxValue and minValue are the merged scale range, maxPlusHeight and minMinusHeight are the
     * pixel spans above and below zero, and categoryAxisLength is the length shared among the
     * categories. Each drawn point's location goes to the shape map under a ShapeKey.
     */
    private void paintPlot(Graphics2D g2d, int[] styleNumberArray, double maxValue, double maxPlusHeight,
                           double minValue, double minMinusHeight, double categoryAxisLength, boolean hasAny3DMode,
                           ChartData plotDataModel, Dimension2D startPoint) {

        int barStyleNumber = styleNumberArray[0];
        int lineStyleNumber = styleNumberArray[1];
        int areaStyleNumber = styleNumberArray[2];
        int barStackedStyleNumber = styleNumberArray[3];
        double addValue = 0;
        // dataType is true for ordinary numbers and false for date values, which are shifted by
        // addValue before scaling; labels still format the raw Number.
        boolean dataType = PlotUtil.isNonDateType(plotDataModel);
        if (dataType == false) {
            // For dates each value is reduced by the smallest date and raised by
            // ChartConstants.addForDateStart, so the smallest date plots at that constant.
            addValue = -1L * PlotUtil.getMindate(plotDataModel) + ChartConstants.addForDateStart;
        }

        CategoryChartStyle defaultCategoryStyle = (CategoryChartStyle) getChartDescriptor().getChartStyle();
        int seriesCount = plotDataModel.getSeriesCount();
        int categoryLabelCount = plotDataModel.getCategoryLabelCount();
        // Starting from zero puts the first and last categories at the ends of the axis, so the
        // length is split into count - 1 steps; otherwise it is split into count bands with points
        // at band centres. Example: 400 pixels and 5 categories give 100 when starting from zero,
        // otherwise 80.
        double eachCategoryAxisSpace = startFromZero(styleNumberArray) ? (categoryAxisLength / (categoryLabelCount - 1)) : (categoryAxisLength / categoryLabelCount);

        if (barStyleNumber > 0) {
            // Running totals per category of stacked bar lengths above and below zero, shared by
            // all stacked series in that category.
            double stackBarPlusHeight[] = new double[plotDataModel.getCategoryLabelCount()];
            double stackBarMinusHeight[] = new double[plotDataModel.getCategoryLabelCount()];

            for (int i = 0; i < categoryLabelCount; i++) {
                // addSpaceNum becomes the index of the current bar among the bar series in this
                // category (0 for the first), and it picks the slot for unstacked bars.
                int addSpaceNum = -1;

                for (int j = 0; j < seriesCount; j++) {
                    ChartStyle tmpChartStyle = getChartDescriptor().getChartStyle(j);
                    Paint tmpPaint = getChartDescriptor().getChartFill(j);
                    // With a single series each category gets its own fill, taken by category
                    // index.
                    if (seriesCount == 1) {
                        tmpPaint = getChartDescriptor().getChartFill(i);
                    }

                    if (tmpChartStyle instanceof CategoryChartStyle == false) {
                        tmpChartStyle = defaultCategoryStyle;
                    }

                    if (tmpChartStyle instanceof BarChartStyle) {
                        addSpaceNum++;

                        BarChartStyle barChartStyle = (BarChartStyle) tmpChartStyle;
                        double barSpace = barChartStyle.getBarSpace();
                        // A barSpace of 0 or less means automatic: 60 % of the band split across
                        // the slots. A fixed barSpace is capped so all slots fit in the band.
                        // Example: a band of 100 with 3 slots gives 20 when automatic, and a fixed
                        // 40 (3 × 40 = 120 > 100) is cut to 33.3.
                        if (barSpace <= 0) {
                            barSpace = (eachCategoryAxisSpace * 0.6) / barStackedStyleNumber;
                        } else {
                            if (barSpace * barStackedStyleNumber > eachCategoryAxisSpace) {
                                barSpace = eachCategoryAxisSpace / barStackedStyleNumber;
                            }
                        }


                        int seriesIndex;
                        // In horizontal unstacked mode the value is read from series count - 1 -
                        // j, while slots fill from the bottom of the band upward. So when every
                        // series is a bar, series 0 ends in the top slot. Style and fill still
                        // come from index j.
                        if (barChartStyle.isHorizontal() && barChartStyle.isStacked() == false) {
                            seriesIndex = seriesCount - 1 - j;
                        } else {
                            seriesIndex = j;
                        }

                        ShapeKey shapeKey = new ShapeKey();
                        Number valueNumber = plotDataModel.getValueAt(seriesIndex, i);
                        if (valueNumber != null) {
                            double tmpBarValue = valueNumber.doubleValue() + addValue;

                            shapeKey.setYValue(tmpBarValue);
                            shapeKey.setSeries(plotDataModel.getSeriesLabel(seriesIndex));
                            shapeKey.setXLabel(plotDataModel.getCategoryLabel(i));
                            shapeKey.setChartStyle(barChartStyle);

                            // Values beyond the merged range are skipped without drawing and
                            // without a shape map entry.
                            if (tmpBarValue < minValue || tmpBarValue > maxValue) {
                                continue;
                            }

                            List valueList;
                            // Only values above zero take the positive branch; zero takes the
                            // negative branch.
                            if (tmpBarValue > 0) {
                                // Length is measured from zero, or from the range minimum when the
                                // whole range is above zero. Example: a range of 0 to 60 over 300
                                // pixels turns 40 into 200; a custom range of 20 to 100 over 400
                                // pixels turns 40 into 100.
                                double certainBarLength = maxPlusHeight * (tmpBarValue - (minValue <= 0 ? 0 : minValue)) / (maxValue - (minValue <= 0 ? 0 : minValue));
                                if (barChartStyle.isHorizontal()) {
                                    double barHeight = barSpace;
                                    double barWidth = certainBarLength;
                                    double barStartX;
                                    double barStartY;
                                    if (barChartStyle.isStacked()) {
                                        // Stacked horizontal bars start where the earlier stacked
                                        // series in this category ended, except series 0, which
                                        // starts at zero; the total then grows by this bar.
                                        barStartX = (seriesIndex == 0) ? 0 : stackBarPlusHeight[i];
                                        barStartY = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2;
                                        stackBarPlusHeight[i] += barWidth;
                                    } else {
                                        barStartX = 0.0;
                                        // Unstacked horizontal slots count up from the bottom of
                                        // the band: the band's end minus the side margin, minus
                                        // (addSpaceNum + 1) bar heights. Example: a band of 100 at
                                        // i = 2 with 3 slots of 20 has a margin of 20, so slot 0
                                        // spans y 260 to 280.
                                        barStartY = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - ((eachCategoryAxisSpace - (barHeight * barStackedStyleNumber)) / 2)) - (barHeight * (addSpaceNum + 1));
                                    }
                                    // The arrow code tells paintBar where the value label goes: 1
                                    // above a positive vertical bar, 3 below a negative vertical
                                    // bar, 2 left of a negative horizontal bar, 4 right of a
                                    // positive horizontal bar.
                                    valueList = paintBar(g2d, barChartStyle, valueNumber, tmpPaint, barStartX, barStartY, barWidth, barHeight, 4, true, 0, dataType, startPoint);
                                } else {
                                    double barHeight = certainBarLength;
                                    double barWidth = barSpace;
                                    double barStartX;
                                    double barStartY;
                                    if (barChartStyle.isStacked()) {
                                        // Vertical stacked bars add their height to the total
                                        // first and then start at the new negative total, so each
                                        // bar sits on top of the previous ones.
                                        stackBarPlusHeight[i] += barHeight;
                                        barStartX = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2;
                                        barStartY = -stackBarPlusHeight[i];

                                    } else {
                                        // Unstacked vertical slots run left to right from the
                                        // margin. Example: a band of 100 at i = 2 with 3 slots of
                                        // 20 and addSpaceNum 1 gives x = 200 + 20 + 20 = 240.
                                        barStartX = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2 + (barSpace * addSpaceNum);
                                        barStartY = -barHeight;
                                    }
                                    valueList = paintBar(g2d, barChartStyle, valueNumber, tmpPaint, barStartX, barStartY, barWidth, barHeight, 1, true, 0, dataType, startPoint);
                                }
                            } else {
                                // Negative length is measured down from zero, or from the range
                                // maximum when the whole range is at or below zero. Example: a
                                // range of -20 to 60 with 100 pixels below zero turns -10 into 50.
                                double certainBarLength = minMinusHeight * ((maxValue <= 0 ? maxValue : 0) - tmpBarValue) / ((maxValue <= 0 ? maxValue : 0) - minValue);

                                if (barChartStyle.isHorizontal()) {
                                    double barHeight = barSpace;
                                    double barWidth = certainBarLength;
                                    double barStartX;
                                    double barStartY;
                                    if (barChartStyle.isStacked()) {
                                        // The stacked total grows first and the bar starts at its
                                        // negative, so each negative horizontal bar reaches
                                        // further left than the previous ones.
                                        stackBarMinusHeight[i] += barWidth;
                                        barStartX = -stackBarMinusHeight[i];
                                        barStartY = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2;
                                    } else {
                                        barStartX = -certainBarLength;
                                        barStartY = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - ((eachCategoryAxisSpace - (barHeight * barStackedStyleNumber)) / 2)) - (barHeight * (addSpaceNum + 1));
                                    }
                                    valueList = paintBar(g2d, barChartStyle, valueNumber, tmpPaint, barStartX, barStartY, barWidth, barHeight, 2, true, 0, dataType, startPoint);
                                } else {
                                    double barHeight = certainBarLength;
                                    double barWidth = barSpace;
                                    double barStartX;
                                    double barStartY;
                                    if (barChartStyle.isStacked()) {
                                        barStartX = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2;
                                        // Vertical negative stacked bars start at the running
                                        // total (series 0 at zero) and then grow it downward.
                                        barStartY = (seriesIndex == 0) ? 0 : stackBarMinusHeight[i];
                                        stackBarMinusHeight[i] += barHeight;
                                    } else {
                                        barStartX = (eachCategoryAxisSpace * i) + (eachCategoryAxisSpace - (barSpace * barStackedStyleNumber)) / 2 + (barSpace * addSpaceNum);
                                        barStartY = 0.0;
                                    }
                                    valueList = paintBar(g2d, barChartStyle, valueNumber, tmpPaint, barStartX, barStartY, barWidth, barHeight, 3, true, 0, dataType, startPoint);
                                }
                            }
                            // paintBar returns null for cylinder bars, so their shape map entry
                            // holds null.
                            getChartDescriptor().setShapeMap(shapeKey, valueList);
                        }
                    }
                }
            }
        }

        // Each area series is built across all categories. lastYArray holds, per category, the y
        // reached by the previous stacked area series, starting at 0, and serves as the lower edge
        // of the next.
        if (areaStyleNumber != 0) {
            double stackAreaPlusHeight[] = new double[plotDataModel.getCategoryLabelCount()];
            double stackAreaMinusHeight[] = new double[plotDataModel.getCategoryLabelCount()];
            float lastYArray[] = new float[plotDataModel.getCategoryLabelCount()];
            float newYArray[] = new float[plotDataModel.getCategoryLabelCount()];
            float areaXArray[] = new float[plotDataModel.getCategoryLabelCount()];

            boolean isOnlyLineArea = startFromZero(styleNumberArray);
            for (int i = 0; i < seriesCount; i++) {

                Paint tmpRowPaint = getChartDescriptor().getChartFill(i);
                ChartStyle tmpChartStyle = getChartDescriptor().getChartStyle(i);
                if (tmpChartStyle instanceof CategoryChartStyle == false) {
                    tmpChartStyle = defaultCategoryStyle;
                }
                // Area points start at 0 when the plot starts from zero, otherwise at the middle
                // of the first band, and move one band per category, null values included.
                double areaStartX = isOnlyLineArea ? 0 : eachCategoryAxisSpace / 2;
                if (tmpChartStyle instanceof AreaChartStyle) {
                    GeneralPath areaPaths = new GeneralPath(GeneralPath.WIND_NON_ZERO);
                    GeneralPath everyAreaPaths = new GeneralPath(GeneralPath.WIND_NON_ZERO);
                    // The outline starts on the previous stacked top at the first category, which
                    // is 0 for the first area.
                    areaPaths.moveTo(areaStartX, lastYArray[0]);
                    everyAreaPaths.moveTo(areaStartX, lastYArray[0]);
                    for (int j = 0; j < plotDataModel.getCategoryLabelCount(); j++) {
                        List valueList = new ArrayList();
                        ShapeKey shapeKey = new ShapeKey();
                        // Each area location holds a leading 3.0, where bar and line entries hold
                        // 1.0, followed by four corner points as x, y pairs in caller coordinates:
                        // top at this category, top one band further right, base one band further
                        // right, base at this category.
                        double[] tmplocation = new double[9];
                        tmplocation[0] = 3.0;
                        Number tmpNumber = plotDataModel.getValueAt(i, j);
                        if (tmpNumber != null) {
                            double tmpValue = tmpNumber.doubleValue() + addValue;

                            shapeKey.setYValue(tmpValue);
                            shapeKey.setSeries(plotDataModel.getSeriesLabel(i));
                            shapeKey.setXLabel(plotDataModel.getCategoryLabel(j));
                            shapeKey.setChartStyle(tmpChartStyle);

                            double areaHeight;
                            if (tmpValue >= 0) {
                                // Height scales the value against the top of the range. Example:
                                // with 300 pixels above zero and a maximum of 60, a value of 40
                                // reaches 200.
                                areaHeight = Math.abs((maxPlusHeight * tmpValue / maxValue));
                                if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                                    stackAreaPlusHeight[j] += areaHeight;
                                    // Stacked: the label and the outline point go to the new
                                    // running top, which is also saved for the next stacked
                                    // series.
                                    paintArea(g2d, (AreaChartStyle) tmpChartStyle, tmpNumber, areaStartX, -stackAreaPlusHeight[j], dataType);
                                    areaPaths.lineTo(areaStartX, -stackAreaPlusHeight[j]);
                                    areaXArray[j] = (float) areaStartX;
                                    newYArray[j] = (float) (-stackAreaPlusHeight[j]);

                                    everyAreaPaths.lineTo(areaStartX, -stackAreaPlusHeight[j]);
                                    tmplocation[1] = areaStartX + startPoint.getWidth();
                                    tmplocation[2] = -stackAreaPlusHeight[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, -stackAreaPlusHeight[j]);
                                    tmplocation[3] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[4] = -stackAreaPlusHeight[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, lastYArray[j]);
                                    tmplocation[5] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[6] = lastYArray[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX, lastYArray[j]);
                                    tmplocation[7] = areaStartX + startPoint.getWidth();
                                    tmplocation[8] = lastYArray[j] + startPoint.getHeight();
                                    valueList.add(tmplocation);
                                } else {

                                    // Unstacked areas rise from the zero line, and neither
                                    // areaXArray nor newYArray is updated.
                                    paintArea(g2d, (AreaChartStyle) tmpChartStyle, tmpNumber, areaStartX, -areaHeight, dataType);
                                    areaPaths.lineTo(areaStartX, (float) -areaHeight);
                                    everyAreaPaths.lineTo(areaStartX, (float) -areaHeight);
                                    tmplocation[1] = areaStartX + startPoint.getWidth();
                                    tmplocation[2] = -areaHeight + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, (float) -areaHeight);
                                    tmplocation[3] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[4] = -areaHeight + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, lastYArray[j]);
                                    tmplocation[5] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[6] = lastYArray[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX, lastYArray[j]);
                                    tmplocation[7] = areaStartX + startPoint.getWidth();
                                    tmplocation[8] = lastYArray[j] + startPoint.getHeight();
                                    valueList.add(tmplocation);
                                }
                            } else {
                                // Negative heights scale against the range minimum. Example: with
                                // 100 pixels below zero and a minimum of -20, a value of -10
                                // reaches 50 pixels down.
                                areaHeight = Math.abs((minMinusHeight * tmpValue / minValue));
                                if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                                    stackAreaMinusHeight[j] += areaHeight;
                                    paintArea(g2d, (AreaChartStyle) tmpChartStyle, tmpNumber, areaStartX, stackAreaMinusHeight[j], dataType);
                                    areaPaths.lineTo(areaStartX, stackAreaMinusHeight[j]);
                                    areaXArray[j] = (float) areaStartX;
                                    // The negative stacked branch records and outlines using the
                                    // negative stack values.
                                    newYArray[j] = (float) (stackAreaMinusHeight[j]);
                                    everyAreaPaths.lineTo(areaStartX, stackAreaMinusHeight[j]);
                                    tmplocation[1] = areaStartX + startPoint.getWidth();
                                    tmplocation[2] = stackAreaMinusHeight[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, stackAreaMinusHeight[j]);
                                    tmplocation[3] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[4] = stackAreaMinusHeight[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, lastYArray[j]);
                                    tmplocation[5] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[6] = lastYArray[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX, lastYArray[j]);
                                    tmplocation[7] = areaStartX + startPoint.getWidth();
                                    tmplocation[8] = lastYArray[j] + startPoint.getHeight();
                                    valueList.add(tmplocation);
                                } else {
                                    paintArea(g2d, (AreaChartStyle) tmpChartStyle, tmpNumber, areaStartX, areaHeight, dataType);
                                    areaPaths.lineTo(areaStartX, (float) areaHeight);
                                    everyAreaPaths.lineTo(areaStartX, (float) areaHeight);
                                    tmplocation[1] = areaStartX + startPoint.getWidth();
                                    tmplocation[2] = areaHeight + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, (float) areaHeight);
                                    tmplocation[3] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[4] = areaHeight + startPoint.getHeight();
                                    // The unstacked negative quad takes the negated lastYArray
                                    // value as its base.
                                    everyAreaPaths.lineTo(areaStartX + eachCategoryAxisSpace, -lastYArray[j]);
                                    tmplocation[5] = areaStartX + eachCategoryAxisSpace + startPoint.getWidth();
                                    tmplocation[6] = -lastYArray[j] + startPoint.getHeight();
                                    everyAreaPaths.lineTo(areaStartX, -lastYArray[j]);
                                    tmplocation[7] = areaStartX + startPoint.getWidth();
                                    tmplocation[8] = -lastYArray[j] + startPoint.getHeight();
                                    valueList.add(tmplocation);
                                }
                            }

                            // x advances one band per category whether or not the value is null.
                            areaStartX += eachCategoryAxisSpace;
                            getChartDescriptor().setShapeMap(shapeKey, valueList);
                        } else {
                            areaStartX += eachCategoryAxisSpace;
                        }
                    }
                    // Step back to the last category's x, because the loop moved one band past it.
                    areaStartX -= eachCategoryAxisSpace;
                    // Drop the outline to the lower edge stored for the last category, which stays
                    // 0 while no stacked area has been drawn; fill then closes the path back to
                    // its start.
                    areaPaths.lineTo(areaStartX, lastYArray[lastYArray.length - 1]);
                    if (((AreaChartStyle) tmpChartStyle).isStacked()) {
                        // Stacked areas close along the previous series' top, walking the stored
                        // points back from the second-to-last category to the first, so the fill
                        // covers only the band between the two series.
                        for (int k = lastYArray.length - 2; k >= 0; k--) {
                            areaPaths.lineTo(areaXArray[k], lastYArray[k]);
                        }
                    }
                    // The fill uses the style's alpha, and the composite is reset to opaque
                    // straight after, so the border and later series draw solid.
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((AreaChartStyle) tmpChartStyle).getAlpha()));
                    g2d.setPaint(tmpRowPaint);
                    GraphHelper.fill(g2d, areaPaths);
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));

                    if (((AreaChartStyle) tmpChartStyle).isDrawBorder()) {
                        g2d.setPaint(((AreaChartStyle) tmpChartStyle).getBorderLineColor());
                        GraphHelper.draw(g2d, areaPaths);
                    }

                    // The tops recorded for this series become the base for the next stacked area;
                    // entries not rewritten keep their earlier values.
                    System.arraycopy(newYArray, 0, lastYArray, 0, newYArray.length);
                }
            }
        }

        // Lines are drawn last, so they lie over bars and areas.
        if (lineStyleNumber != 0) {
            double stackLinePlusHeight[] = new double[plotDataModel.getCategoryLabelCount()];
            double stackLineMinusHeight[] = new double[plotDataModel.getCategoryLabelCount()];

            boolean startFromZero = startFromZero(styleNumberArray);
            for (int i = 0; i < seriesCount; i++) {

                Paint tmpRowPaint = getChartDescriptor().getChartFill(i);
                ChartStyle tmpChartStyle = getChartDescriptor().getChartStyle(i);
                if (tmpChartStyle instanceof CategoryChartStyle == false) {
                    tmpChartStyle = defaultCategoryStyle;
                }

                double lineStartX = startFromZero ? 0 : (eachCategoryAxisSpace / 2);
                if (tmpChartStyle instanceof LineChartStyle) {
                    Marker tmpMarker = getChartDescriptor().getLineMarker(i);
                    GeneralPath linePaths = new GeneralPath(GeneralPath.WIND_NON_ZERO);
                    // The path begins at the first non-null value, and null values only advance x,
                    // so the line joins the points on either side of a missing category directly.
                    boolean theFirstPoint = true;
                    for (int j = 0; j < plotDataModel.getCategoryLabelCount(); j++) {
                        ShapeKey shapeKey = new ShapeKey();
                        Number tmpNumber = plotDataModel.getValueAt(i, j);
                        if (tmpNumber != null) {
                            double tmpValue = tmpNumber.doubleValue() + addValue;

                            shapeKey.setYValue(tmpValue);
                            shapeKey.setSeries(plotDataModel.getSeriesLabel(i));
                            shapeKey.setXLabel(plotDataModel.getCategoryLabel(j));
                            shapeKey.setChartStyle(tmpChartStyle);

                            double lineHeight;
                            List valueList;
                            if (tmpValue >= 0) {
                                // Line heights use the same scaling as areas: the value times the
                                // span, divided by the range end on its side of zero.
                                lineHeight = Math.abs((maxPlusHeight * tmpValue / maxValue));
                                if (((LineChartStyle) tmpChartStyle).isStacked()) {
                                    stackLinePlusHeight[j] += lineHeight;

                                    valueList = paintLine(g2d, (LineChartStyle) tmpChartStyle, tmpNumber, tmpRowPaint, tmpMarker, lineStartX, -stackLinePlusHeight[j], dataType, startPoint);
                                    // j == 0 only happens while theFirstPoint is still true, so
                                    // theFirstPoint alone decides between moveTo and lineTo.
                                    if (j == 0 || theFirstPoint == true) {
                                        linePaths.moveTo(lineStartX, -stackLinePlusHeight[j]);
                                    } else {
                                        linePaths.lineTo(lineStartX, -stackLinePlusHeight[j]);
                                    }
                                } else {
                                    valueList = paintLine(g2d, (LineChartStyle) tmpChartStyle, tmpNumber, tmpRowPaint, tmpMarker, lineStartX, -lineHeight, dataType, startPoint);
                                    if (j == 0 || theFirstPoint == true) {
                                        linePaths.moveTo(lineStartX, (float) -lineHeight);
                                    } else {
                                        linePaths.lineTo(lineStartX, (float) -lineHeight);
                                    }
                                }
                            } else {
                                lineHeight = Math.abs((minMinusHeight * tmpValue / minValue));
                                if (((LineChartStyle) tmpChartStyle).isStacked()) {
                                    stackLineMinusHeight[j] += lineHeight;
                                    valueList = paintLine(g2d, (LineChartStyle) tmpChartStyle, tmpNumber, tmpRowPaint, tmpMarker, lineStartX, stackLineMinusHeight[j], dataType, startPoint);
                                    if (j == 0 || theFirstPoint == true) {
                                        linePaths.moveTo(lineStartX, (float) stackLineMinusHeight[j]);
                                    } else {
                                        linePaths.lineTo(lineStartX, (float) stackLineMinusHeight[j]);
                                    }
                                } else {
                                    valueList = paintLine(g2d, (LineChartStyle) tmpChartStyle, tmpNumber, tmpRowPaint, tmpMarker, lineStartX, lineHeight, dataType, startPoint);
                                    if (j == 0 || theFirstPoint == true) {
                                        linePaths.moveTo(lineStartX, (float) lineHeight);
                                    } else {
                                        linePaths.lineTo(lineStartX, (float) lineHeight);
                                    }
                                }
                            }
                            getChartDescriptor().setShapeMap(shapeKey, valueList);

                            lineStartX = lineStartX + eachCategoryAxisSpace;
                            if (theFirstPoint) {
                                theFirstPoint = false;
                            }

                        } else {
                            lineStartX = lineStartX + eachCategoryAxisSpace;
                        }
                    }
                    // Markers and labels are drawn point by point inside the loop, so the line
                    // itself is stroked over them.
                    if (((LineChartStyle) tmpChartStyle).isShowLine()) {
                        g2d.setPaint(tmpRowPaint);
                        g2d.draw(linePaths);
                    }
                }
            }
        }
    }


    /**
     * Convenience form that passes isPaintStack3DTop as true.
     */
    private ArrayList paintBar(Graphics2D g2d,
                               BarChartStyle style,
                               Number valueNumber,
                               Paint barPaint,
                               double x,
                               double y,
                               double w,
                               double h,
                               int arrow,
                               double oldHeight,
                               boolean dataType,
                               Dimension2D startPoint) {
        return paintBar(g2d, style, valueNumber, barPaint, x, y, w, h, arrow, true, oldHeight, dataType, startPoint);
    }

    /**
     * Draws one bar with (x, y) as its top-left corner and w by h as its size, then its value
     * label, and returns its location list. 3D and 3D-simulation bars need barPaint to be a Color
     * because of the casts below.
     */
    private ArrayList paintBar(Graphics2D g2d,
                               BarChartStyle style,
                               Number valueNumber,
                               Paint barPaint,
                               double x,
                               double y,
                               double w,
                               double h,
                               int arrow,
                               boolean isPaintStack3DTop,
                               double oldHeight,
                               boolean dataType, Dimension2D startPoint) {

        ArrayList location = new ArrayList();
        // The antialias hint stays set on g2d for everything drawn after this bar.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (style.is3D()) {
            // Cylinder bars are handed to ChartUtil and return null, with no location and no value
            // label.
            if (style.isCubic3D()) {
                ChartUtil.draw3DCylinder(g2d, x, y, w, h, (Color) barPaint, style.isTransparency(), style.isHorizontal());
                return null;
            }

            if (style.isTransparency()) {
                // Transparency stays in effect until this bar's faces and border are painted.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            }
            g2d.setPaint(barPaint);
            // The front face is the bar rectangle moved by (-xOffset, +yOffset); (x, y) outlines
            // the back face.
            Rectangle2D frontRectangle2D = new Rectangle2D.Double(x - xOffset, y + yOffset, w, h);
            GraphHelper.fill(g2d, frontRectangle2D);

            // Location entry: 1.0, then the front face's min x, min y, max x and max y, moved into
            // caller coordinates by startPoint.
            double[] tmplocationValue = new double[5];
            tmplocationValue[0] = 1.0;
            tmplocationValue[1] = frontRectangle2D.getMinX() + startPoint.getWidth();
            tmplocationValue[2] = frontRectangle2D.getMinY() + startPoint.getHeight();
            tmplocationValue[3] = frontRectangle2D.getMaxX() + startPoint.getWidth();
            tmplocationValue[4] = frontRectangle2D.getMaxY() + startPoint.getHeight();
            location.add(tmplocationValue);

            // The top face joins the back and front top edges in a brighter shade; the right face
            // joins the back and front right edges in a darker one.
            g2d.setPaint(((Color) barPaint).brighter());

            GeneralPath topArea = new GeneralPath();
            topArea.moveTo((float) x, (float) y);
            topArea.lineTo((float) (x - xOffset), (float) (y + yOffset));
            topArea.lineTo((float) (x + w - xOffset), (float) (y + yOffset));
            topArea.lineTo((float) (x + w), (float) y);
            topArea.lineTo((float) x, (float) y);
            GraphHelper.fill(g2d, topArea);
            g2d.setPaint(((Color) barPaint).darker());
            GeneralPath rightArea = new GeneralPath();
            rightArea.moveTo((float) (x + w), (float) y);
            rightArea.lineTo((float) (x + w - xOffset), (float) (y + yOffset));
            rightArea.lineTo((float) (x + w - xOffset), (float) (y + h + yOffset));
            rightArea.lineTo((float) (x + w), (float) (y + h));
            rightArea.lineTo((float) (x + w), (float) (y));
            GraphHelper.fill(g2d, rightArea);

            if (style.isDrawBorder()) {
                g2d.setPaint(style.getBorderLineColor());
                GraphHelper.draw(g2d, frontRectangle2D);
                GraphHelper.draw(g2d, topArea);
                GraphHelper.draw(g2d, rightArea);
                // With transparency, the back-left edge, the back-bottom edge and the bottom-left
                // depth edge, which the faces would otherwise hide, are outlined in a brighter
                // border colour.
                if (style.isTransparency()) {
                    g2d.setPaint(style.getBorderLineColor().brighter());
                    GraphHelper.drawLine(g2d, x, y, x, y + h);
                    GraphHelper.drawLine(g2d, x, y + h, x - xOffset, y + h + yOffset);
                    GraphHelper.drawLine(g2d, x, y + h, x + w, y + h);
                }

            }
            if (style.isTransparency()) {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
            }
        } else {
            // Flat bars use alpha 0.5 for transparency; 3D-simulation bars leave shading and
            // transparency to ChartUtil.draw3DRectangle.
            if (style.is3DSimulation() == false) {
                if (style.isTransparency()) {
                    g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                }

                g2d.setPaint(barPaint);
                GraphHelper.fillRect(g2d, x, y, w, h);
            } else {
                ChartUtil.draw3DRectangle(g2d, x, y, w, h, (Color) barPaint, style.isTransparency(), style.isHorizontal());
            }

            // Unlike the 3D entry, this one lists min x, max y, max x, min y: the bottom-left
            // corner first, then the top-right.
            Rectangle2D tmplocation = new Rectangle2D.Double(x, y, w, h);
            double[] tmplocationValue = new double[5];
            tmplocationValue[0] = 1.0;
            tmplocationValue[1] = tmplocation.getMinX() + startPoint.getWidth();
            tmplocationValue[2] = tmplocation.getMaxY() + startPoint.getHeight();
            tmplocationValue[3] = tmplocation.getMaxX() + startPoint.getWidth();
            tmplocationValue[4] = tmplocation.getMinY() + startPoint.getHeight();
            location.add(tmplocationValue);

            if (style.isDrawBorder()) {
                g2d.setPaint(style.getBorderLineColor());
                GraphHelper.drawRect(g2d, x, y, w, h);
            }
            if (style.isTransparency()) {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
            }
        }


        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);

            // Labels shrink on small plots: scale is the smallest of 1, xWidth / 120 and yHeight /
            // 60. Example: a 90 by 200 plot gives min(1, 0.75, 3.33) = 0.75.
            double scale = 1;
            int normalLength = 120;
            scale = Math.min(scale, xWidth / normalLength);
            scale = Math.min(scale, yHeight / normalLength / 0.5);

            Dimension2D titleDimension = ChartUtil.getTextDimension(
                    valueString,
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle());
            double stringX = 0, stringY = 0;
            // Stacked bars centre the label on the bar, on the front face in 3D; unstacked bars
            // place it outside the bar end given by arrow.
            if (style.is3D()) {
                if (style.isStacked()) {
                    stringX = x - xOffset + (w - titleDimension.getWidth()) / 2;
                    stringY = y + yOffset + (h - titleDimension.getHeight()) / 2;
                } else {
                    // In 3D, arrow 1 centres the label on the top face, horizontally and across
                    // its yOffset depth.
                    if (arrow == 1) {
                        stringX = x - xOffset / 2 + (w - titleDimension.getWidth()) / 2;
                        stringY = y + (yOffset - titleDimension.getHeight()) / 2;
                    } else if (arrow == 3) {
                        stringX = x - xOffset + (w - titleDimension.getWidth()) / 2;
                        stringY = h + yOffset;
                    } else if (arrow == 2) {
                        stringX = x - xOffset - titleDimension.getWidth();
                        stringY = y + yOffset + (h - titleDimension.getHeight()) / 2;
                    } else if (arrow == 4) {
                        stringX = w - xOffset / 2;
                        stringY = y + yOffset + (h - titleDimension.getHeight()) / 2;
                    }
                }
            } else {
                if (style.isStacked()) {
                    stringX = x + (w - titleDimension.getWidth()) / 2;
                    stringY = y + (h - titleDimension.getHeight()) / 2;
                } else {
                    if (arrow == 1) {
                        stringX = x + (w - titleDimension.getWidth()) / 2;
                        stringY = y - titleDimension.getHeight();
                    } else if (arrow == 3) {
                        stringX = x + (w - titleDimension.getWidth()) / 2;
                        stringY = h;
                    } else if (arrow == 2) {
                        stringX = x - titleDimension.getWidth();
                        stringY = y + (h - titleDimension.getHeight()) / 2;
                    } else if (arrow == 4) {
                        stringX = w;
                        stringY = y + (h - titleDimension.getHeight()) / 2;
                    }
                }
            }

            ChartUtil.paintText(g2d,
                    new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()),
                    valueString,
                    style.getValuesBackground(),
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle(),
                    style.getValuesBorderColor(),
                    scale);
        }

        return location;
    }

    /**
     * Draws the marker and value label for one line point at (lineStartX, styleHeight) and returns
     * its location; paintPlot draws the line segments. pointMarker must not be null when markers
     * are shown.
     */
    private ArrayList paintLine(Graphics2D g2d,
                                LineChartStyle style,
                                Number valueNumber,
                                Paint linePaint,
                                Marker pointMarker,
                                double lineStartX,
                                double styleHeight,
                                boolean dataType, Dimension2D startPoint) {
        ArrayList location = new ArrayList();
        if (style.isShowMarker()) {
            g2d.setPaint(linePaint);
            pointMarker.paint(g2d, lineStartX, styleHeight, style.getMarkerSize());
            // With a marker the location is a box reaching markerSize on each side of the point,
            // listed as left, bottom, right, top in caller coordinates.
            location.add(new double[]{1.0, lineStartX - style.getMarkerSize() + startPoint.getWidth(), styleHeight + style.getMarkerSize() + startPoint.getHeight(), lineStartX + style.getMarkerSize() + startPoint.getWidth(), styleHeight - style.getMarkerSize() + startPoint.getHeight()});
        } else {
            // Without a marker the location is a one-pixel box at the rounded point. Example:
            // (10.4, -20.6) becomes x 10 to 11 and y -21 to -20, before the startPoint offset.
            location.add(new double[]{1.0, Math.round((float) lineStartX) + startPoint.getWidth(), Math.round((float) styleHeight) + 1 + startPoint.getHeight(), Math.round((float) lineStartX) + 1 + startPoint.getWidth(), Math.round((float) styleHeight) + startPoint.getHeight()});
        }

        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);

            Dimension2D titleDimension = ChartUtil.getTextDimension(
                    valueString,
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle());

            // The label sits one marker size right of the point, centred vertically on it.
            double stringX = lineStartX + style.getMarkerSize();
            double stringY = styleHeight - titleDimension.getHeight() / 2;

            ChartUtil.paintText(g2d,
                    new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()),
                    valueString,
                    style.getValuesBackground(),
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle(),
                    style.getValuesBorderColor());
        }
        return location;
    }

    /**
     * Draws only the value label for one area point; paintPlot does the area fill and outline.
     */
    private void paintArea(Graphics2D g2d,
                           AreaChartStyle style,
                           Number valueNumber,
                           double lineStartX,
                           double styleHeight,
                           boolean dataType) {

        if (style.isShowValues()) {
            String valueString = valueString(style, dataType, valueNumber);
            Dimension2D titleDimension = ChartUtil.getTextDimension(
                    valueString,
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle());

            // Labels are centred on the point in x and placed toward the zero line. Points above
            // it (negative y) get the label a third of its height below. Points below it get the
            // label above, ending a third of its height short. A zero value otherwise puts the
            // label just above the point. Example: text 12 high at y = -120 starts at -116.
            double stringX = lineStartX - titleDimension.getWidth() / 2;
            double stringY = styleHeight + titleDimension.getHeight() / 3;
            if (styleHeight > 0) {
                stringY = styleHeight - titleDimension.getHeight() - (titleDimension.getHeight() / 3);
            } else if (valueNumber.doubleValue() == 0) {
                stringY = styleHeight - titleDimension.getHeight();
            }

            ChartUtil.paintText(g2d,
                    new Rectangle2D.Double(stringX, stringY, titleDimension.getWidth(), titleDimension.getHeight()),
                    valueString,
                    style.getValuesBackground(),
                    style.getValuesFRFont(),
                    style.getIsVerticalText(),
                    style.getValuesRotation(),
                    style.getValuesBorderStyle(),
                    style.getValuesBorderColor());
        }
    }


    /**
     * Numbers use the style's format when one is set, otherwise Utils.objectToString. Dates become
     * a Date built from the value as epoch milliseconds. With a format set they show only the
     * first 10 characters of Utils.objectToString, which throws if that string is shorter; without
     * one they show the whole string.
     */
    private String valueString(CategoryChartStyle style, boolean dataType, Number valueNumber) {
        String valueString;
        if (style.getValuesFormat() != null) {
            if (dataType) {
                valueString = style.getValuesFormat().format(valueNumber);
            } else {
                valueString = Utils.objectToString(new Date(valueNumber.longValue())).substring(0, 10);
            }
        } else {
            valueString = dataType ? Utils.objectToString(valueNumber) : Utils.objectToString(new Date(valueNumber.longValue()));
        }

        return valueString;
    }


    /**
     * Builds a per-series offset list along the depth. One series or fewer gives sinkage 0 and a
     * single 0 entry; horizontal mode splits xOffset among the series with GAP_BETWEEN_PLOTS
     * before each and after the last.
     */
    private void caculateSinkageList(List xOffsetList, List yOffsetList, int series, boolean isHorizontal) {
        if (series <= 1) {
            sinkage = 0;
            xOffsetList.add(new Float(0.0));
        } else if (isHorizontal) {
            // Example: xOffset 20 and 3 series give sinkage (20 - 4) / 3 = 5.33 and offsets 1,
            // 7.33 and 13.67.
            sinkage = (float) (((xOffset - ((series + 1) * GAP_BETWEEN_PLOTS)) / series));
            for (int i = 0; i < series; i++) {
                xOffsetList.add(new Float(GAP_BETWEEN_PLOTS + i * (GAP_BETWEEN_PLOTS + sinkage)));
            }
        } else {
            // Vertical mode only recomputes sinkage from yOffset and adds nothing to either list.
            sinkage = (float) (((yOffset - ((series + 1) * GAP_BETWEEN_PLOTS)) / series));
        }
    }
}
