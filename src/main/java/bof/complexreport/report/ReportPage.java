/*
 * Holds the laid-out state of one report page (paper size, margins, header and footer heights,
 * centring flags, page number and total) and draws it onto a Graphics2D. paint, print and
 * createImage all lead to printPaint, which splits the page into header, footer and content
 * rectangles. paintContent then draws the page background and the inherited paint elements in
 * three passes: cell contents, then borders, then floating elements. The isPrint flag chosen by
 * the entry point decides whether each cell's print or preview border setting applies.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.core.ObjectInteger;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.core.ReportPageCore;
import bof.complexreport.report.core.headerfooter.ReportHFPaintable;
import bof.complexreport.report.core.paint.CellPaintElement;
import bof.complexreport.report.core.paint.FloatPaintElement;
import bof.complexreport.report.core.paint.PaintElement;
import bof.complexreport.report.core.paint.PaintUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.OutputStream;

/**
 * 由于Report的单元格是合并的,因此一个实际的单元格在内存里只有一个实体.因此当对报表进行分页时(然后print到各个页面),
 * 会出现合并单元格在一个页面(A)的底部与另一个页面(B)的顶部都有部分显示或根本就没有显示的情况.
 * 需要实际显示的单元格数据实际仅一处而已.通过PaintElement保管准备绘制的部分单元格数据.
 */
public class ReportPage extends ReportPageCore {

	
	private int orientation = ReportConstants.PORTRAIT;

	private double width = 0d;

	private double height = 0d;

	private double marginTop = 0d;

	private double marginLeft = 0d;

	private double marginBottom = 0d;

	private double marginRight = 0d;

	private boolean isHorizontalCenterOnPage = false;

	private boolean isVerticalCenterOnPage = false;

	private double headerHeight = 0d;

	private double footerHeight = 0d;

	private Background background = null;

	private int pageNumber = 0;

	/**
	 * Total page count, which stays -1 until setNumberOfPage is called.
	 */
	private int numberOfPage = -1;

