/*
 * Holds the display and scale settings of one chart axis and draws it on one of four sides, coded
 * 1 top, 2 right, 3 bottom, 4 left. A layout step can call getTitleSpace and getMaxSpace to size
 * the axis area from the label texts, the title and fixed gaps. paint then reuses getMaxSpace to
 * size the stagger offset and lays out tick and label positions. It draws the line, the ticks, the
 * label subset picked by refreshPaintedLabelNum and the title. readXML and writeXML move the same
 * fields to and from the attributes and child elements of an Axis element, and clone deep-copies
 * font and format but shares the Title.
 */
package bof.complexreport.chart.axis;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.chart.ChartConstants;
import bof.complexreport.chart.Title;
import bof.complexreport.chart.core.ChartUtil;
import bof.complexreport.chart.plot.PlotUtil;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractAxis implements Axis {
	private Title title = new Title();//标题
	
	private Color axisLineColor = Color.black;//轴线颜色
	
	private boolean labelVisible = true;//标签标签是否可见
	
	private FRFont labelFont;//轴标签字体，是否加粗，颜色
	
	/**
	 * Orientation flag passed unchanged to ChartUtil.getTextDimension and ChartUtil.paintText for
	 * every label, so measuring and painting use the same value; it defaults to 0 and is read from
	 * the isVerticalText attribute.
	 */
	private int isVerticalText = 0;
	
	/**
	 * Read from the textDirection attribute by readXML and written back by writeXML; the painting
	 * code in this class does not read it.
	 */
	private int textDirection = 0;
	
	private int labelRotation = 0;//旋转角度
	
	/**
	 * Set from a Format child element by readXML, deep-copied by clone and written by writeXML.
	 */
	private Format lableFormat = null;//显示格式
	
	/**
	 * On every side, INSIDE ticks point away from the labels and OUTSIDE ticks point toward them;
	 * CROSS draws both sets.
	 */
	private int tickMarkType = ChartConstants.TICK_MARK_INSIDE;//刻度方向和位置
	
	/**
	 * Added once to every getMaxSpace result, even with hidden labels and no title, so that result
	 * is never below 1.
	 */
	public static final int LINE_SIZE = 1;//轴线宽度1
	
	/**
	 * Serves both as reserved space in getMaxSpace and as the distance from the axis line to the
	 * label boxes in paint, so changing it moves the labels and the reserved area together.
	 */
	public static final int LINE_LABEL_GAP = 4;//轴线与轴标签之间的间隙为4
	
	/**
	 * Added after the title extent in getTitleSpace and getMaxSpace, and used in paint to lift the
	 * bottom title off the area's lower edge.
	 */
	public static final int LABEL_TITLE_GAP = 1;//轴标签与轴标题的间隙
	
	/**
	 * Equal to LINE_LABEL_GAP, so a tick on the label side ends exactly where the label boxes
	 * begin; tick length is not counted in getMaxSpace.
	 */
	public static final int TICKMARK_LENGTH = 4;//刻度线长度
	
	/**
	 * Passed with the min and max to PlotUtil.caculateAxisPosition when paint lays out value
	 * positions. readXML sets it only when the read minimum is below the maximum, and writeXML
	 * writes the range only under both conditions, so an empty or inverted range is not written
	 * out.
	 */
	private boolean customMMValue = false;//是否自定义刻度范围
	
	private double minValue = 0;//刻度范围：最小值，最大值
	
	private double maxValue = 0;
	
	/**
	 * readXML sets it only for a positive increment, and writeXML writes the increment only when
	 * this flag is set and the value is positive; the painting code here does not read either.
	 */
	private boolean customIncrement = false;//是否自定义刻度增量
	
	private double increment = 0;//刻度增量
	
	private boolean isStagger = false;//交错显示设置
	
	/**
	 * readXML sets it whenever an AxisAlert child exists, even one without startValue or endValue
	 * attributes, in which case both values keep their previous contents.
	 */
	private boolean hasAlertValue = false;//是否显示警戒线
	
	private double startAlertValue = 0;//警戒线开始值，结束值
	
	private double endAlertValue = 0;
	
	/**
	 * Values below 0, and values larger than the number of labels, fall back to painting every
	 * label (see refreshPaintedLabelNum); writeXML writes only values above -1.
	 */
	private int labelNumber = -1;//标签数，-1代表没设置，0代表标签全部消失
	
	/**
	 * The label font starts as the defaults' FRFont rather than null, so construction depends on
	 * FRContext.getFRContext() returning a context with default values; readXML can replace it
	 * later.
	 */
	protected AbstractAxis() {//注意，设置了默认的轴标签字体
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		labelFont = defaultValues.getFRFont();
	}

	/**
	 * 返回轴的标题.
	 * @return Title
	 */
	public Title getTitle() {
		return title;
	}

	/**
	 * 设置轴的标题
	 * @param title 标题
	 */
	public void setTitle(Title title) {
		this.title = title;
	}
	
	public void setHasCustomMMValue(boolean hasCustomMMValue) {
		this.customMMValue = hasCustomMMValue;
	}
	
	public boolean hasCustomMMValue() {
		return this.customMMValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	
	public double getMinValue() {
		return this.minValue;
	}
	
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}
	
	public double getMaxValue() {
		return this.maxValue;
	}
	
	public void setHasCustomIncrement(boolean hasCustomIncrement) {
		this.customIncrement = hasCustomIncrement;
	}
	
	public boolean hasCustomIncrement() {
		return this.customIncrement;
	}
	
	public void setIncrement(double incr) {
		this.increment = incr;
	}
	
	public double getIncrement() {
		return this.increment;
	}
	
	public void setHasAlertValue(boolean hasAlertValue) {
		this.hasAlertValue = hasAlertValue;
	}

	public boolean hasAlertValue() {
		return this.hasAlertValue;
	}
	
	public void setStartAlertVlaue(double startAlertValue) {
		this.startAlertValue = startAlertValue;
	}
	
	public double getStartAlertValue() {
		return this.startAlertValue;
	}
	
	public void setEndAlertVlaue(double endAlertValue) {
		this.endAlertValue = endAlertValue;
	}
	
	public double getEndAlertValue() {
		return this.endAlertValue;
	}
	
	public void setLabelNumber(int number) {
		this.labelNumber = number;
	}
	
	public int getLabelNumber() {
		return this.labelNumber;
	}
	
	public Color getAxisLineColor() {
		return this.axisLineColor;
	}
	
	public void setAxisLineColor(Color axisLineColor) {
		this.axisLineColor = axisLineColor;
	}
	
	public boolean isLabelVisible() {
		return this.labelVisible;
	}
	
	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}
	
	public FRFont getLabelFont() {
		return this.labelFont;
	}
	
	public void setLabelFont(FRFont labelFont) {
		this.labelFont = labelFont;
	}
	
	public void setIsVerticalText(int isVerticalText) {
		this.isVerticalText = isVerticalText;
	}
	
	public int getIsVerticalText() {
		return this.isVerticalText;
	}
	
	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}
	
	public int getTextDirection() {
		return this.textDirection;
	}
	
	public int getLabelRotation() {
		return this.labelRotation;
	}

	/**
	 * 设置轴标签的旋转角度
	 * @param labelRotation 标签的旋转角度
	 */
	public void setLabelRotation(int labelRotation) {
		this.labelRotation = labelRotation;
	}

	public Format getLabelFormat() {
		return this.lableFormat;
	}

	public void setLabelFormat(Format lableFormat) {
		this.lableFormat = lableFormat;
	}
	
	public int getTickMarkType() {
		return this.tickMarkType;
	}
	
	public void setTickMarkType(int tickMarkType) {
		this.tickMarkType = tickMarkType;
	}
	
	public void setIsStagger(boolean isStagger) {
		this.isStagger = isStagger;
	}
	
	public boolean isStagger() {
		return this.isStagger;
	}
	
	/**
	 * Returns the title's extent across the axis plus LABEL_TITLE_GAP: the height for top and
	 * bottom, the width for right and left. It returns 0 when the title or its text is null or
	 * empty, and for any other position code. Example: a bottom title measuring 60 by 14 gives 14
	 * + 1 = 15.
	 */
	public double getTitleSpace(int position) {
		if(getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0){
			if (position == 1 || position == 3) {
				return (ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle())).getHeight() + LABEL_TITLE_GAP;
			} else if (position == 2 || position == 4) {
				return (ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle())).getWidth() + LABEL_TITLE_GAP;
			}
		}
		return 0D;
	}
	
	/**
	 * For a horizontal axis the label term is the tallest label, and for a vertical one the
	 * widest, measured with the label font and rotation and no border. Staggering multiplies it by
	 * 1.5, because alternate labels are shifted by about half a label. LINE_LABEL_GAP is added
	 * only when labels are visible, the title term only when isIncludeTitle is true, and LINE_SIZE
	 * always. Example: visible staggered bottom labels of heights 12 and 14 with no title give 14
	 * × 1.5 + 4 + 1 = 26. Entries become text through + "", so a null entry is measured as "null".
	 */
	public double getMaxSpace(int position, List axisLabelList, boolean isIncludeTitle) {
		double maxSpace = 0D;
		if (position == 1 || position == 3) {
			if (isLabelVisible()) {
				for (int i = 0; i < axisLabelList.size(); i++) {
					maxSpace = Math.max((ChartUtil.getTextDimension(axisLabelList.get(i) + "", getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE)).getHeight(), maxSpace);
				}
				if (isStagger) {
					maxSpace *= 1.5;
				}
				maxSpace += LINE_LABEL_GAP;
			}
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText()).length() > 0 && isIncludeTitle){
				maxSpace += (ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle())).getHeight() + LABEL_TITLE_GAP;
			}
		} else if (position == 2 || position == 4) {
			if (isLabelVisible()) {
				for (int i = 0; i < axisLabelList.size(); i++) {
					maxSpace = Math.max((ChartUtil.getTextDimension(axisLabelList.get(i) + "", getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE)).getWidth(), maxSpace);
				}
				if (isStagger) {
					maxSpace *= 1.5;
				}
				maxSpace += LINE_LABEL_GAP;
			}
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText()).length() > 0 && isIncludeTitle){
				maxSpace += (ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle())).getWidth() + LABEL_TITLE_GAP;
			}
		}
		
		maxSpace += LINE_SIZE;
		return maxSpace;
	}
	
	/**
	 * Convenience form: the boolean is passed on as startFromZero, with no 3D offset and no second
	 * line.
	 */
	public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList, boolean isOnlyLineAreaType) {
		paint(g, availableBounds, position, axisLabelList, isOnlyLineAreaType, false, 0D);
	}
	
	/**
	 * Adds the 3D flag and offset but no second line; addValue has no effect unless is3D is true.
	 */
	public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList, boolean isOnlyLineAreaType, boolean is3D, double addValue) {
		paint(g, availableBounds, position, axisLabelList, isOnlyLineAreaType, is3D, addValue, false, 0D);
	}
	
	/**
	 * Draws into a translated copy of g, so the caller's transform, colour and font are untouched
	 * and coordinates are relative to the top-left corner of availableBounds. startFromZero takes
	 * value positions from PlotUtil instead of evenly spaced category slots. Only the bottom (3)
	 * and right (2) branches apply addValue and minusHeight; top and left ignore them, and any
	 * other position code draws nothing.
	 */
	public void paint(Graphics2D g, Rectangle2D availableBounds, int position, List axisLabelList, boolean startFromZero, boolean is3D, double addValue, boolean hasAnyMinusValue, double minusHeight) {
		// A zero or negative width or height draws nothing at all, not even the title.
		if (availableBounds.getWidth() <= 0D || availableBounds.getHeight() <= 0D) {
			return;
		}
		// Both offsets are forced to 0 for flat charts and when there is no second line, so the
		// formulas below can add them unconditionally.
		if (!is3D) {
			addValue = 0D;
		}
		if(hasAnyMinusValue == false) {
			minusHeight = 0D;
		}
		
		// Reference length for text scaling: labels and titles are drawn at sqrt(axis length /
		// 120), capped at 1. An axis 30 long scales text to sqrt(0.25) = 0.5, and anything 120 or
		// longer keeps full size.
		int normalSize = 120;
		
		double maxSpace = 0D;//交错显示标签时的偏移量基准
		// Recovers about one label's extent from getMaxSpace by removing the gap and undoing the
		// stagger factor; staggered labels are shifted by half of it. Example: tallest label 14
		// with stagger on gives getMaxSpace 26, (26 − 4) / 1.5 ≈ 14.67, so odd labels move by
		// about 7.33.
		maxSpace = (getMaxSpace(position, axisLabelList, false) - LINE_LABEL_GAP)/1.5;
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.translate(availableBounds.getX(), availableBounds.getY());
				
		// Filled by PlotUtil.caculateAxisPosition in the startFromZero branches and read back by
		// index as Double entries, one per label, so it must hold at least as many entries as
		// there are labels.
		List axisPaintList = new ArrayList();
		if (position == 3) {//下面
			g2d.setColor(getAxisLineColor());
			// The bottom line sits on the area's top edge, shifted left and down by addValue to
			// draw it at the 3D depth offset; the second line is the same line moved down by
			// minusHeight.
			GraphHelper.drawLine(g2d, 0D - addValue, addValue, availableBounds.getWidth() - addValue, addValue);
			if(hasAnyMinusValue == true) {
				GraphHelper.drawLine(g2d, 0D - addValue, addValue + minusHeight, availableBounds.getWidth() - addValue, addValue + minusHeight);
			}
			
			if(axisLabelList.size() > 0) {
				double tickMarkPointArray[] = null;
				double labelPointArray[] = null;
		
				// Positions come from PlotUtil, and ticks coincide with labels, one per label.
				// Horizontal branches then call PlotUtil.reverseAxisLabelList on the caller's list
				// before labels are read by index; the vertical branches do not.
				if (startFromZero) {
					PlotUtil.caculateAxisPosition(position, axisLabelList, axisPaintList, availableBounds.getWidth(), true, hasCustomMMValue(), getMinValue(), getMaxValue());
					PlotUtil.reverseAxisLabelList(axisLabelList);
					tickMarkPointArray = new double[axisLabelList.size()];
					labelPointArray = new double[axisLabelList.size()];
					for (int i = 0; i < axisLabelList.size(); i++) {
						tickMarkPointArray[i] = ((Double) axisPaintList.get(i)).doubleValue();
						labelPointArray[i] = tickMarkPointArray[i];
					}
				} else {
					// Category layout: n labels get n + 1 tick boundaries, with each label centred
					// in its slot. Example: width 300 and 3 labels give gap 100, ticks at 0, 100,
					// 200 and 300, and labels at 50, 150 and 250.
					tickMarkPointArray = new double[axisLabelList.size() + 1];
					labelPointArray = new double[axisLabelList.size()];
					double gap = availableBounds.getWidth()/(double)axisLabelList.size();
					double half = gap/2D;
					for (int i = 0; i < labelPointArray.length; i++) {
						tickMarkPointArray[i] = gap * i;
						labelPointArray[i] = gap * i + half;
					}
					// The last boundary is set to the exact length rather than gap × n, so
					// floating-point rounding cannot leave it short of the axis end.
					tickMarkPointArray[tickMarkPointArray.length-1] = availableBounds.getWidth();
				}
				
				// Inside ticks rise from the line, away from the labels; the loop starts at 1, so
				// no inside tick is drawn at the first position.
				if (getTickMarkType() == ChartConstants.TICK_MARK_INSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 1; i < tickMarkPointArray.length; i++) {
						GraphHelper.drawLine(g2d, tickMarkPointArray[i]- addValue, - TICKMARK_LENGTH + addValue, tickMarkPointArray[i]- addValue, addValue);
						if(hasAnyMinusValue == true) {
							GraphHelper.drawLine(g2d, tickMarkPointArray[i]- addValue, - TICKMARK_LENGTH + addValue + minusHeight, tickMarkPointArray[i]- addValue, addValue + minusHeight);
						}
					}
				}
				
				// Outside ticks hang 4 below the line toward the labels at every position; with a
				// second line they are 8 long and cross it.
				if (getTickMarkType() == ChartConstants.TICK_MARK_OUTSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						GraphHelper.drawLine(g2d, tickMarkPointArray[i] - addValue, addValue, tickMarkPointArray[i] - addValue, TICKMARK_LENGTH + addValue);
						if(hasAnyMinusValue == true) {
							GraphHelper.drawLine(g2d, tickMarkPointArray[i] - addValue, - TICKMARK_LENGTH + addValue + minusHeight, tickMarkPointArray[i] - addValue, TICKMARK_LENGTH + addValue + minusHeight);
						}
					}
				}
				
				if (isLabelVisible()) {
					g2d.setFont(getLabelFont());
					g2d.setColor(getLabelFont().getForeground());
					// The indices to paint come from refreshPaintedLabelNum; the ticks above were
					// drawn regardless of labelNumber.
					IntList neededNumList = new IntList();
					refreshPaintedLabelNum(neededNumList, labelPointArray.length);
					int i = 0;
					for(int j = 0 ; j < neededNumList.size(); j++) {
						i = neededNumList.get(j);
						// Bottom labels become text through + "", so any entry type works here,
						// while the other three sides cast entries to String and throw
						// ClassCastException for anything else.
						String tmpLabel = axisLabelList.get(i) + "";
						Dimension2D tmpStringDimension = ChartUtil.getTextDimension(tmpLabel, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE);
						// Recomputed for each label but depends only on the axis width; see
						// normalSize.
						double scale = Math.min(Math.sqrt(availableBounds.getWidth() / normalSize), 1);
						// Odd indices drop by half the stagger base, so neighbouring labels
						// alternate between two rows; each box is centred on its point after the
						// point is truncated to a whole number.
						if (isStagger && i % 2 == 1) {
							ChartUtil.paintText(g2d, new Rectangle2D.Double((int)labelPointArray[i] - tmpStringDimension.getWidth()/2 - addValue, LINE_LABEL_GAP + addValue + minusHeight + maxSpace / 2D, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						} else {
							ChartUtil.paintText(g2d, new Rectangle2D.Double((int)labelPointArray[i] - tmpStringDimension.getWidth()/2 - addValue, LINE_LABEL_GAP + addValue + minusHeight, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						}
					}
				}
			}
				
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText().length() > 0)) {
				Dimension2D titleAvailableDimension = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				double scale = Math.min(1D, Math.sqrt(availableBounds.getWidth() / normalSize));
				// The bottom title is centred horizontally and sits one LABEL_TITLE_GAP above the
				// area's lower edge, moved down by addValue.
				ChartUtil.paintText(g2d, new Rectangle2D.Double((availableBounds.getWidth() - titleAvailableDimension.getWidth()) / 2D, availableBounds.getHeight() - titleAvailableDimension.getHeight() - LABEL_TITLE_GAP + addValue, titleAvailableDimension.getWidth(), titleAvailableDimension.getHeight()), title.getText(), title.getBackground(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor(), scale);
			}
		} else if (position == 2) {//右方
			g2d.setColor(getAxisLineColor());
			// The right axis line runs along the area's right edge, moved left and down by
			// addValue; the second line is moved further left by minusHeight.
			GraphHelper.drawLine(g2d, availableBounds.getWidth() - addValue, addValue, availableBounds.getWidth() - addValue, availableBounds.getHeight() + addValue);
			if(hasAnyMinusValue == true) {
				GraphHelper.drawLine(g2d, availableBounds.getWidth() - addValue - minusHeight, addValue, availableBounds.getWidth() - addValue - minusHeight, availableBounds.getHeight() + addValue);
			}
		
			if(axisLabelList.size() > 0) {
				double tickMarkPointArray[] = null;
				double labelPointArray[] = null;
				if (startFromZero) {
					// Vertical branches keep the label order unchanged after PlotUtil fills the
					// positions.
					PlotUtil.caculateAxisPosition(position, axisLabelList, axisPaintList, availableBounds.getHeight(), true, hasCustomMMValue(), getMinValue(), getMaxValue());
					tickMarkPointArray = new double[axisLabelList.size()];
					labelPointArray = new double[axisLabelList.size()];
					for (int i = 0; i < axisLabelList.size(); i++) {
						tickMarkPointArray[i] = ((Double) axisPaintList.get(i)).doubleValue();
						labelPointArray[i] = tickMarkPointArray[i];
					}
				} else {
					tickMarkPointArray = new double[axisLabelList.size() + 1];
					labelPointArray = new double[axisLabelList.size()];
					double gap = availableBounds.getHeight()/(double)axisLabelList.size();
					double half = gap/2D;
					for (int i = 0; i < labelPointArray.length; i++) {
						tickMarkPointArray[i] = gap * i;
						labelPointArray[i] = gap * i + half;
					}
					tickMarkPointArray[tickMarkPointArray.length-1] = availableBounds.getHeight();
				}
				
				if (getTickMarkType() == ChartConstants.TICK_MARK_INSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					// Inside ticks point right of the line, away from the labels; the loop stops
					// before the last position, so that position gets no inside tick.
					for (int i = 0; i < tickMarkPointArray.length - 1; i++) {
						GraphHelper.drawLine(g2d, availableBounds.getWidth()- addValue, tickMarkPointArray[i] + addValue, availableBounds.getWidth() + TICKMARK_LENGTH- addValue, tickMarkPointArray[i] + addValue);
						if(hasAnyMinusValue == true) {
							GraphHelper.drawLine(g2d, availableBounds.getWidth()- addValue - minusHeight, tickMarkPointArray[i] + addValue, availableBounds.getWidth() + TICKMARK_LENGTH- addValue - minusHeight, tickMarkPointArray[i] + addValue);
						}
					}
				}
				if (getTickMarkType() == ChartConstants.TICK_MARK_OUTSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						// Outside ticks point left toward the labels, at every position.
						GraphHelper.drawLine(g2d, availableBounds.getWidth()- addValue, tickMarkPointArray[i] + addValue, availableBounds.getWidth() - TICKMARK_LENGTH- addValue, tickMarkPointArray[i] + addValue);
						if(hasAnyMinusValue == true) {
							GraphHelper.drawLine(g2d, availableBounds.getWidth()- addValue - minusHeight, tickMarkPointArray[i] + addValue, availableBounds.getWidth() - TICKMARK_LENGTH- addValue - minusHeight, tickMarkPointArray[i] + addValue);
						}
					}
				}
				
				if (isLabelVisible()) {
					g2d.setFont(getLabelFont());
					g2d.setColor(getLabelFont().getForeground());
					IntList neededNumList = new IntList();
					refreshPaintedLabelNum(neededNumList, labelPointArray.length);
					int i = 0;
					for(int j = 0 ; j < neededNumList.size(); j++) {
						i = neededNumList.get(j);
						String tmpLabel = (String) axisLabelList.get(i);
						Dimension2D tmpStringDimension = ChartUtil.getTextDimension(tmpLabel, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE);
						double scale = Math.min(Math.sqrt(availableBounds.getHeight() / normalSize), 1);
						if (isStagger && i % 2 == 1) {
							// Label boxes are right-aligned to end LINE_LABEL_GAP left of the
							// second line, or of the main line when minusHeight is 0, and are also
							// shifted by addValue; odd staggered labels move further left by half
							// the stagger base.
							ChartUtil.paintText(g2d, new Rectangle2D.Double(availableBounds.getWidth() - minusHeight - LINE_LABEL_GAP - tmpStringDimension.getWidth() - addValue - maxSpace / 2D, labelPointArray[i] - tmpStringDimension.getHeight() / 2 + addValue, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						} else {
							ChartUtil.paintText(g2d, new Rectangle2D.Double(availableBounds.getWidth() - minusHeight - LINE_LABEL_GAP - tmpStringDimension.getWidth() - addValue, labelPointArray[i] - tmpStringDimension.getHeight() / 2D + addValue, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						}
					}
				}
			}
				
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText().length() > 0)) {
				Dimension2D titleAvailableDimension = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				double scale = Math.min(1D, Math.sqrt(availableBounds.getHeight() / normalSize));
				// The right axis title sits against the area's left edge, moved left by addValue,
				// and is centred vertically.
				ChartUtil.paintText(g2d, new Rectangle2D.Double(0 - addValue, (availableBounds.getHeight() - titleAvailableDimension.getHeight()) / 2D, titleAvailableDimension.getWidth(), titleAvailableDimension.getHeight()), title.getText(), title.getBackground(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor(), scale);
			}
		} else if (position == 1) {//上面
			g2d.setColor(getAxisLineColor());
			// The top axis line runs along the area's bottom edge; labels go above it and the
			// title goes at the top edge.
			GraphHelper.drawLine(g2d, 0D, availableBounds.getHeight(), availableBounds.getWidth(), availableBounds.getHeight());
			if(axisLabelList.size() > 0) {
				double tickMarkPointArray[] = null;
				double labelPointArray[] = null;
				if (startFromZero) {
					PlotUtil.caculateAxisPosition(position, axisLabelList, axisPaintList, availableBounds.getWidth(), true, hasCustomMMValue(), getMinValue(), getMaxValue());
					PlotUtil.reverseAxisLabelList(axisLabelList);
					tickMarkPointArray = new double[axisLabelList.size()];
					labelPointArray = new double[axisLabelList.size()];
					for (int i = 0; i < axisLabelList.size(); i++) {
						tickMarkPointArray[i] = ((Double) axisPaintList.get(i)).doubleValue();
						labelPointArray[i] = tickMarkPointArray[i];
					}
				} else {
					tickMarkPointArray = new double[axisLabelList.size() + 1];
					labelPointArray = new double[axisLabelList.size()];
					double gap = availableBounds.getWidth()/(double)axisLabelList.size();
					double half = gap/2D;
					for (int i = 0; i < labelPointArray.length; i++) {
						tickMarkPointArray[i] = gap * i;
						labelPointArray[i] = gap * i + half;
					}
					tickMarkPointArray[tickMarkPointArray.length-1] = availableBounds.getWidth();
				}
				
				// Inside ticks point down from the line, away from the labels, at every position
				// including the first.
				if (getTickMarkType() == ChartConstants.TICK_MARK_INSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						GraphHelper.drawLine(g2d, tickMarkPointArray[i], availableBounds.getHeight(), tickMarkPointArray[i], availableBounds.getHeight() + TICKMARK_LENGTH);
					}
				}
				if (getTickMarkType() == ChartConstants.TICK_MARK_OUTSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						GraphHelper.drawLine(g2d, tickMarkPointArray[i], availableBounds.getHeight(), tickMarkPointArray[i], availableBounds.getHeight() - TICKMARK_LENGTH);
					}
				}
				
				if (isLabelVisible()) {
					g2d.setFont(getLabelFont());
					g2d.setColor(getLabelFont().getForeground());
					IntList neededNumList = new IntList();
					refreshPaintedLabelNum(neededNumList, labelPointArray.length);
					int i = 0;
					for(int j = 0 ; j < neededNumList.size(); j++) {
						i = neededNumList.get(j);
						String tmpLabel = (String) axisLabelList.get(i);
						Dimension2D tmpStringDimension = ChartUtil.getTextDimension(tmpLabel, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE);
						double scale = Math.min(Math.sqrt(availableBounds.getWidth() / normalSize), 1);
						if (isStagger && i % 2 == 1) {
							ChartUtil.paintText(g2d, new Rectangle2D.Double((int)labelPointArray[i] - tmpStringDimension.getWidth() / 2D, availableBounds.getHeight() - tmpStringDimension.getHeight() - LINE_LABEL_GAP, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						} else {
							ChartUtil.paintText(g2d, new Rectangle2D.Double((int)labelPointArray[i] - tmpStringDimension.getWidth() / 2D, availableBounds.getHeight() - tmpStringDimension.getHeight() - LINE_LABEL_GAP + maxSpace / 2D, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						}
					}
				}
			}
				
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText().length() > 0)) {
				Dimension2D titleAvailableDimension = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				// Top and left titles use the paintText form without a scale argument, so they are
				// not shrunk on short axes.
				ChartUtil.paintText(g2d, new Rectangle2D.Double((availableBounds.getWidth()-titleAvailableDimension.getWidth()) / 2D, 0D, titleAvailableDimension.getWidth(), titleAvailableDimension.getHeight()), title.getText(), title.getBackground(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor());
			}
		} else if (position == 4) {//左方
			g2d.setColor(getAxisLineColor());
			// The left axis line runs along the area's left edge; labels are left-aligned
			// LINE_LABEL_GAP to its right.
			GraphHelper.drawLine(g2d, 0D, 0D, 0D, availableBounds.getHeight());
			if(axisLabelList.size() > 0) {
				double tickMarkPointArray[] = null;
				double labelPointArray[] = null;
				if (startFromZero) {
					PlotUtil.caculateAxisPosition(position, axisLabelList, axisPaintList, availableBounds.getHeight(), true, hasCustomMMValue(), getMinValue(), getMaxValue());
					tickMarkPointArray = new double[axisLabelList.size()];
					labelPointArray = new double[axisLabelList.size()];
					for (int i = 0; i < axisLabelList.size(); i++) {
						tickMarkPointArray[i] = ((Double) axisPaintList.get(i)).doubleValue();
						labelPointArray[i] = tickMarkPointArray[i];
					}
				} else {
					tickMarkPointArray = new double[axisLabelList.size() + 1];
					labelPointArray = new double[axisLabelList.size()];
					double gap = availableBounds.getHeight()/(double)axisLabelList.size();
					double half = gap/2D;
					for (int i = 0; i < labelPointArray.length; i++) {
						tickMarkPointArray[i] = gap * i;
						labelPointArray[i] = gap * i + half;
					}
					tickMarkPointArray[tickMarkPointArray.length-1] = availableBounds.getHeight();
				}
				
				if (getTickMarkType() == ChartConstants.TICK_MARK_INSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						// Inside ticks point left of the line, away from the labels; the outside
						// ticks below point right, toward them.
						GraphHelper.drawLine(g2d, 0D, tickMarkPointArray[i], - TICKMARK_LENGTH, tickMarkPointArray[i]);
					}
				}
				if (getTickMarkType() == ChartConstants.TICK_MARK_OUTSIDE || getTickMarkType() == ChartConstants.TICK_MARK_CROSS) {
					for (int i = 0; i < tickMarkPointArray.length; i++) {
						GraphHelper.drawLine(g2d, 0D, tickMarkPointArray[i], TICKMARK_LENGTH, tickMarkPointArray[i]);
					}
				}
				
				if (isLabelVisible()) {
					g2d.setFont(getLabelFont());
					g2d.setColor(getLabelFont().getForeground());
					IntList neededNumList = new IntList();
					refreshPaintedLabelNum(neededNumList, labelPointArray.length);
					int i = 0;
					for(int j = 0 ; j < neededNumList.size(); j++) {
						i = neededNumList.get(j);
						String tmpLabel = (String)axisLabelList.get(i);
						Dimension2D tmpStringDimension = ChartUtil.getTextDimension(tmpLabel, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE);
						double scale = Math.min(Math.sqrt(availableBounds.getHeight() / normalSize), 1);
						if (isStagger && i % 2 == 1) {
							ChartUtil.paintText(g2d, new Rectangle2D.Double(LINE_LABEL_GAP + maxSpace / 2D, (int)labelPointArray[i] - tmpStringDimension.getHeight() / 2, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						} else {
							ChartUtil.paintText(g2d, new Rectangle2D.Double(LINE_LABEL_GAP, (int)labelPointArray[i] - tmpStringDimension.getHeight() / 2, tmpStringDimension.getWidth(), tmpStringDimension.getHeight()), tmpLabel, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), Constants.LINE_NONE, null, scale);
						}
					}
				}
			}
				
			if (getTitle() != null && getTitle().getText() != null && (getTitle().getText().length() > 0)) {
				Dimension2D titleAvailableDimension = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				ChartUtil.paintText(g2d, new Rectangle2D.Double(availableBounds.getWidth() - titleAvailableDimension.getWidth(), (availableBounds.getHeight() - titleAvailableDimension.getHeight()) / 2D, titleAvailableDimension.getWidth(), titleAvailableDimension.getHeight()), title.getText(), title.getBackground(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(),title.getBorderStyle(), title.getBorderColor());
			}
		}
	}
	
	/**
	 * super.clone copies fields shallowly. The clone's font and format are deep copies, but
	 * setTitle hands it the same Title object, so a title edit made through either axis shows in
	 * both.
	 */
	public Object clone() throws CloneNotSupportedException {
		AbstractAxis axis = (AbstractAxis) super.clone();
		if (getTitle() != null) {
			axis.setTitle(getTitle());
		}
		if (getLabelFont() != null) {
			axis.setLabelFont((FRFont)getLabelFont().clone());
		}
		if (getLabelFormat() != null) {
			axis.setLabelFormat((Format)getLabelFormat().clone());
		}
		return axis;
	}

	/**
	 * 解析XML描述对象，读写配置文件用的
	 * @param element xml描述对象
	 */
	public void readXML(Element element) {
		// Each attribute is applied only when present, so missing ones keep their current values.
		// A malformed number makes Integer.parseInt or Double.parseDouble throw
		// NumberFormatException, leaving the settings applied so far in place. Child elements are
		// matched by name in document order, and unknown names are skipped.
		String tmpVal;
		if ((tmpVal = BaseUtils.getAttrValue(element, "axisLineColor")) != null) {
			// Read as a signed ARGB integer with alpha kept, the form writeXML produces with
			// Color.getRGB.
			setAxisLineColor(new Color(Integer.parseInt(tmpVal), true));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "labelVisible")) != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text sets
			// false.
			setLabelVisible(Boolean.valueOf(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "stagger")) != null) {
			setIsStagger(Boolean.valueOf(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "isVerticalText")) != null) {
			setIsVerticalText(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "textDirection")) != null) {
			setTextDirection(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "labelRotation")) != null) {
			setLabelRotation(Integer.parseInt(tmpVal));
		}
		if ((tmpVal = BaseUtils.getAttrValue(element, "tickMarkType")) != null) {
			setTickMarkType(Integer.parseInt(tmpVal));
		}		
		
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				if (name.equals("Title")) {
					Title title = new Title();
					title.readXML(tmpElem);
					setTitle(title);
				} else if (BaseXMLUtils.isFRFontTagName(name)) {
					setLabelFont(BaseXMLUtils.readReportFont(tmpElem));
				} else if (name.equals("Format")) {
					setLabelFormat(ReportXMLUtils.readFormat(tmpElem));
				} else if (name.equals("AxisRange")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "minValue")) != null) {
						setMinValue(Double.parseDouble(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "maxValue")) != null) {
						setMaxValue(Double.parseDouble(tmpVal));
					}
					// readXML only ever sets the flag to true, so an equal or inverted range
					// leaves it as it was.
					if (getMinValue() < getMaxValue()) {
						setHasCustomMMValue(true);
					}
				} else if (name.equals("AxisRangeIncr")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "value")) != null) {
						setIncrement(Double.parseDouble(tmpVal));
					}
					if (getIncrement() > 0) {
						setHasCustomIncrement(true);
					}
				} else if (name.equals("AxisAlert")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "startValue")) != null) {
						setStartAlertVlaue(Double.parseDouble(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "endValue")) != null) {
						setEndAlertVlaue(Double.parseDouble(tmpVal));
					}
					setHasAlertValue(true);
				} else if (name.equals("AxisLabelCount")) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "value")) != null) {
						setLabelNumber(Integer.parseInt(tmpVal));
					}
				}
			}
		}
	}
	
	/**
	 * 将轴生成XML
	 * @param writer xml级别的写出流
	 */
	public void writeXML(PrintWriter writer) {
		// Writes attributes into a start tag the caller has already opened, then closes that tag,
		// writes the children and ends with </Axis>. The caller must therefore have written the
		// opening "<Axis" and must write nothing after this call for the element.
		if (getAxisLineColor() != null) {
			writer.print(" axisLineColor=\"" + getAxisLineColor().getRGB() + "\"");
		}
		writer.println(" labelVisible=\"" + isLabelVisible() + "\" stagger=\"" + isStagger() + "\" isVerticalText=\"" + getIsVerticalText() + "\" textDirection=\"" + getTextDirection() + "\" labelRotation=\"" + getLabelRotation() + "\" tickMarkType=\"" + getTickMarkType() +"\">");
		// Uses the same condition as readXML's flag rule, so a written range turns the flag back
		// on when read.
		if(hasCustomMMValue() && getMinValue() < getMaxValue()) {
			writer.println("<AxisRange minValue=\"" + getMinValue() + "\" maxValue=\"" + getMaxValue() + "\" />");
		}
		if(hasCustomIncrement() && getIncrement() > 0) {
			writer.println("<AxisRangeIncr value=\"" + getIncrement() + "\" />");
		}
		if(hasAlertValue()) {
			writer.println("<AxisAlert startValue=\"" + getStartAlertValue() + "\" endValue=\"" + getEndAlertValue() + "\" />");
		}
		// The default -1 is not written, so a reread axis keeps -1.
		if (getLabelNumber() > -1) {
			writer.println("<AxisLabelCount value=\"" + getLabelNumber() + "\" />");
		}
		if (getTitle() != null) {
			getTitle().writeXML(writer);
		}
		if (getLabelFormat() != null) {
			ReportXMLUtils.writeFormat(writer, getLabelFormat());
		}
		if (getLabelFont() != null) {
			BaseXMLUtils.writeFRFont(writer, getLabelFont());
		}
		writer.println("</Axis>");
	}
	
	/**
	 * Fills the caller's list with the label indices to paint out of totalLabelNum. A count of 1
	 * picks the middle: 5 labels give round(2.5) − 1 = 2. A count of 2 picks the first and last.
	 * Larger counts step by round(total / number): 10 labels and 4 wanted give step 3, so 0, 3, 6,
	 * 9. Indices past the end are clamped to the last one, so 9 labels and 6 wanted give step 2,
	 * so 0, 2, 4, 6, 8, 8. Negative counts, or counts above the total, pick all.
	 */
	private void refreshPaintedLabelNum(IntList neededNumList, int totalLabelNum) {
		int number = getLabelNumber();
		if(number == 0) {
			// Reassigning the parameter only changes the local reference; the caller's list stays
			// empty, which is how a count of 0 hides every label.
			neededNumList = null;
		} else if(number == 1 && number <= totalLabelNum){
			neededNumList.add(Math.round(totalLabelNum/(float)2)-1);
		} else if(number == 2 && number <= totalLabelNum){
			neededNumList.add(0);
			neededNumList.add(totalLabelNum-1);
		} else if(number > 2 && number <= totalLabelNum) {
			int incr = Math.round((float)totalLabelNum / (float)number);
			for(int i = 0 ; i < number; i++) {
				if(i*incr >= totalLabelNum) {
					neededNumList.add(totalLabelNum-1);
				} else {
					neededNumList.add(i * incr);
				}
			}
		} else{
			for(int i = 0 ; i < totalLabelNum; i++) {
				neededNumList.add(i);
			}
		}
	}
}
