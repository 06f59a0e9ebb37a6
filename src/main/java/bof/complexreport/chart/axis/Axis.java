package bof.complexreport.chart.axis;

import bof.complexreport.base.FRFont;
import bof.complexreport.chart.Title;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.Format;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 图表坐标轴接口定义
 * @see CategoryAxis
 * @see ValueAxis
 */
public interface Axis extends Cloneable, Serializable {
	
	//        线粗
	int LINE_SIZE = 1;
	//        axisLine离labelbasicposition
	int LINE_LABEL_GAP = 6;
	//        label离title的距离
	int LABEL_TITLE_GAP = 1;
	//        tick mark的长度
	int TICKMARK_LENGTH = 4;

	/**
	 * May return null; RadarAxis always does.
	 */
	Title getTitle();
	void setTitle(Title title);
	
	Color getAxisLineColor();
	void setAxisLineColor(Color lineColor);
	boolean isLabelVisible();
	/**
     * 设置是否错位显示
	 */
	void setIsStagger(boolean isStagger);
	
	/**
     * isStagger.
	 * @return boolean
	 */
	boolean isStagger();
	/**
	 * Implementations may ignore this; RadarAxis sets visibility from the position on every
	 * getMaxSpace and paint call.
	 */
	void setLabelVisible(boolean isLabelVisible);
	FRFont getLabelFont();
	void setLabelFont(FRFont labelFont);
       int getIsVerticalText();
	void setIsVerticalText(int labelVerticalValue);
	int getLabelRotation();
	void setLabelRotation(int labelRotation);
	void setLabelNumber(int labelNumber);
	int getLabelNumber();
	//labelformat,default is null, and is calculated by data
	Format getLabelFormat();
	void setLabelFormat(Format labelFormat);
	/**
	 * Category and value axes default to type 1, radar axes to 0.
	 */
	int getTickMarkType();
	void setTickMarkType(int tickMarkType);
	/**
	 * position uses the same int codes as getMaxSpace and paint.
	 */
	double getTitleSpace(int position);

	/**
     * getMaxSpace.
	 * @param isIncludeTitle title is included or not
	 * @param position axis location
	 * @param axisLabelList ArrayList of AxisLabel
	 */
	double getMaxSpace(int position, List axisLabelList, boolean isIncludeTitle);

	/**
     * paint Axis at given position of given area
	 * @param isOnlyLineAreaType is only linearea
	 * @param position position
	 * @param axisLabelList axisLabelList
	 * @param availableBounds area bound
     * @param isStagger  is stagger
	 * @param isInverted is inverted
	 */
	void paint(Graphics2D g, Rectangle2D availableBounds, int position,
			List axisLabelList, boolean isOnlyLineAreaType, boolean isInverted,
			double categoryNumber, boolean isStagger, double offSet);

	/**
     * to clone.
     * @return Object
	 * @exception CloneNotSupportedException
     */
	Object clone() throws CloneNotSupportedException;

	void readXML(Element element);
	/**
	 * The implementations shown print an opening Axis tag with their class name and leave it open,
	 * then delegate.
	 */
	void writeXML(PrintWriter writer);
}
