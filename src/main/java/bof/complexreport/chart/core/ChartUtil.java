/*
 * Static helpers for chart rendering and chart data setup. They measure and paint framed text
 * labels, lay out and paint a legend beside the plot area, and draw shaded 3D bars and cylinders.
 * They also read per-chart style, fill and marker maps out of a ChartDescriptor by reflection, and
 * turn cell reference strings such as "B3:B5,C7" into a 2D grid of ColumnRow cells. paintLegend
 * gets its labels from caculateLegendLabelArray and returns the plot area left once the legend is
 * placed. Cell references flow from convertStringToColumnRow through dealStringWithOutComma for
 * each comma part, then into convertColumnRowArrayTo2DArray, which uses calculateSpace to index
 * rows and columns; the class keeps no fields.
 */
package bof.complexreport.chart.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.Legend;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.data.ChartData;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.define.ChartDataDefinition;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Title: ChartUtil.java
 * <p>Description: 图表工具类
 * <p>
 */
public class ChartUtil {
	
	/**
	 * Utility method. 按IEEE 754的位表示（符号、指数、尾数）重新计算double值
	 * @param oldDoubleValue 要处理的double值
	 * @return double
	 */
	public static double fixDoubleValue(double oldDoubleValue){
		// The raw bits are split into sign (bit 63), an 11-bit biased exponent (bits 52-62) and a
		// 52-bit fraction. The value is rebuilt as sign * mantissa * 2^(exponent - 1075), where
		// 1075 is the bias 1023 plus the 52 fraction bits. For 1.0 the exponent is 1023 and the
		// fraction is 0, so m = 2^52 and the result is 2^52 * 2^-52 = 1.
		long bits = Double.doubleToRawLongBits(oldDoubleValue);
		int s = ((bits >> 63) == 0) ? 1 : -1;
		int e = (int)((bits >> 52) & 0x7ffL);
		// Normal numbers get the implicit leading 1 at bit 52. Subnormals (exponent 0) have no
		// hidden bit, so the fraction is shifted left once, which gives fraction * 2^-1074 after
		// the 2^-1075 factor.
		long m = (e == 0) ? (bits & 0xfffffffffffffL) << 1 : (bits & 0xfffffffffffffL) | 0x10000000000000L;
		// s*m is a long with a magnitude of at most 2^53, so it is exact before the double
		// multiplication.
		return s*m*Math.pow(2, e - 1075);
	}
	
	/**
	 * Utility method. 从Object[]中获取某个位置处的Object，索引按数组长度取模
	 * @param index 索引
	 * @param objArray 给定数组
	 * @return Object
	 */
	public static Object getObject(int index, Object[] objArray){
		if(objArray != null && objArray.length > 0){
			// Indexes past the end wrap around: index 7 on a 3-element array gives element 1.
			int newIdx = index % objArray.length;
			return objArray[newIdx];
		}
		// A null or empty array yields null rather than an exception.
		return null;
	}
	
	/**
	 * 获得给定字符串的大小
	 * @param text 给定字符串
	 * @param frFont 字体
	 * @param isVerticalText 是否竖排
	 * @param rotation 旋转角度
	 * @param borderStyle 边框
	 * @return 给定字符串的大小
	 */
	public static Dimension2D getTextDimension(String text, FRFont frFont, int isVerticalText, int rotation, int borderStyle){
		if(text != null && text.length() > 0){
			Dimension2D stringDimension;
			// Vertical text is measured rotated by 90 degrees, then reshaped into a column one
			// character wide. The new width is height/length and the new height is width*length,
			// so a measured 12 by 60 box for 5 characters becomes 12 wide and 60 tall.
			if(isVerticalText == 1){
				stringDimension = GraphHelper.stringDimension(text, frFont, 90);
				int chartCount = text.length();
				stringDimension.setSize(stringDimension.getHeight()/chartCount, stringDimension.getWidth()*chartCount);
			}else{
				stringDimension = GraphHelper.stringDimension(text, frFont, rotation);
			}
			//加边框
			int borderLineSize = GraphHelper.getLineStyleSize(borderStyle);
			// Adds the border line size plus one unit of padding on each side, so border size 1
			// grows both dimensions by 4.
			stringDimension.setSize(stringDimension.getWidth() + (borderLineSize + 1)*2, stringDimension.getHeight() + (borderLineSize + 1)*2);
			return stringDimension;
		}
		// Null or empty text measures as a zero-size box.
		return new Dimension(0, 0);
	}
	
