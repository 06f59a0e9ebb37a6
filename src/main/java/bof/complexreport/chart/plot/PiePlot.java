/*
 * Draws a pie chart, flat or 3D, from the first series of the chart data into the given plot
 * bounds, and records each slice's geometry on the chart descriptor. paint works on a translated
 * copy of the graphics centred on the plot, while startPoint tracks the same offset so recorded
 * coordinates stay in the caller's space. Slices run counterclockwise from the top, and each takes
 * its share of the sum of absolute values; every painting pass repeats the same angle walk. With
 * no series it draws an empty outline with a no-data text and returns early; value and label text
 * is painted last, over all slices.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.data.ChartData;
import bof.complexreport.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PiePlot extends AbstractPlot {

    public PiePlot(ChartDescriptor chartDescriptor) {
        super(chartDescriptor);
    }

    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {

        // Works on a copy so translations and paint changes stay local and are released by dispose
        // at either exit; the caller's graphics keep their state.
        Graphics2D g2d = (Graphics2D)g.create();
        // startPoint mirrors each translate applied to g2d in absolute terms, with width holding x
        // and height holding y, so adding it to a shape's coordinates gives the caller's
        // coordinates for the shape map.
        Dimension2D startPoint = new DoubleDimension2D(plotBounds.getX(), plotBounds.getY());
        // Translate the graphics to the start position of the chart.
        g2d.translate(plotBounds.getX(), plotBounds.getY());
        // And now translate down to the center of the plot.
        startPoint.setSize(
                startPoint.getWidth() + plotBounds.getWidth() / 2d,
                startPoint.getHeight() + plotBounds.getHeight() / 2d);
        g2d.translate(plotBounds.getWidth() / 2d, plotBounds.getHeight() / 2d);

        // The cast requires the descriptor to carry a PieChartStyle; PlotFactory builds a PiePlot
        // only in that case.
        PieChartStyle pieStyle = (PieChartStyle)getChartDescriptor().getChartStyle();
        // The pie must fit both ways, so 400 by 300 bounds give a diameter of 300.
        double diameter = Math.min(plotBounds.getWidth(), plotBounds.getHeight());

        // With no series there is nothing to divide, so only an outline and a message are drawn.
        if (chartData.getSeriesCount() <= 0) {
            List valueList = new ArrayList();
            ShapeKey shapeKey = new ShapeKey();
            Ellipse2D noDataElipse = new Ellipse2D.Double(-diameter / 2d, -diameter / 2d, diameter, diameter);
            // The background will not be painted only the border if needed.
            g2d.setPaint(pieStyle.getBorderLineColor());
            GraphHelper.draw(g2d, noDataElipse);
            // Store the shape.
            valueList.add(new double[]{1, noDataElipse.getMinX() + startPoint.getWidth(), noDataElipse.getHeight() + noDataElipse.getMinY() + startPoint.getHeight(),
                    noDataElipse.getMinX() + noDataElipse.getWidth() + startPoint.getWidth(), noDataElipse.getMinY() + startPoint.getHeight()});
            // The record stored above holds a leading 1, then the circle's left, bottom, right and
            // top edges in caller coordinates.
            String noDataString = Inter.getLocText("Utils-No_Data");
            Dimension2D textDimension = GraphHelper.stringDimension(noDataString, g2d.getFont(), 0);
            // Offsetting by half the measured size centres the text on the origin.
            GraphHelper.drawString(g2d, noDataString, -textDimension.getWidth() / 2d, -textDimension.getHeight() / 2d);
            g2d.dispose();
            // Registered under an empty ShapeKey, since no value or category applies.
            getChartDescriptor().setShapeMap(shapeKey, valueList);
            return;
        }

        // Sums the absolute values of series 0 only, with null counting as zero; every slice
        // extent and percentage below divides by this same sum, so other series are ignored.
        double totalValue = 0;
        Number tmpValue = null;
        double tmpDouble = 0;
        for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
            tmpValue = chartData.getValueAt(0, j);
            if (tmpValue == null) {
                tmpDouble = 0d;
            } else {
                tmpDouble = Math.abs(tmpValue.doubleValue());
            }
            totalValue += tmpDouble;
        }

        // Reserves room for category labels on both sides: the widest label, measured in the
        // values font that labels are later drawn with, doubled. With a diameter of 200 and a
        // widest label of 150, 300 shrinks to 240, then 192, leaving a diameter of 8.
        if (pieStyle.isShowLabels()) {
            int labelSize = 0;
            for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
                labelSize = Math.max(labelSize, GraphHelper.getFontMetrics(pieStyle.getValuesFRFont()).stringWidth("" + chartData.getCategoryLabel(j)));
            }
            labelSize *= 2;
            // Shrink the space reserved for labels until it fits into the diameter.
            while (labelSize > diameter) {
                // Integer arithmetic makes any positive size drop on each step, so the loop ends.
                labelSize = labelSize * 4 / 5;
            }
            diameter -= labelSize;
        }

        // In 3D the ellipse height is two thirds of its width and the wall depth a sixth of that
        // height; a diameter of 300 gives a 300 by 200 ellipse with a depth of about 33.3. The
        // text pass reads paintArcTop only in 3D mode.
        double xDiameter = diameter;
        double yDiameter = xDiameter * 2d / 3d;
        double arcX = -xDiameter / 2d;
        double arcY = -yDiameter / 2d;
        double depth = yDiameter / 6d;
        // Angles start at zero; each loop sets start and extent per slice before use.
        Arc2D paintArcTop = new Arc2D.Double(arcX, arcY, xDiameter, yDiameter, 0, 0, Arc2D.PIE);
        Arc2D paintArcBottom = new Arc2D.Double(arcX, arcY + depth, xDiameter, yDiameter, 0, 0, Arc2D.PIE);
        if (pieStyle.is3D()) {
            // Raises the drawing by half the wall depth so the top face and wall together stay
            // vertically centred; startPoint moves by the same amount to keep recorded coordinates
            // aligned.
            startPoint.setSize(startPoint.getWidth(), startPoint.getHeight() - (depth / 2d));
            g2d.translate(0d, -(depth / 2d));
            if (pieStyle.getPlotBackground() != null) {
                // The background covers the ellipse plus the wall below it.
                pieStyle.getPlotBackground().paint(g2d, new Rectangle2D.Double(arcX, arcY, xDiameter, yDiameter + depth));
            }
            if (pieStyle.getPlotBorderLineStyle() != Constants.LINE_NONE) {
                g2d.setPaint(pieStyle.getPlotBorderLineColor());
                GraphHelper.drawRect(g2d, arcX, arcY, xDiameter, yDiameter + depth);
            }

            Ellipse2D top = new Ellipse2D.Double(arcX, arcY, xDiameter, yDiameter);
            Ellipse2D bottom = new Ellipse2D.Double(arcX, arcY + depth, xDiameter, yDiameter);

            // lower runs from the top ellipse's centre line to the bottom ellipse's lowest point;
            // upper runs from the top ellipse's top to the bottom ellipse's centre line.
            Rectangle2D lower = new Rectangle2D.Double(top.getX(), top.getCenterY(), xDiameter, bottom.getMaxY() - top.getCenterY());
            Rectangle2D upper = new Rectangle2D.Double(arcX, top.getY(), xDiameter, bottom.getCenterY() - top.getY());
            Area topArea = new Area(top);
            topArea.add(new Area(lower));
            Area bottomArea = new Area(bottom);
            bottomArea.add(new Area(upper));

            // Intersecting the two unions leaves the cylinder outline: the upper half of the top
            // ellipse, straight sides, and the lower half of the bottom ellipse.
            Area pie = new Area(topArea);
            pie.intersect(bottomArea);

            // Removing the top face leaves only the visible front wall, which later clips each
            // slice's side strip.
            Area frontArea = new Area(pie);
            frontArea.subtract(new Area(top));

            // Slices start at 90 degrees, the top, and turn counterclockwise; each start is the
            // previous start plus the previous extent, so slice j begins where slice j-1 ended.
            double startAngle = 90;
            double extentAngle = 0;

            // The first pass paints every bottom slice in a darker shade, so the top faces painted
            // in the second pass cover all but the rim showing below them.
            for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
                tmpValue = chartData.getValueAt(0, j);
                if (tmpValue == null) {
                    tmpValue = new Double(0.0);
                }
                tmpDouble = Math.abs(tmpValue.doubleValue());

                startAngle += extentAngle;
                // The extent is the slice's share of 360 degrees; a value of 25 out of a total of
                // 100 gives 90.
                extentAngle = tmpDouble * 360d / totalValue;
                paintArcBottom.setAngleStart(startAngle);
                paintArcBottom.setAngleExtent(extentAngle);
                Paint fillPaint = getChartDescriptor().getChartFill(j);
                // Only Color fills are darkened; for any other Paint the paint last set on g2d is
                // kept.
                if (fillPaint instanceof Color) {
                    g2d.setPaint(((Color)fillPaint).darker());
                }
                GraphHelper.fill(g2d, paintArcBottom);
                if (pieStyle.isDrawBorder()) {
                    g2d.setPaint(pieStyle.getBorderLineColor());
                    GraphHelper.draw(g2d, paintArcBottom);
                }
            }

            startAngle = 90;
            extentAngle = 0;

            for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {

                // The second pass paints each slice's side strip and top face, then stores its
                // shape record.
                List valueList = new ArrayList();
                ShapeKey shapeKey = new ShapeKey();
                tmpValue = chartData.getValueAt(0, j);
                if (tmpValue == null) {
                    tmpValue = new Double(0.0);
                }
                // The key keeps the signed value, while the angle uses its absolute value.
                shapeKey.setYValue(tmpValue.doubleValue());
                shapeKey.setSeries(chartData.getSeriesLabel(0));
                shapeKey.setXLabel(chartData.getCategoryLabel(j));
                shapeKey.setChartStyle(pieStyle);

                tmpDouble = Math.abs(tmpValue.doubleValue());

                startAngle += extentAngle;
                extentAngle = tmpDouble * 360d / totalValue;
                paintArcTop.setAngleStart(startAngle);
                paintArcTop.setAngleExtent(extentAngle);

                double startX = paintArcTop.getStartPoint().getX();
                double startY = paintArcTop.getStartPoint().getY();
                double endX = paintArcTop.getEndPoint().getX();
                double endY = paintArcTop.getEndPoint().getY();
                // A slice crossing 180 degrees, the left edge, starts its wall one pixel left of
                // the ellipse's leftmost point; a slice crossing 360, the right edge, ends its
                // wall at the rightmost point. The start test is checked first.
                if (startAngle <= 180 && startAngle + extentAngle > 180) {
                    startX = arcX - 1;
                    startY = 0;
                } else if (startAngle <= 360 && startAngle + extentAngle > 360) {
                    endX = xDiameter / 2d;
                    endY = 0;
                }

                // The record holds a leading 2, then the strip's four corners in caller
                // coordinates: start, start lowered by depth, end lowered by depth, and end.
                double tmpLocation[] = new double[9];
                tmpLocation[0] = 2;
                java.awt.geom.GeneralPath areaPaths = new java.awt.geom.GeneralPath(java.awt.geom.GeneralPath.WIND_NON_ZERO);
                // The +1 on startX offsets the arcX - 1 above, so a crossing slice's wall begins
                // exactly at arcX.
                areaPaths.moveTo((float)startX + 1, (float)startY);
                tmpLocation[1] = startX + 1 + startPoint.getWidth();
                tmpLocation[2] = startY + startPoint.getHeight();
                areaPaths.lineTo((float)startX + 1, (float)(startY + depth));
                tmpLocation[3] = startX + 1 + startPoint.getWidth();
                tmpLocation[4] = startY + depth + startPoint.getHeight();
                areaPaths.lineTo((float)endX, (float)(endY + depth));
                tmpLocation[5] = endX + startPoint.getWidth();
                tmpLocation[6] = endY + depth + startPoint.getHeight();
                areaPaths.lineTo((float)endX, (float)endY);
                tmpLocation[7] = endX + startPoint.getWidth();
                tmpLocation[8] = endY + startPoint.getHeight();
                areaPaths.lineTo((float)startX + 1, (float)startY);
                valueList.add(tmpLocation);

                // Clipping the quadrilateral to frontArea keeps only the part of the strip that
                // lies on the visible wall.
                Area areaPathsArea = new Area(areaPaths);
                areaPathsArea.intersect(frontArea);
                Paint fillPaint = getChartDescriptor().getChartFill(j);
                if (fillPaint instanceof Color) {
                    g2d.setPaint(((Color)fillPaint).darker());
                }
                GraphHelper.fill(g2d, areaPathsArea);
                // The top face uses the undarkened fill, whatever its Paint type.
                g2d.setPaint(fillPaint);
                GraphHelper.fill(g2d, paintArcTop);
                if (pieStyle.isDrawBorder()) {
                    g2d.setPaint(pieStyle.getBorderLineColor());
                    GraphHelper.draw(g2d, paintArcTop);
                    // Vertical edges are drawn at the start only when the slice wraps the left
                    // edge, and at every slice's end, which is also the next slice's start.
                    if (startAngle <= 180 && startAngle + extentAngle > 180) {
                        GraphHelper.drawLine(g2d, startX + 1, startY, startX + 1, startY + depth);
                    }
                    GraphHelper.drawLine(g2d, endX, endY, endX, endY + depth);
                }
                // The arc record uses the unadjusted arc start and end points, after the centre.
                valueList.add(new double[]{2, paintArcTop.getCenterX() + startPoint.getWidth(), paintArcTop.getCenterY() + startPoint.getHeight(),
                        paintArcTop.getStartPoint().getX() + startPoint.getWidth(), paintArcTop.getStartPoint().getY() + startPoint.getHeight(),
                        paintArcTop.getEndPoint().getX() + startPoint.getWidth(), paintArcTop.getEndPoint().getY() + startPoint.getHeight()});
                getChartDescriptor().setShapeMap(shapeKey, valueList);
            }
        } else {
            // The flat pie uses a full circle with a square background and border of the same
            // diameter.
            Arc2D paintArc = new Arc2D.Double(-diameter / 2d, -diameter / 2d, diameter, diameter, 0, 0, Arc2D.PIE);
            if (pieStyle.getPlotBackground() != null) {
                pieStyle.getPlotBackground().paint(g2d, new Rectangle2D.Double(-diameter / 2d, -diameter / 2d, diameter, diameter));
            }
            if (pieStyle.getPlotBorderLineStyle() != Constants.LINE_NONE) {
                g2d.setPaint(pieStyle.getPlotBorderLineColor());
                GraphHelper.drawRect(g2d, -diameter / 2d, -diameter / 2d, diameter, diameter);
            }

            double startAngle = 90;
            double extentAngle = 0;
            for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
                List valueList = new ArrayList();
                ShapeKey shapeKey = new ShapeKey();
                tmpValue = chartData.getValueAt(0, j);
                if (tmpValue == null) {
                    tmpValue = new Double(0.0);
                }
                // This key is built the same way as in the 3D pass.
                shapeKey.setYValue(tmpValue.doubleValue());
                shapeKey.setSeries(chartData.getSeriesLabel(0));
                shapeKey.setXLabel(chartData.getCategoryLabel(j));
                shapeKey.setChartStyle(pieStyle);

                tmpDouble = Math.abs(tmpValue.doubleValue());
                startAngle += extentAngle;
                extentAngle = tmpDouble * 360d / totalValue;
                paintArc.setAngleStart(startAngle);
                paintArc.setAngleExtent(extentAngle);

                // Each slice is filled with its own fill, then outlined if borders are on.
                g2d.setPaint(getChartDescriptor().getChartFill(j));
                GraphHelper.fill(g2d, paintArc);
                if (pieStyle.isDrawBorder()) {
                    g2d.setPaint(pieStyle.getBorderLineColor());
                    GraphHelper.draw(g2d, paintArc);
                }
                valueList.add(new double[]{2, paintArc.getCenterX() + startPoint.getWidth(), paintArc.getCenterY() + startPoint.getHeight(),
                        paintArc.getStartPoint().getX() + startPoint.getWidth(), paintArc.getStartPoint().getY() + startPoint.getHeight(),
                        paintArc.getEndPoint().getX() + startPoint.getWidth(), paintArc.getEndPoint().getY() + startPoint.getHeight()});
                getChartDescriptor().setShapeMap(shapeKey, valueList);
            }
        }

        // The text pass runs after all slices so it draws on top. It walks the same angles and
        // gives paintArcTop half the slice's extent, so its end point lies at the slice's
        // mid-angle on the top ellipse.
        if (pieStyle.isShowValues() || pieStyle.isShowPercentages() || pieStyle.isShowLabels()) {
            double startAngle = 90;
            double extentAngle = 0;
            for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
                tmpValue = chartData.getValueAt(0, j);
                if (tmpValue == null) {
                    tmpValue = new Double(0.0);
                }
                tmpDouble = Math.abs(tmpValue.doubleValue());
                startAngle += extentAngle;
                extentAngle = tmpDouble * 360d / totalValue;
                paintArcTop.setAngleStart(startAngle);
                paintArcTop.setAngleExtent(extentAngle / 2d);

                String valueString = null;
                String valueString2 = null;
                // The value text formats the signed raw value, while the percentage uses the
                // absolute share.
                if (pieStyle.isShowValues()) {
                    if (pieStyle.getValuesFormat() != null) {
                        valueString = pieStyle.getValuesFormat().format(tmpValue);
                    } else {
                        valueString = Utils.objectToString(tmpValue);
                    }
                }
                if (pieStyle.isShowPercentages()) {
                    if (pieStyle.getPercentagesFormat() != null) {
                        // A value of 25 in a total of 100 passes 0.25 to the percentage format.
                        valueString2 = pieStyle.getPercentagesFormat().format(new Double(tmpDouble / totalValue));
                    } else {
                        valueString2 = NumberFormat.getPercentInstance().format(new Double(tmpDouble / totalValue));
                    }
                    if (valueString == null) {
                        valueString = valueString2;
                    } else {
                        // With both shown, the text is the value followed by the percentage in
                        // parentheses.
                        valueString += " (" + valueString2 + ")";
                    }
                }

                double valueX;
                double valueY;
                if (valueString != null) {
                    // Values sit halfway between centre and rim along the mid-angle. In 3D that is
                    // half the mid-angle point on the top ellipse. In 2D the angle is negated
                    // because screen y grows downward: a 90 to 180 slice with diameter 200 has
                    // mid-angle 135 and lands near (-35.4, -35.4).
                    if (pieStyle.is3D()) {
                        valueX = paintArcTop.getEndPoint().getX() / 2d;
                        valueY = paintArcTop.getEndPoint().getY() / 2d;
                    } else {
                        double alpha = Math.toRadians(startAngle + (extentAngle / 2d));
                        valueX = ((Math.cos(-alpha)) * 0.5 * diameter) / 2d;
                        valueY = ((Math.sin(-alpha)) * 0.5 * diameter) / 2d;
                    }
                    Dimension2D textDimension = ChartUtil.getTextDimension(valueString, pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(),
                            pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());
                    // Centres the text box on that point.
                    valueX -= textDimension.getWidth() / 2d;
                    valueY -= textDimension.getHeight() / 2d;

                    ChartUtil.paintText(g2d, new Rectangle2D.Double(valueX, valueY, textDimension.getWidth(), textDimension.getHeight()), valueString,
                            pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(), pieStyle.getValuesRotation(),
                            pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());
                }

                if (pieStyle.isShowLabels()) {
                    // Labels are measured with the value font and settings; the "" + turns a null
                    // label into the text "null".
                    Dimension2D textDimension = ChartUtil.getTextDimension("" + chartData.getCategoryLabel(j), pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(),
                            pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());

                    // Labels go just outside the rim at the mid-angle. Right of centre they start
                    // 2 pixels out, and left of centre they shift by the text width plus 1 so the
                    // text ends at the rim. Below centre they drop 2 pixels, and above it they
                    // rise by the text height plus 1.
                    if (pieStyle.is3D()) {
                        valueX = paintArcTop.getEndPoint().getX();
                        valueY = paintArcTop.getEndPoint().getY();
                        if (valueX > 0) {
                            valueX += 2;
                        } else {
                            valueX -= textDimension.getWidth() + 1;
                        }
                        if (valueY > 0) {
                            // Lower labels in 3D also clear the side wall's depth.
                            valueY += 2 + depth;
                        } else {
                            valueY -= textDimension.getHeight() + 1;
                        }

                    } else {
                        double alpha = Math.toRadians(startAngle + (extentAngle / 2d));
                        valueX = (Math.cos(-alpha)) * 0.5 * diameter;
                        valueY = (Math.sin(-alpha)) * 0.5 * diameter;
                        if (valueX > 0) {
                            valueX += 2;
                        } else {
                            valueX -= textDimension.getWidth() + 1;
                        }
                        if (valueY > 0) {
                            valueY += 2;
                        } else {
                            valueY -= textDimension.getHeight() + 1;
                        }
                    }
                    ChartUtil.paintText(g2d, new Rectangle2D.Double(valueX, valueY, textDimension.getWidth(), textDimension.getHeight()),
                            "" + chartData.getCategoryLabel(j), pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(),
                            pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());
                }
            }
        }
        // Releases the copy; the caller's graphics are left as they were.
        g2d.dispose();
    }
}
