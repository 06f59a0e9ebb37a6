/*
 * Draws a radar chart inside the given plot rectangle, working in coordinates centred on the plot.
 * It picks a radius that leaves room for the category labels, then draws one spoke and one label
 * per category, the concentric grid polygons at the value-axis ticks, and one polygon per series.
 * The polygons can be filled, outlined, marked and labelled. The spoke loop computes the grid and
 * series points and stores one array per category in two lists; the later loops read these back to
 * build closed paths. Each point's clickable rectangle is stored on the chart descriptor's shape
 * map in the caller's coordinates.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.cell.core.DoubleDimension2D;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.axis.RadarAxis;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.core.ShapeKey;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.data.ChartData;
import bof.complexreport.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Radar Plot.
 */
public class RadarPlot extends AbstractPlot {

	/**
	 * RadarPlot constructor.
	 * 
	 * @param chartDescriptor
	 *            ChartDescriptor
	 */
	public RadarPlot(ChartDescriptor chartDescriptor) {
		super(chartDescriptor);
	}

	/**
	 * @param g
	 *            Graphics2D
	 * @param plotBounds
	 *            Rectangle2D
	 * @param chartData
	 *            ChartData
	 */
	public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData) {
		// Works on a copy of g, so the translations, paint and composite changes made here do not
		// reach the caller; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();

		// calculate start point
		Dimension2D startPoint = new DoubleDimension2D(plotBounds.getX(), plotBounds
				.getY());

		// get start point
		g2d.translate(plotBounds.getX(), plotBounds.getY());
		// startPoint ends up as the plot centre in the caller's coordinates; it is added later to
		// centre-relative points to record hit areas.
		startPoint.setSize(startPoint.getWidth() + plotBounds.getWidth() / 2, startPoint
				.getHeight()
				+ plotBounds.getHeight() / 2);

		// translate g to the center point of plot region
		g2d.translate(plotBounds.getWidth() / 2, plotBounds.getHeight() / 2);

		// get style
		RadarChartStyle radarStyle = (RadarChartStyle) getChartDescriptor()
				.getChartStyle();

		// get the max text width and height in all labels
		double maxTextWidth = 0;
		double maxTextHeight = 0;
		// Measures the widest and tallest category label so the circle leaves room for labels on
		// every side.
		for (int i = 0; i < chartData.getCategoryLabelCount(); i++) {
			Dimension2D tmpLabelsDimension = ChartUtil
					.getTextDimension("" + chartData.getCategoryLabel(i),
							radarStyle.getValuesFRFont(), radarStyle
									.getIsVerticalText(), radarStyle
									.getValuesRotation(),
							radarStyle.getValuesBorderStyle());
			maxTextWidth = Math.max(maxTextWidth, tmpLabelsDimension.getWidth());
			maxTextHeight = Math.max(maxTextHeight, tmpLabelsDimension
					.getHeight());
		}

		// make sure the circle can be show normally.
		while ((maxTextWidth * 2 > plotBounds.getWidth())) {
			// Quarters the label size until two of them fit. Example: plot width 100 and widest
			// label 60 gives 120 > 100, so the width becomes 15 and the radius uses 100 - 30.
			maxTextWidth = maxTextWidth / 4;
		}
		while ((maxTextHeight * 2 > plotBounds.getHeight())) {
			maxTextHeight = maxTextHeight / 4;
		}

		// get the max radius
		double radius = Math.min((plotBounds.getWidth() - maxTextWidth * 2),
				(plotBounds.getHeight() - maxTextHeight * 2)) / 2;

		// paint back ground
		if (radarStyle.getPlotBackground() != null) {
			// The background and the border cover the square of side 2 * radius around the centre,
			// not the whole plot rectangle.
			radarStyle.getPlotBackground().paint(
					g2d,
					new Rectangle2D.Double(-radius, -radius, 2 * radius,
							2 * radius));
		}
		// paint border line
		if (radarStyle.getPlotBorderLineStyle() != Constants.LINE_NONE) {
			g2d.setPaint(radarStyle.getPlotBorderLineColor());
			GraphHelper.drawRect(g2d, -radius, -radius, 2 * radius, 2 * radius);
		}

		RadarAxis radarAxis = radarStyle.getRadarAxis();

		List axisLabelList = new ArrayList();
		List axisValueList = new ArrayList();

		// For value axis scale
		PlotUtil.refreshValueAxisList(axisLabelList, axisValueList, chartData,
				radarAxis.getLabelFormat(), 0);

		// For value axis scale
		double maxValue = ((Double) axisValueList.get(0)).doubleValue();
		// The first tick value is taken as the maximum and the last as the minimum, so the list is
		// expected to run from high to low.
		double minValue = ((Double) axisValueList.get(axisValueList.size() - 1))
				.doubleValue();
		// Value step and radius step per tick. Example: ticks 100, 75, 50, 25, 0 give scaleValue
		// 25 and scaleRadius radius / 4.
		double scaleValue = (maxValue - minValue) / (axisValueList.size() - 1);

		double scaleRadius = radius / (axisValueList.size() - 1);

		// Angle between spokes; 4 categories give PI / 2.
		double angle = 2 * Math.PI / chartData.getCategoryLabelCount();

		List gridLinePointList = new ArrayList();
		List rowDataPointList = new ArrayList();

		for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
			// Starting at PI / 2 with negated cos and sin puts category 0 straight up at (0,
			// -radius). With 4 categories, j = 1 lands at (radius, 0), so the categories go
			// clockwise on screen.
			double tmpAngle = Math.PI / 2 + angle * j;

			// For draw axis line
			double startX = -radius * Math.cos(tmpAngle);
			double startY = -radius * Math.sin(tmpAngle);

			g2d.setPaint(radarAxis.getAxisLineColor());
			GraphHelper.drawLine(g2d, startX, startY, 0, 0);

			// For calculate grid line point
			Point2D[] tmpGridLinePointArray = new Point2D[axisValueList.size() - 1];
			for (int i = 0; i < tmpGridLinePointArray.length; i++) {
				tmpGridLinePointArray[i] = new Point2D.Double(startX * (i + 1)
						/ tmpGridLinePointArray.length, startY * (i + 1)
						/ tmpGridLinePointArray.length);
			}
			gridLinePointList.add(tmpGridLinePointArray);

			Point2D[] tmpRowDataPointArray = new Point2D[chartData
					.getSeriesCount()];
			for (int i = 0; i < chartData.getSeriesCount(); i++) {
				// For calculate the points on the axis
				Number tmpNumber = chartData.getValueAt(i, j);

				// Missing values are plotted as zero.
				if (tmpNumber == null) {
					tmpNumber = new Double(0);
				}

				double tmpValue = tmpNumber.doubleValue();

				// Distance from the centre. Example: value 60, min 0, scaleValue 25, scaleRadius
				// 20 gives 48. A value below min gives a negative distance, so the point falls on
				// the opposite side of the centre.
				double tmpRadioValue = scaleRadius * (tmpValue - minValue)
						/ scaleValue;

				tmpRowDataPointArray[i] = new Point2D.Double(
						-tmpRadioValue * Math.cos(tmpAngle), -tmpRadioValue
								* Math.sin(tmpAngle));
			}
			rowDataPointList.add(tmpRowDataPointArray);

			// For draw labels behind axis
			Dimension2D tmpLabelsDimension = ChartUtil.getTextDimension(
					"" + chartData.getCategoryLabel(j), radarStyle
							.getValuesFRFont(), radarStyle.getIsVerticalText(),
					radarStyle.getValuesRotation(), radarStyle
							.getValuesBorderStyle());
			// The top label is centred over its spoke and raised by its own height plus half the
			// axis font height. Other labels are pushed outward: they start 2 px past the tip on
			// the right or bottom, or end 1 px short of it on the left or top.
			if (j == 0) {
				startX = startX - tmpLabelsDimension.getWidth() / 2;
				startY = startY - tmpLabelsDimension.getHeight()
						- GraphHelper.getFontMetrics(radarAxis.getLabelFont())
								.getHeight() / 2;
			} else {
				if (startX > 0) {
					startX = startX + 2;
				} else {
					startX = startX - tmpLabelsDimension.getWidth() - 1;
				}

				if (startY > 0) {
					startY = startY + 2;
				} else {
					startY = startY - tmpLabelsDimension.getHeight() - 1;
				}
			}

			ChartUtil.paintText(g2d, new Rectangle2D.Double(startX, startY,
					tmpLabelsDimension.getWidth(), tmpLabelsDimension
							.getHeight()), "" + chartData.getCategoryLabel(j),
					radarStyle.getValuesBackground(), radarStyle
							.getValuesFRFont(), radarStyle.getIsVerticalText(),
					radarStyle.getValuesRotation(), radarStyle
							.getValuesBorderStyle(), radarStyle
							.getValuesBorderColor());
		}

		GeneralPath tmpGeneralPath = new GeneralPath();
		g2d.setPaint(radarStyle.getPlotGridLineColor());
		// Draws the rings from the outermost tick inward. Each path starts at the last category's
		// point, then runs through every category in order, which closes the polygon through
		// category 0.
		for (int i = axisValueList.size() - 2; i >= 0; i--) {
			tmpGeneralPath.reset();
			// Without categories there is no start point, so the path gets no moveTo.
			if (gridLinePointList.size() > 0) {
				Point2D[] tmpPoint2DArray = (Point2D[]) gridLinePointList
						.get(gridLinePointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < gridLinePointList.size(); j++) {
				Point2D[] tmpPoint2DArray = (Point2D[]) gridLinePointList
						.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
			}
			// The outermost ring is always drawn; when the grid style is LINE_NONE the loop stops
			// after it.
			if (i == axisValueList.size() - 2) {
				// draw outline first
				GraphHelper.draw(g2d, tmpGeneralPath);
			} else {
				if (radarStyle.getPlotGridLineStyle() == Constants.LINE_NONE) {
					// Only draw the max value's grid
					break;
				}
				GraphHelper.draw(g2d, tmpGeneralPath);
			}
		}

		// Each series polygon is closed the same way, starting from the last category's point.
		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			tmpGeneralPath.reset();
			if (rowDataPointList.size() > 0) {
				Point2D[] tmpPoint2DArray = (Point2D[]) rowDataPointList
						.get(rowDataPointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < rowDataPointList.size(); j++) {
				Point2D[] tmpPoint2DArray = (Point2D[]) rowDataPointList
						.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
			}
			// For draw Area.
			g2d.setPaint(getChartDescriptor().getChartFill(i));
			if (radarStyle.isFilled()) {
				// The alpha applies only to the fill and is reset to opaque afterwards, so the
				// outline and later drawing are not translucent.
				g2d.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, radarStyle.getAlpha()));
				GraphHelper.fill(g2d, tmpGeneralPath);
				g2d.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 1f));
			}
			if (radarStyle.isShowLine()) {
				GraphHelper.draw(g2d, tmpGeneralPath);
			}
		}

		// A second pass over the same points, run after all fills so markers and values lie on top
		// of every polygon.
		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			tmpGeneralPath.reset();
			if (rowDataPointList.size() > 0) {
				Point2D[] tmpPoint2DArray = (Point2D[]) rowDataPointList
						.get(rowDataPointList.size() - 1);
				tmpGeneralPath.moveTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
			}
			for (int j = 0; j < rowDataPointList.size(); j++) {
				List valueList = new ArrayList();
				// The shape key identifies one point by series label, category label and value,
				// with null read as 0.0.
				ShapeKey shapeKey = new ShapeKey();
				shapeKey.setSeries(chartData.getSeriesLabel(i));
				shapeKey.setXLabel(chartData.getCategoryLabel(j));
				Number shapeValue = chartData.getValueAt(i, j);
				shapeKey.setYValue(shapeValue == null ? 0.0 : shapeValue.doubleValue());
				shapeKey.setChartStyle(radarStyle);

				Point2D[] tmpPoint2DArray = (Point2D[]) rowDataPointList
						.get(j);
				tmpGeneralPath.lineTo((float) tmpPoint2DArray[i].getX(),
						(float) tmpPoint2DArray[i].getY());
				// for draw marker
				if (radarStyle.isShowMarker()) {
					g2d.setPaint(getChartDescriptor().getChartFill(i));
					getChartDescriptor().getLineMarker(i).paint(g2d,
							tmpPoint2DArray[i].getX(),
							tmpPoint2DArray[i].getY(), radarStyle.getMarkerSize());
					// for set marker into the marker list.
					double x = tmpPoint2DArray[i].getX();
					double y = tmpPoint2DArray[i].getY();
					double size = radarStyle.getMarkerSize();
					// Each entry is 1.0 followed by x1, y1, x2, y2 in the caller's coordinates.
					// With a marker it is the point plus or minus the marker size; example: point
					// (10, -20), size 4, centre (200, 150) gives 206, 134, 214, 126. Without
					// markers it is a rounded one-pixel box at the point.
					valueList
							.add(new double[] { 1.0,
									x - size + startPoint.getWidth(),
									y + size + startPoint.getHeight(),
									x + size + startPoint.getWidth(),
									y - size + startPoint.getHeight() });
				} else {
					// for set the line into the clickable area.
					valueList
							.add(new double[] {
									1.0,
									Math.round((float) tmpPoint2DArray[i]
											.getX())
											+ startPoint.getWidth(),
									Math.round((float) tmpPoint2DArray[i]
											.getY())
											+ 1 + startPoint.getHeight(),
									(float) tmpPoint2DArray[i].getX() + 1f
											+ startPoint.getWidth(),
									Math.round((float) tmpPoint2DArray[i]
											.getY())
											+ startPoint.getHeight() });
				}

				// for draw values behind marker.
				if (radarStyle.isShowValues()) {

					Number valueNumber = chartData.getValueAt(i, j);

					if (valueNumber == null) {
						valueNumber = new Double(0);
					}
					String valueString;
					if (radarStyle.getValuesFormat() != null) {
						valueString = radarStyle.getValuesFormat().format(
								valueNumber);
					} else {
						valueString = Utils.objectToString(valueNumber);
					}

					Dimension2D titleDimension = ChartUtil.getTextDimension(
							valueString, radarStyle.getValuesFRFont(),
							radarStyle.getIsVerticalText(), radarStyle
									.getValuesRotation(), radarStyle
									.getValuesBorderStyle());

					// The value text starts one marker size to the right of the point and is
					// centred vertically on it.
					double stringX = tmpPoint2DArray[i].getX()
							+ radarStyle.getMarkerSize();
					double stringY = tmpPoint2DArray[i].getY()
							- titleDimension.getHeight() / 2;

					ChartUtil.paintText(g2d, new Rectangle2D.Double(stringX,
							stringY, titleDimension.getWidth(),
							titleDimension.getHeight()), valueString,
							radarStyle.getValuesBackground(), radarStyle
									.getValuesFRFont(), radarStyle
									.getIsVerticalText(), radarStyle
									.getValuesRotation(), radarStyle
									.getValuesBorderStyle(), radarStyle
									.getValuesBorderColor());
				}

				// Each point is stored under its own key with a fresh one-entry list.
				getChartDescriptor().setShapeMap(shapeKey, valueList);
			}
		}

		// draw axis on the left of the upper half of the vertical axis line
		double maxSpace = radarAxis.getMaxSpace(2, axisLabelList,
				false);

		// The value axis is drawn in a strip maxSpace wide, to the left of the upward spoke,
		// running from the top of the circle down to the centre.
		radarAxis.paint(g2d, new Rectangle2D.Double(-maxSpace, -radius,
				maxSpace, radius), 2, axisLabelList, true);
		// Releases the copy made at the start; the caller's g is left unchanged.
		g2d.dispose();
	}

}