	private XMLable xmlable = null;


	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}


	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public boolean isHorizontalCenterOnPage() {
		return isHorizontalCenterOnPage;
	}

	public void setHorizontalCenterOnPage(boolean isPlaceHorizontalCenterOnPage) {
		this.isHorizontalCenterOnPage = isPlaceHorizontalCenterOnPage;
	}

	public boolean isVerticalCenterOnPage() {
		return isVerticalCenterOnPage;
	}

	public void setVerticalCenterOnPage(boolean isVerticalCenterOnPage) {
		this.isVerticalCenterOnPage = isVerticalCenterOnPage;
	}

	public double getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	public double getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getNumberOfPage() {
		return numberOfPage;
	}

	public void setNumberOfPage(int numberOfPage) {
		this.numberOfPage = numberOfPage;

		// The total goes only to the header and footer paintables attached at this moment, so
		// attach them before calling this or they will not receive it.
		ReportHFPaintable header = getHeaderPaintable();
		if (header != null) {
			header.setNumberOfPage(new ObjectInteger(numberOfPage));
		}

		ReportHFPaintable footer = getFooterPaintable();
		if (footer != null) {
			footer.setNumberOfPage(new ObjectInteger(numberOfPage));
		}
	}

	public XMLable getXMLable() {
		return xmlable;
	}

	public void setXMLable(XMLable xmlable) {
		this.xmlable = xmlable;
	}

	public void writePNGImage(OutputStream output) {
		BaseUtils.writeImage(createImage(), "png", output);
	}

	/**
	 * 将当前页绘制成图片
	 * 
	 * @return 页面图片
	 */
	public Image createImage() {

		// Sizes are truncated to int pixels, so a width of 595.8 gives a 595-pixel image; a width
		// or height below 1 makes the BufferedImage constructor throw.
		double width = getWidth();
		double height = getHeight();
		BufferedImage bufImage = new BufferedImage((int) width, (int) height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufImage.createGraphics();
		this.paint(g2d);

		return bufImage;
	}

	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;

		// 背景
		Background background = new ColorBackground(Color.white);
		// Fills the whole page white, whatever the page's own background is; that background is
		// drawn later, and only inside the content area. Passing false to printPaint selects
		// preview borders.
		background.paint(g2d, new Rectangle2D.Double(0d, 0d, getWidth(), getHeight()));

		// 页绘制
		printPaint(g2d, false);
	}

	public void print(Graphics g) {
		// Draws on a copy so the 0.75 scale and the dispose leave the caller's Graphics unchanged;
		// true selects each cell's print-border setting.
		Graphics2D g2d = (Graphics2D) g.create();
		double diffScaleX = 0.75;
		double diffScaleY = 0.75;
		g2d.scale(diffScaleX, diffScaleY);
		printPaint(g2d , true);
		g2d.dispose();
	}

	public void printPaint(Graphics2D g2d) {
		printPaint(g2d ,true);
	}
	public void printPaint(Graphics2D g2d , boolean isPrint) {
		
		// 抬头
		if (getHeaderPaintable() != null) {
			// The header band starts at the top-left margin corner and spans the width between the
			// left and right margins.
			getHeaderPaintable().paint(g2d,
					new Rectangle2D.Double(getMarginLeft(), getMarginTop(), getWidth() - getMarginLeft() - getMarginRight(), getHeaderHeight()));
		}
		// 抬尾
		if (getFooterPaintable() != null) {
			// The footer band ends at the bottom margin: with height 1000, bottom margin 50 and
			// footer 30 it starts at y = 920.
			getFooterPaintable().paint(g2d, new Rectangle2D.Double(getMarginLeft(), getHeight() - getMarginBottom() - getFooterHeight(),
					getWidth() - getMarginLeft() - getMarginRight(), getFooterHeight()));
		}

		// Content takes what remains: with top 50, header 30, bottom 50, footer 30 and height 1000
		// it starts at y = 80 and is 840 high.
		paintContent(g2d, new Rectangle2D.Double(getMarginLeft(), getMarginTop() + getHeaderHeight(),
				getWidth() - getMarginLeft() - getMarginRight(), getHeight() - getMarginTop() - getMarginBottom() - getHeaderHeight()
						- getFooterHeight()) , isPrint);
	}

	private void paintContent(Graphics2D g2D, Rectangle2D elementBounds ,boolean isPrint) {
		// The copy is translated to the content origin, so every later coordinate is relative to
		// the content rectangle and the caller's transform is untouched.
		Graphics2D g2d = (Graphics2D) g2D.create();

		g2d.translate(elementBounds.getX(), elementBounds.getY());
		
		// 背景
		Background background = getBackground();
		if (background != null) {
			background.paint(g2d, new Rectangle2D.Double(0.0, 0.0, elementBounds.getWidth(), elementBounds.getHeight()));
		}

		// 一个页面的内容宽度
		double contentWidth = 0d;
		// Content size is the sum of the inherited column widths and row heights; a null array
		// counts as zero.
		if (columnWidthArray != null) {
			for (int i = 0; i < columnWidthArray.length; i++) {
				contentWidth += columnWidthArray[i];
			}
		}

		// 一个页面的内容高度
		double contentHeight = 0d;
		if (rowHeightArray != null) {
			for (int i = 0; i < rowHeightArray.length; i++) {
				contentHeight += rowHeightArray[i];
			}
		}

		// A non-positive size becomes 1 so centring still gives a finite offset: an empty page in
		// a 500-wide area gets placeX = 249.5.
		if (contentWidth <= 0) {
			contentWidth = 1d;
		}
		if (contentHeight <= 0) {
			contentHeight = 1d;
		}

		double placeX = 0d;
		double placeY = 0d;

		// 设置居中打印
		if (isHorizontalCenterOnPage()) {
			// Splits the spare width evenly: area 500 and content 300 give placeX = 100; content
			// wider than the area gives a negative offset.
			placeX = (elementBounds.getWidth() - contentWidth) / 2.0d;
		}

		if (isVerticalCenterOnPage()) {
			placeY = (elementBounds.getHeight() - contentHeight) / 2.0d;
		}

		g2d.translate(placeX, placeY);

		int paintElementCount = getPaintElementCount();

		// 单元格内容绘制
		for (int i = 0; i < paintElementCount; i++) {
			// The first pass draws only cell contents, so the borders drawn in the next pass lie
			// over every neighbouring cell's content.
			PaintElement paintElement = getPaintElement(i);
			if (paintElement instanceof CellPaintElement) {
				CellPaintElement cellPaintElement = (CellPaintElement) paintElement;
				cellPaintElement.paintContent(g2d, cellPaintElement.getPaintRectangle(), cellPaintElement.getClipRectangle());
			}
		}

		// 边框绘制
		for (int i = 0; i < paintElementCount; i++) {
			PaintElement paintElement = getPaintElement(i);
			if (paintElement instanceof CellPaintElement) {
				CellPaintElement cellPaintElement = (CellPaintElement) paintElement;

				Style style = cellPaintElement.getStyle();
				// A cell without its own style borrows the global default style for its border.
				if (style == null) {
					FRContext frContext = FRContext.getFRContext();
					style = frContext.getDefaultValues().getStyle();
				}

				// 边框绘制根据CellGUIAttr中的printBorder和previewBorder控制显示
				CellElement cellElement = cellPaintElement.getCellElement();
				
				// Missing GUI attributes fall back to the default ones, but a border is still
				// drawn only when a cell element exists.
				CellGUIAttr cellGUIAttr = cellElement == null ? null : cellElement.getCellGUIAttr();
				if(cellGUIAttr == null){
					cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				}

				if (isPrint) {
					if (cellElement != null && cellGUIAttr.isPrintBorder()) {
						PaintUtil.paintBorder(g2d, cellPaintElement.getPaintRectangle(), cellPaintElement.getClipRectangle(), style);
					}

				} else {
					if (cellElement != null && cellGUIAttr.isPreviewBorder()) {
						PaintUtil.paintBorder(g2d, cellPaintElement.getPaintRectangle(), cellPaintElement.getClipRectangle(), style);
					}

				}
			}
		}

		// 如果有浮动块则最后绘制
		for (int i = 0; i < paintElementCount; i++) {
			// Floating elements are drawn last so they sit above all cells and borders.
			PaintElement paintElement = getPaintElement(i);
			if (paintElement instanceof FloatPaintElement) {
				paintElement.paint(g2d);
			}
		}

		g2d.dispose();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		// Delegates to print(Graphics) and returns 0 for every pageIndex, ignoring the PageFormat.
		print(g);
		return 0;

	}

}