	/**
	 * 画文字
	 * @param g Graphics2D
	 * @param textBounds 画文字的区域
	 * @param text 文字
	 * @param background 背景
	 * @param frFont 字体
	 * @param isVerticalText 是否竖排
	 * @param rotation 旋转角度
	 * @param borderStyle 边框
	 * @param borderColor 边框颜色
	 */
	public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, 
			int isVerticalText, int rotation, int borderStyle, Color borderColor){
		// Delegates with scale 1, so the text box is used at its given size.
		paintText(g, textBounds, text, background, frFont, isVerticalText, rotation, borderStyle, borderColor, 1);
	}
	
	/**
	 * Applies one scale factor to both directions by delegating with sx = sy = scale.
	 */
	public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, 
			int isVerticalText, int rotation, int borderStyle, Color borderColor, double scale){
		paintText(g, textBounds, text, background, frFont, isVerticalText, rotation, borderStyle, borderColor, scale, scale);
	}
	
	/**
	 * Paints the background, an optional border and the text inside textBounds after scaling the
	 * box about its centre by sx and sy; null or empty text draws nothing.
	 */
	public static void paintText(Graphics2D g, Rectangle2D textBounds, String text, Background background, FRFont frFont, 
			int isVerticalText, int rotation, int borderStyle, Color borderColor, double sx, double sy){
		if(text != null && text.length() > 0){
			// The scaled box keeps the original centre: x=10, width=100 and sx=0.5 give x = 10 +
			// 50 - 25 = 35 and width 50.
			Rectangle2D textArea = new Rectangle2D.Double(
					textBounds.getX() + textBounds.getWidth()/2d - textBounds.getWidth()/2d*sx,
					textBounds.getY() + textBounds.getHeight()/2d - textBounds.getHeight()/2d*sy,
					textBounds.getWidth()*sx, 
					textBounds.getHeight()*sy);
			// Works on a copy of the graphics context so the clip, translation, paint and scale
			// set below stay off the caller's g; the copy is released by dispose at the end.
			Graphics2D g2d = (Graphics2D)g.create();
			g2d.clip(textArea);
			// From here on, coordinates are relative to the top-left corner of the scaled box.
			g2d.translate(textArea.getX(), textArea.getY());
			//画背景
			if (background != null) {
				background.paint(g2d, new Rectangle2D.Double(0, 0, textArea.getWidth(), textArea.getHeight()));
			}
			//画边框
			int borderLineSize = GraphHelper.getLineStyleSize(borderStyle);
			if (borderStyle != Constants.LINE_NONE) {
				g2d.setPaint(borderColor);
				// The rectangle is shrunk by the line size so the stroke lands inside the clip;
				// the inner clip that follows keeps the text from painting over the border.
				GraphHelper.drawRect(g2d, 0, 0, textArea.getWidth() - borderLineSize, textArea.getHeight() - borderLineSize, borderStyle);
				//设置Clip
				g2d.clip(new Rectangle2D.Double(borderLineSize, borderLineSize, textArea.getWidth() - borderLineSize*2, textArea.getHeight() - borderLineSize*2));
			}
			//写字
			g2d.setFont(frFont);
			g2d.setPaint(frFont.getForeground());
			// The scale is applied after the clips, so the clips stay in box coordinates while
			// text positions and glyphs below are scaled.
			g2d.scale(sx, sy);
			// Rotation is honoured only for horizontal text; the string is drawn around the box
			// centre with the angle negated.
			if (rotation != 0 && isVerticalText == 0) {
				GraphHelper.drawRotatedString(g2d, text, textArea.getWidth()/2d, textArea.getHeight()/2d, -rotation);
			} else {
				FontMetrics fontMetrics = g2d.getFontMetrics();
				int fontAscent = fontMetrics.getAscent();
				// Vertical text is drawn one character per line, and character i sits at y =
				// (border + ascent) * (i + 1).
				if (isVerticalText == 1) {
					StringBuffer tmpBuffer = new StringBuffer();
					for (int i = 0; i < text.length(); i++) {
						char tmpChar = text.charAt(i);
						tmpBuffer.append(tmpChar);
						GraphHelper.drawString(g2d, tmpBuffer.toString(), borderLineSize, (borderLineSize + fontAscent)*(i + 1));
						// The buffer holds exactly one character at a time; deleting it after
						// drawing leaves it empty for the next character.
						tmpBuffer.delete(0, 1);
					}
				} else {
					GraphHelper.drawString(g2d, text, borderLineSize, borderLineSize + fontAscent);
				}
			}
			g2d.dispose();
		}
	}
	
	/**
	 * 画图例
	 * 1=上,3=下,2=左,其他=右
	 * @param legend 图例
	 * @param g 画笔
	 * @param chartBounds 图表区域
	 * @param chartData 图表数据
	 * @param chartDescriptor ChartDescriptor
	 * @param scale scale
	 * @return 图表剩下的画图区域
	 */
	public static Rectangle2D paintLegend(Legend legend, Graphics2D g, Rectangle2D chartBounds,
			ChartData chartData, ChartDescriptor chartDescriptor, double scale){
		// listnum[0] ends as the index of the first item that did not fit on the first line, or as
		// length+1 when nothing wraps, and the painting loops use it as the wrap interval.
		// listnum[1] counts the wraps.
		int[] listnum = new int[]{0, 0};//数组，listnum[0]每列应该有的个数，listnum[1]共多少个列项
		// Used only for left/right legends: a column's width is stored at the entry given by its
		// wrap count plus one.
		double[] everylistwidth = new double[1000];  //每个列项的宽度（仅图例在左右时使用）
		// An invisible legend leaves the whole chart area to the plot.
		if (!legend.isVisible()) {
			return chartBounds;
		}
		// The scale is applied to a copy, so the caller's context keeps its transform while legend
		// sizes below are computed in unscaled units.
		g = (Graphics2D)g.create();
		g.scale(scale, scale);
		Rectangle2D legendBounds = new Rectangle2D.Double(chartBounds.getX(), chartBounds.getY(), 0, 0);
		// availableBounds is the same object as chartBounds, so the setRect calls below also
		// change the rectangle the caller passed in, and that object is returned.
		Rectangle2D availableBounds = chartBounds;
		Object[] legendLabelArray = caculateLegendLabelArray(chartData, chartDescriptor);
		if(legendLabelArray == null || legendLabelArray.length <= 0){
			legendBounds = new Rectangle2D.Double(chartBounds.getX(), chartBounds.getY(), 80, 20);
		}
		boolean isHorizental = false;
		// Positions 1 (top) and 3 (bottom) lay items out in rows; any other position lays them out
		// in columns.
		if(legend.getPosition() == 1 || legend.getPosition() == 3){
			isHorizental = true;
		}
		//初始化图例绘制时的参数
		FontMetrics fontMetrics = g.getFontMetrics(legend.getFRFont());
		int fontHeight = fontMetrics.getHeight();
		int fontAscent = fontMetrics.getAscent();
		int borderLineSize = GraphHelper.getLineStyleSize(legend.getBorderStyle());
		if(isHorizental){//上下
			int totalHeight = fontHeight + borderLineSize*2;
			int totalWidth = 5 + borderLineSize*2;
			for(int i = 0; i < legendLabelArray.length; i++){
				String tmpLabel = "" + legendLabelArray[i];
				//11为图例小方框的宽11高11，2为图例小方框与字体的间隔，5为图例小方框间隔
				double tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
				// Each item takes its label width plus 11 for the icon, 2 for the gap to the text
				// and 5 of spacing, so a 40-wide label adds 58.
				totalWidth += tmpLabelWidth + 11 + 2 + 5;
				// Once the running width passes the chart width, the current item starts a new row
				// and the row width restarts from that item alone.
				if(totalWidth <= chartBounds.getWidth()){
					continue;
				}
				//listnum[0]:每行应有的个数，listnum[1]:总共有多少行
				if(listnum[0] == 0){ //从第i个开始换行
					listnum[0] = i;
				}
				listnum[1]++; // 行数加1
				//如果自动装换则一共有 listnum[1]+1行（最后一行除外）
				totalWidth = 5 + borderLineSize*2;
				totalWidth += tmpLabelWidth + 11 + 2 + 5;
			}
			// With no wrap, length+1 keeps (i+1) % listnum[0] nonzero for every index, so the
			// painting loop keeps all items on one row.
			if(listnum[0] == 0){
				listnum[0] = legendLabelArray.length + 1;
			}
			// When rows wrapped, each extra row adds one line height and the legend spans the full
			// chart width.
			if(listnum[1] != 0){
				totalHeight += listnum[1] * (fontHeight + borderLineSize*2);
				totalWidth = (int)chartBounds.getWidth();
			}
			if(legend.getPosition() == 1){
				// Top placement centres the legend horizontally and pushes the plot area down by
				// the legend height plus a gap of 4.
				legendBounds.setRect((chartBounds.getWidth() - totalWidth)/2, chartBounds.getY(), totalWidth, totalHeight);
				availableBounds.setRect(availableBounds.getX(), availableBounds.getY() + totalHeight + 4,
						availableBounds.getWidth(), availableBounds.getHeight() - totalHeight - 4);
			}else{
				// Bottom placement puts the legend against the chart's bottom edge and only
				// shortens the plot area.
				legendBounds.setRect((chartBounds.getWidth() - totalWidth)/2, chartBounds.getHeight() - totalHeight + chartBounds.getY(), totalWidth, totalHeight);
				availableBounds.setRect(availableBounds.getX(), availableBounds.getY(),
						availableBounds.getWidth(), availableBounds.getHeight() - totalHeight -4);
			}
		}else{//左右
			int totalHeight = 2 + borderLineSize*2; //总体高度
			int oldAddHeight = 0;
			double maxWidth = 0;  //每列最大宽度
			double addWidth = 0;  //前几列累加宽度
			int totalHeightL = 2 + borderLineSize*2;//最后一列高度，由于是自动缩进的，应该与上面的高度等价
			for(int i = 0; i < legendLabelArray.length; i++){
				String tmpLabel = "" + legendLabelArray[i];
				//11为图例小方框的宽11高11，2为图例小方框与字体的间隔，5为图例小方框间隔
				double tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
				totalHeight += fontHeight + 2;
				maxWidth = Math.max(maxWidth, tmpLabelWidth);
				oldAddHeight = fontHeight + 2;
				// Items stack downward until the column height passes the chart height. The
				// overflowing item then opens a new column, whose recorded width is the widest
				// label seen so far, including that item.
				if(totalHeight <= chartBounds.getHeight()){
					continue;
				}
				addWidth += maxWidth + 11 + 2 + 5;
				everylistwidth[listnum[1]+1] = maxWidth; //将每列的宽度记录到数组
				maxWidth = tmpLabelWidth;
				//listnum[0]:每列应有的个数，listnum[1]:总共有多少列
				if(listnum[0] == 0){ //从第i个开始换列
					listnum[0] = i;
				}
				listnum[1]++;// 列数加1
				// The new column starts with the overflowing item's height, and totalHeightL keeps
				// the height of the column just closed.
				if(oldAddHeight <= chartBounds.getHeight()){
					totalHeightL = totalHeight - oldAddHeight;
					totalHeight = oldAddHeight;
				}else{
					totalHeightL = totalHeight;
					totalHeight = 0;
				}
			}
			// Without any wrap, the width and height of the single column come from the loop's
			// final values.
			if(listnum[0] == 0){
				listnum[0] = legendLabelArray.length + 1;
				everylistwidth[listnum[1]] = maxWidth;
				totalHeightL = totalHeight;
			}
			totalHeight = totalHeightL;
			maxWidth += addWidth;
			// The summed widths of earlier columns plus the widest label of the last one get the
			// icon, gap and spacing widths and the two border lines added.
			maxWidth += 5 + 11 + 2 + 5 +borderLineSize*2;
			if(legend.getPosition() == 2) {//左
				// Left placement centres the legend vertically using chartBounds.getMinY() and
				// shifts the plot area right by the legend width plus 4.
				legendBounds.setRect(chartBounds.getX(), chartBounds.getY() + (chartBounds.getHeight() - totalHeight + chartBounds.getMinY())/2, maxWidth, totalHeight);
				availableBounds.setRect(availableBounds.getX() + maxWidth + 4, availableBounds.getY(),
						availableBounds.getWidth() - maxWidth - 4, availableBounds.getHeight());
			}else{//右
				// Right placement only narrows the plot area; the legend keeps the same vertical
				// centring.
				legendBounds.setRect(chartBounds.getWidth() - maxWidth +5, (chartBounds.getHeight() - totalHeight + chartBounds.getMinY())/2, maxWidth, totalHeight);
				availableBounds.setRect(availableBounds.getX(), availableBounds.getY(),
						availableBounds.getWidth() - maxWidth - 4, availableBounds.getHeight());
			}
		}
		//开始画图例
		//画背景
		Graphics2D g2d = (Graphics2D)g.create();
		// Painting uses another copy translated to the legend's corner and clipped to its bounds,
		// so every drawing call below uses coordinates local to the legend.
		g2d.translate(legendBounds.getX(), legendBounds.getY());
		g2d.clip(new Rectangle2D.Double(0, 0, legendBounds.getWidth(), legendBounds.getHeight()));
		if (legend.getBackground() != null) {
			legend.getBackground().paint(g2d, new Rectangle2D.Double(0, 0, legendBounds.getWidth(), legendBounds.getHeight()));
		}
		//画边框
		if (legend.getBorderStyle() != Constants.LINE_NONE) {
			g2d.setPaint(legend.getBorderColor());
			GraphHelper.drawRect(g2d, 0, 0, legendBounds.getWidth() - borderLineSize, legendBounds.getHeight() - borderLineSize, legend.getBorderStyle());
			//设置Clip
			g2d.clip(new Rectangle2D.Double(borderLineSize, borderLineSize, legendBounds.getWidth() - borderLineSize*2, legendBounds.getHeight() - borderLineSize*2));
		}
		// Cursors for the current icon and label; each loop moves them after every item.
		double iconX,iconY,textX,textY;  //小图标和字体的坐标位置
		if(isHorizental) {
			iconX = 0 + borderLineSize + 5;
			iconY = 0 + borderLineSize -2 +(fontHeight-11)/2;
			textX = iconX + 11 + 2;
			textY = 0 + borderLineSize + fontAscent -2;
			//画小图标和文字
			for(int i = 0; i < legendLabelArray.length; i++){
				// Each listnum[0]-th item (1-based) is the last of its row. After it is drawn, the
				// cursor returns to the left edge and moves down one line of fontHeight + 2.
				if((i+1)%listnum[0]>0){
					String tmpLabel = "" + legendLabelArray[i];
					//11为图例小方框的宽11高11，2为图例小方框与字体的间隔，5为图例小方框间隔
					g2d.setPaint(chartDescriptor.getChartFill(i));
					GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
					g2d.setPaint(legend.getIconBorderColor());
					GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, Constants.LINE_THIN);
					g2d.setFont(legend.getFRFont());
					g2d.setPaint(legend.getFRFont().getForeground());
					GraphHelper.drawString(g2d, tmpLabel, textX, textY);
					double tmpLabelWidth = GraphHelper.stringWidth(tmpLabel, legend.getFRFont());
					// The next item starts 5 units after the end of this label.
					iconX = textX + 5 + tmpLabelWidth;
					textX = iconX + 11 + 2;
				}else{
					listnum[1] -= 1;
					String tmpLabel = "" + legendLabelArray[i];
					g2d.setPaint(chartDescriptor.getChartFill(i));
					GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
					g2d.setPaint(legend.getIconBorderColor());
					GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, Constants.LINE_THIN);
					g2d.setFont(legend.getFRFont());
					g2d.setPaint(legend.getFRFont().getForeground());
					GraphHelper.drawString(g2d, tmpLabel, textX, textY);
					iconX = 0 + borderLineSize + 5;
					textX = iconX + 11 + 2;
					textY += 2 + fontHeight;
					iconY += 2 + fontHeight;
				}
			}
		} else {
			iconX = 0 + borderLineSize + 5;
			textX = iconX + 11 + 2;
			textY = 0 + fontAscent;
			iconY = 0 + 5+(fontAscent-fontHeight)/2;
			//画小图标和文字
			for(int i = 0; i < legendLabelArray.length; i++){
				// Each listnum[0]-th item closes a column. The cursors then return to the top and
				// move right by the everylistwidth entry at the decremented listnum[1] + 1, plus
				// 16.
				if((i+1)%listnum[0]!=0){
					String tmpLabel = "" + legendLabelArray[i];
					//11为图例小方框的宽11高11，2为图例小方框与字体的间隔，5为图例小方框间隔
					g2d.setPaint(chartDescriptor.getChartFill(i));
					GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
					g2d.setPaint(legend.getIconBorderColor());
					GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, Constants.LINE_THIN);
					g2d.setFont(legend.getFRFont());
					g2d.setPaint(legend.getFRFont().getForeground());
					GraphHelper.drawString(g2d, tmpLabel, textX, textY);
					textY += 2 + fontHeight;
					iconY += 2 + fontHeight;
				}else{
					listnum[1] -= 1;
					String tmpLabel = "" + legendLabelArray[i];
					g2d.setPaint(chartDescriptor.getChartFill(i));
					GraphHelper.fillRect(g2d, iconX, iconY, 11, 11);
					g2d.setPaint(legend.getIconBorderColor());
					GraphHelper.drawRect(g2d, iconX, iconY, 10, 10, Constants.LINE_THIN);
					g2d.setFont(legend.getFRFont());
					g2d.setPaint(legend.getFRFont().getForeground());
					GraphHelper.drawString(g2d, tmpLabel, textX, textY);
					iconX += everylistwidth[listnum[1]+1] + 11 + 5;
					textX += everylistwidth[listnum[1]+1] + 11 + 5;
					textY = 0 + fontAscent;
					iconY = 0 +5+(fontAscent-fontHeight)/2;
				}
			}
		}
		g2d.dispose();
		// Returns the plot area that remains beside the legend.
		return availableBounds;
	}
	
	/**
	 * 获得图例文字的Object数组
	 * @param chartData 图表数据
	 * @param chartDescriptor ChartDescriptor
	 * @return 文字的Object数组
	 */
	public static Object[] caculateLegendLabelArray(ChartData chartData, ChartDescriptor chartDescriptor){
		// Pie charts use category labels and every other style uses series labels, so the array
		// length is the category or series count.
		ChartStyle tmpChartStyle = chartDescriptor.getChartStyle();
		Object[] legendLabelArray;
		if(tmpChartStyle instanceof PieChartStyle){
			legendLabelArray = new Object[chartData.getCategoryLabelCount()];
			for(int i = 0; i < chartData.getCategoryLabelCount(); i++){
				legendLabelArray[i] = chartData.getCategoryLabel(i);
			}
		}else{
			legendLabelArray = new Object[chartData.getSeriesCount()];
			for(int i = 0; i < chartData.getSeriesCount(); i++){
				legendLabelArray[i] = chartData.getSeriesLabel(i);
			}
		}
		return legendLabelArray;
	}
	
	/**
	 * 从ChartDescriptor中获得整个图表的ChartStyle的Map
	 * @param chartDescriptor ChartDescriptor
	 * @return chartStyleMap_DEC
	 */
	public static Map getChartStyleMap(ChartDescriptor chartDescriptor){
		// Reads the field by name through reflection; setAccessible lets the read succeed even if
		// the field is not public. Any failure, such as a missing field, is rethrown unchecked
		// with the original cause.
		try {
			Class chartDescriptorClass = chartDescriptor.getClass();
			Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "chartStyleMap_DEC");
			hashtableField.setAccessible(true);
			return (Map)hashtableField.get(chartDescriptor);
		} catch(Exception exp){
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}
	
	/**
	 * 从ChartDescriptor中获得整个图表的ChartFill的Map
	 * @param chartDescriptor ChartDescriptor
	 * @return chartFillMap_DEC
	 */
	public static Map getChartFillMap(ChartDescriptor chartDescriptor){
		// Same reflective read as getChartStyleMap, applied to the fill map field.
		try {
			Class chartDescriptorClass = chartDescriptor.getClass();
			Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "chartFillMap_DEC");
			hashtableField.setAccessible(true);
			return (Map)hashtableField.get(chartDescriptor);
		} catch(Exception exp){
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}
	
	/**
	 * 从ChartDescriptor中获得整个图表的LineMarker的Map
	 * @param chartDescriptor ChartDescriptor
	 * @return lineMarkerMap_DEC
	 */
	public static Map getLineMarkerMap(ChartDescriptor chartDescriptor){
		// Same reflective read as getChartStyleMap, applied to the line marker map field.
		try {
			Class chartDescriptorClass = chartDescriptor.getClass();
			Field hashtableField = Utils.getDeclaredField(chartDescriptorClass, "lineMarkerMap_DEC");
			hashtableField.setAccessible(true);
			return (Map)hashtableField.get(chartDescriptor);
		} catch(Exception exp){
			throw new RuntimeException(exp.getMessage(), exp);
		}
	}
	
	/**
	 * 画3d的矩形
	 * @param g2d Graphics2D
	 * @param x x
	 * @param y y
	 * @param width width
	 * @param height height
	 * @param color color
	 * @param transparency isTransparency
	 * @param isHorizontal isHorizontal
	 */
	public static void draw3DRectangle(Graphics2D g2d, double x, double y, double width, double height, Color color, boolean transparency, boolean isHorizontal){
		// A null colour falls back to the first colour of the chart palette.
		if(color == null){
			color = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}
		Color hlColor = GraphHelper.brighterColor(color);
		// Horizontal bars are shaded top to bottom. The upper third runs from the base colour to a
		// brighter tint and the lower two thirds fade back, so a height of 90 gives bands 0-30 and
		// 30-90.
		if(isHorizontal){
			if(transparency){
				// Transparent bars are painted at 70 percent opacity, and that composite is still
				// set on g2d after return.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g2d.setPaint(new GradientPaint((float)x, (float)y, color, (float)x, (float)(y + height/3), hlColor));
				GraphHelper.fillRect(g2d, x, y, width, height/3);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g2d.setPaint(new GradientPaint((float)x, (float)(y + height/3), hlColor, (float)x, (float)(y + height), color));
				GraphHelper.fillRect(g2d, x, y + height/3, width, 2*height/3);
			}else{
				// The opaque upper band is one unit taller, so it overlaps the lower band by one
				// unit.
				g2d.setPaint(new GradientPaint((float)x, (float)y, color, (float)x, (float)(y + height/3 + 1), hlColor));
				GraphHelper.fillRect(g2d, x, y, width, height/3 + 1);
				// Plain source-over is set before the lower band, so any alpha set earlier on g2d
				// does not apply to it.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
				g2d.setPaint(new GradientPaint((float)x, (float)(y + height/3), hlColor, (float)x, (float)(y + height), color));
				GraphHelper.fillRect(g2d, x, y + height/3, width, 2*height/3);
			}
		}else{
			// The other orientation uses the same thirds, shaded left to right instead of top to
			// bottom.
			if(transparency){
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g2d.setPaint(new GradientPaint((float)x, (float)y, color, (float)(x + width/3), (float)y, hlColor));
				GraphHelper.fillRect(g2d, x, y, width/3, height);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g2d.setPaint(new GradientPaint((float)(x + width/3), (float)y, hlColor, (float)(x + width), (float)y, color));
				GraphHelper.fillRect(g2d, x + width/3, y, 2*width/3, height);
			}else{
				g2d.setPaint(new GradientPaint((float)x, (float)y, color, (float)(x + width/3 + 1), (float)y, hlColor));
				GraphHelper.fillRect(g2d, x, y, width/3 + 1, height);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
				g2d.setPaint(new GradientPaint((float)(x + width/3), (float)y, hlColor, (float)(x + width), (float)y, color));
				GraphHelper.fillRect(g2d, x + width/3, y, 2*width/3, height);
			}
		}
	}
	
	/**
	 * 画3d的椭圆
	 * @param g2d Graphics2D
	 * @param x x
	 * @param y y
	 * @param width width
	 * @param height height
	 * @param color color
	 * @param isTransparency isTransparency
	 * @param isHorizontal isHorizontal
	 */
	public static void draw3DEllipse(Graphics2D g2d, double x, double y, double width, double height, Color color, boolean isTransparency, boolean isHorizontal){
		// A null colour falls back to the first colour of the chart palette.
		if(color == null){
			color = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}
		color.brighter();
		//椭圆和矩形求交集
		Rectangle2D rect = new Rectangle2D.Double(x,y + height/2,width, height/2);
		java.awt.geom.Area rectArea = new java.awt.geom.Area(rect);
		Ellipse2D ellipse = new Ellipse2D.Double(x,y,width,height);
		java.awt.geom.Area ellipseArea = new java.awt.geom.Area( ellipse );
		ellipseArea.intersect( rectArea);
		// Only the non-horizontal case paints: a full ellipse in the flat colour, at 70 percent
		// opacity when transparent.
		if(!isHorizontal){
			if(isTransparency){
				g2d.setPaint(color);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g2d.fill(new Ellipse2D.Double(x,y,width,height));
			}else{
				g2d.setPaint(color);
				g2d.fill(new Ellipse2D.Double(x,y,width,height));
			}
		}
	}
	
	/**
	 * 画3D圆柱
	 * @param g2d Graphics2D
	 * @param x x
	 * @param y y
	 * @param width width
	 * @param height height
	 * @param color color
	 * @param isTransparency isTransparency
	 * @param isHorizontal isHorizontal
	 */
	public static void draw3DCylinder(Graphics2D g2d, double x, double y, double width, double height, Color color, boolean isTransparency, boolean isHorizontal){
		if(color == null){
			color = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}
		//下底面椭圆
		draw3DEllipse(g2d, x, y + height - width/8, width, width/4, color, false, isHorizontal);
		//长方体
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		draw3DRectangle(g2d, x, y, width, height, color, false, isHorizontal);
		//顶面椭圆
		g2d.setPaint(color);
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		g2d.fill(new Ellipse2D.Double(x, y - width/8, width, width/4));
	}

	/**
	 * Returns the TableData behind a ChartPainter whose definition is a ChartDataDefinition, or
	 * null otherwise. A NameTableData is replaced in the definition by the TableData it returns,
	 * so the chart keeps using that object after this call.
	 */
	public static TableData getTableDataOfChart(Chart chart) {
		if (!(chart instanceof ChartPainter)) {
			return null;
		}
		ChartPainter chartPainter = (ChartPainter)chart;
		TableData tableData = null;
		if(chartPainter.getDefinition() instanceof ChartDataDefinition){
			tableData = ((ChartDataDefinition)chartPainter.getDefinition()).getTableData();
		}
		if(tableData != null){
				if(tableData instanceof NameTableData){
					TableData cloneTableData = ((NameTableData)tableData).getTableData();
					((ChartDataDefinition)chartPainter.getDefinition()).setTableData(cloneTableData);
					return cloneTableData;
				}
			return tableData;
		}
		return tableData;
	}
	
	/**
	 * Parses comma-separated cell references and ranges such as "A1:A3,B2" into a grid; null or
	 * blank input gives null. A cell repeated across parts keeps only its first occurrence.
	 */
	public static ColumnRow[][] convertStringToColumnRow(String string, boolean isHorizontal){
		if(string == null || string.trim().length() == 0){
			return null;
		}
		List tmpList = new ArrayList();
		String[] strArraySplitComma = Utils.splitString(string.trim(), ',');
		if(strArraySplitComma != null && strArraySplitComma.length > 0){
			for(int i = 0; i < strArraySplitComma.length; i++){
				dealStringWithOutComma(tmpList, strArraySplitComma[i], isHorizontal);
			}
		}
		ColumnRow[] columnRowArray = new ColumnRow[tmpList.size()];
		tmpList.toArray(columnRowArray);
		return convertColumnRowArrayTo2DArray(columnRowArray, isHorizontal);
	}
	
	/**
	 * Appends the cells of one comma-free reference to tmpList in walk order, skipping cells
	 * already in the list.
	 */
	private static void dealStringWithOutComma(List tmpList, String string, boolean isHorizontal){
		//B3:B5
		String[] strArraySplitColon = string.trim().split(":");
		if(strArraySplitColon != null && strArraySplitColon.length > 1){
			int columnBegin = -1;
			int columnEnd = -1;
			int rowBegin = -1;
			int rowEnd = -1;
			for(int i = 0; i < strArraySplitColon.length; i++){
				ColumnRow tmpColumnRow = BaseUtils.convertCellStringToColumnRow(strArraySplitColon[i].trim());
				// Parts that fail to parse (column or row -1) are ignored. The rest widen a
				// bounding box, so "B5:B3" and "B3:B5" give the same cells.
				if(tmpColumnRow.getColumn() != -1 && tmpColumnRow.getRow() != -1){
					if(columnBegin == -1){
						columnBegin = tmpColumnRow.getColumn();
						columnEnd = tmpColumnRow.getColumn();
						rowBegin = tmpColumnRow.getRow();
						rowEnd = tmpColumnRow.getRow();
					}else{
						columnBegin = Math.min(columnBegin, tmpColumnRow.getColumn());
						columnEnd = Math.max(columnEnd, tmpColumnRow.getColumn());
						rowBegin = Math.min(rowBegin, tmpColumnRow.getRow());
						rowEnd = Math.max(rowEnd, tmpColumnRow.getRow());
					}
				}
			}
			// Horizontal order walks row by row, so A1:B2 gives A1, B1, A2, B2; vertical order
			// walks column by column and gives A1, A2, B1, B2.
			if(isHorizontal){
				for(int tmpRow = rowBegin; tmpRow <= rowEnd; tmpRow++){
					for(int tmpColumn = columnBegin; tmpColumn <= columnEnd; tmpColumn++){
						ColumnRow tmpColumnRow = new ColumnRow(tmpColumn, tmpRow);
						// The duplicate check uses List.contains, so it depends on how ColumnRow
						// defines equals.
						if(!tmpList.contains(tmpColumnRow)){
							tmpList.add(tmpList.size(), tmpColumnRow);
						}
					}
				}
			}else{
				for(int tmpColumn = columnBegin; tmpColumn <= columnEnd; tmpColumn++){
					for(int tmpRow = rowBegin; tmpRow <= rowEnd; tmpRow++){
						ColumnRow tmpColumnRow = new ColumnRow(tmpColumn, tmpRow);
						if(!tmpList.contains(tmpColumnRow)){
							tmpList.add(tmpList.size(), tmpColumnRow);
						}
					}
				}
			}
		}else{//B3
			// A single reference is converted and added directly.
			ColumnRow tmpColumnRow = BaseUtils.convertCellStringToColumnRow(string.trim());
			if(!tmpList.contains(tmpColumnRow)){
				tmpList.add(tmpList.size(), tmpColumnRow);
			}
		}
	}
	
	/**
	 * Each cell is placed at the position of its row and column among the distinct sorted indexes,
	 * so gaps leave null slots. For example, A1, C1 and A3 laid out horizontally give a 2x2 grid
	 * whose [1][1] is null.
	 */
	private static ColumnRow[][] convertColumnRowArrayTo2DArray(ColumnRow[] columnRowArray, boolean isHorizontal){
		IntList[] spaceIntList = calculateSpace(columnRowArray, isHorizontal);
		// space[0] is the outer dimension: rows when horizontal, columns otherwise.
		int[] space = new int[]{spaceIntList[0].size(), spaceIntList[1].size()};
		ColumnRow[][] columnRow2DArray;
		if(isHorizontal){
			int rowIndexOf2DArray;
			int columnIndexOf2DArray;
			columnRow2DArray = new ColumnRow[space[0]][space[1]];
			for(int i = 0; i < columnRowArray.length; i++){
				// Each index is found in the sorted list from calculateSpace, so every cell gets a
				// slot.
				rowIndexOf2DArray = spaceIntList[0].indexOf(columnRowArray[i].getRow());
				columnIndexOf2DArray = spaceIntList[1].indexOf(columnRowArray[i].getColumn());
				columnRow2DArray[rowIndexOf2DArray][columnIndexOf2DArray] = columnRowArray[i];
			}
		}else{
			int rowIndexOf2DArray;
			int columnIndexOf2DArray;
			columnRow2DArray = new ColumnRow[space[0]][space[1]];
			for(int i = 0; i < columnRowArray.length; i++){
				columnIndexOf2DArray = spaceIntList[0].indexOf(columnRowArray[i].getColumn());
				rowIndexOf2DArray = spaceIntList[1].indexOf(columnRowArray[i].getRow());
				columnRow2DArray[columnIndexOf2DArray][rowIndexOf2DArray] = columnRowArray[i];
			}
		}
		return columnRow2DArray;
	}
	
	/**
	 * Collects the distinct column and row indexes, sorts each ascending, and returns them outer
	 * dimension first to match the grid orientation.
	 */
	private static IntList[] calculateSpace(ColumnRow[] columnRow, boolean isHorizontal){
		IntList columnIndexList = new IntList();
		IntList rowIndexList = new IntList();
		for(int i = 0; i < columnRow.length; i++){
			ColumnRow tmpColumnRow = columnRow[i];
			if(!columnIndexList.contain(tmpColumnRow.getColumn())){
				columnIndexList.add(tmpColumnRow.getColumn());
			}
			if(!rowIndexList.contain(tmpColumnRow.getRow())){
				rowIndexList.add(tmpColumnRow.getRow());
			}
		}
		IntList.sort(columnIndexList);
		IntList.sort(rowIndexList);
		if(isHorizontal){
			return new IntList[]{rowIndexList, columnIndexList};
		}else{
			return new IntList[]{columnIndexList, rowIndexList};
		}
	}
}
