/*
 * Carries one report's page setup (orientation, paper size, margins, resolution, page order,
 * centring, header and footer heights, first page number and background) and converts it to and
 * from a ReportSettings XML element. writeXML emits only values that differ from the defaults set
 * in the field initializers, and readXML changes only what is present. A round trip therefore
 * needs the reading object to start with those same defaults. clone deep-copies the paper size,
 * margin and background so the copy can be edited on its own.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title: 报表级的纸张，背景，抬头抬尾等
 * </p>
 */
public class ReportSettings implements Cloneable, Serializable {
	/**
	 * The default is PORTRAIT; writeXML writes the attribute only for another value.
	 */
	private int orientation = ReportConstants.PORTRAIT;

	private PaperSize paperSize = new PaperSize();

	// 上/左/下/右,单位英寸
	private Margin margin = new Margin(0.27, 0.75, 0.27, 0.75);

	/**
	 * The default is 96, and writeXML leaves the attribute out when the value equals 96, so both
	 * places must change together.
	 */
	private int resolution = 96;

	private int pageOrder = 0;

	//是否缩放的时候自动调整,false 的话不伸缩
	private boolean shrinkRowHeightToFitContent = true;

	/**
	 * Both centring flags default to false and are written only when true.
	 */
	private boolean isHorizontalCenterOnPage = false;

	private boolean isVerticalCenterOnPage = false;

	/**
	 * The default is 1, which must match the check against 1 in writeXML.
	 */
	private int firstPageNumber = 1;

	/**
	 * White by default; writeXML skips the Background element when the value equals a new white
	 * ColorBackground.
	 */
	private Background background = new ColorBackground(Color.white);

	private boolean isPrintBackground = true;

	/**
	 * The header and footer heights default to 0.33 and are compared exactly with that literal in
	 * writeXML. Parsing the text 0.33 yields the same double, so the default survives a round
	 * trip.
	 */
	private double headerHeight = 0.33;

	private double footerHeight = 0.33;
	
	/**
	 * False by default and written only when true.
	 */
	private boolean showPage = false;

	/**
	 * Returns the orientation
	 * 
	 * @return int
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Sets the orientation
	 * 
	 * @param orientation
	 *            The orientation to set
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Returns the paperSize
	 * 
	 * @return PaperSize
	 */
	public PaperSize getPaperSize() {
		return paperSize;
	}

	/**
	 * Sets the paperSize
	 * 
	 * @param paperSize
	 *            The paperSize to set
	 */
	public void setPaperSize(PaperSize paperSize) {
		this.paperSize = paperSize;
	}

	/**
	 * Returns the margin
	 * 
	 * @return Margin
	 */
	public Margin getMargin() {
		return margin;
	}

	/**
	 * Sets the margin
	 * 
	 * @param margin
	 *            The margin to set
	 */
	public void setMargin(Margin margin) {
		this.margin = margin;
	}

	/**
	 * Returns the resolution
	 * 
	 * @return int
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * Sets the resolution
	 * 
	 * @param resolution
	 *            The resolution to set
	 */
	public void setResolution(int resolution) {
		this.resolution = resolution;
	}

	/**
	 * Returns the pageOrder
	 * 
	 * @return int
	 */
	public int getPageOrder() {
		return pageOrder;
	}

	/**
	 * Sets the pageOrder
	 * 
	 * @param pageOrder
	 *            The pageOrder to set
	 */
	public void setPageOrder(int pageOrder) {
		this.pageOrder = pageOrder;
	}

	/**
	 * 该属性是放大或缩小的时候，是否自动调整行高列宽
	 * 
	 * @return 是否自动调整行高
	 */
	public boolean isShrinkRowHeightToFitContent() {
		return shrinkRowHeightToFitContent;
	}

	public void setShrinkRowHeightToFitContent(boolean shrinkRowHeightToFitContent) {
		this.shrinkRowHeightToFitContent = shrinkRowHeightToFitContent;
	}

	/**
	 * 是否水平居中显示
	 * 
	 * @return is horizontal center on page
	 */
	public boolean isHorizontalCenterOnPage() {
		return isHorizontalCenterOnPage;
	}

	/**
	 * 设置是否水平居中显示
	 * 
	 * @param isPlaceHorizontalCenterOnPage
	 *            是否水平居中显示
	 */
	public void setHorizontalCenterOnPage(boolean isPlaceHorizontalCenterOnPage) {
		this.isHorizontalCenterOnPage = isPlaceHorizontalCenterOnPage;
	}

	/**
	 * 是否铅垂居中显示
	 * 
	 * @return Is vertical center on page.
	 */
	public boolean isVerticalCenterOnPage() {
		return isVerticalCenterOnPage;
	}

	/**
	 * 设置是否铅垂居中显示
	 * 
	 * @param isVerticalCenterOnPage
	 *            设置是否铅垂居中显示
	 */
	public void setVerticalCenterOnPage(boolean isVerticalCenterOnPage) {
		this.isVerticalCenterOnPage = isVerticalCenterOnPage;
	}

	/**
	 * Returns the firstPageNumber
	 * 
	 * @return int
	 */
	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	/**
	 * Sets the firstPageNumber
	 * 
	 * @param firstPageNumber
	 *            The firstPageNumber to set
	 */
	public void setFirstPageNumber(int firstPageNumber) {
		this.firstPageNumber = firstPageNumber;
	}

	/**
	 * returns the background defined.
	 * 
	 * @return the background defined.
	 */
	public Background getBackground() {
		return background;
	}

	/**
	 * set the background of the page.
	 * 
	 * @param background
	 *            the new background
	 */
	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * 是否打印背景
	 * 
	 * @return 是否打印背景
	 */
	public boolean isPrintBackground() {
		return isPrintBackground;
	}

	/**
	 * 设置是否打印背景
	 * 
	 * @param printBackground
	 *            是否打印背景
	 */
	public void setPrintBackground(boolean printBackground) {
		this.isPrintBackground = printBackground;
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



	public boolean isShowPage() {
		return showPage;
	}

	public void setShowPage(boolean showPage) {
		this.showPage = showPage;
	}

	public void readXML(Element element) {
		String tmpVal;

		// An attribute missing from the element leaves the current value untouched; a malformed
		// number makes parseInt or parseDouble throw NumberFormatException.
		if ((tmpVal = BaseUtils.getAttrValue(element, "firstPageNumber")) != null) {
			setFirstPageNumber(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "orientation")) != null) {
			setOrientation(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "resolution")) != null) {
			setResolution(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "pageOrder")) != null) {
			setPageOrder(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "shrinkToFit")) != null) {
			// Boolean.valueOf gives true only for the text true in any letter case; any other
			// value, such as yes or 1, sets false.
			setShrinkRowHeightToFitContent(Boolean.valueOf(tmpVal).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "isHorizontalCenterOnPage")) != null) {
			setHorizontalCenterOnPage(Boolean.valueOf(tmpVal).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "isVerticalCenterOnPage")) != null) {
			setVerticalCenterOnPage(Boolean.valueOf(tmpVal).booleanValue());
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "firstPageNumber")) != null) {
			setFirstPageNumber(Integer.parseInt(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "headerHeight")) != null) {
			setHeaderHeight(Double.parseDouble(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "footerHeight")) != null) {
			setFooterHeight(Double.parseDouble(tmpVal));
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "printBackground")) != null) {
			setPrintBackground(Boolean.valueOf(tmpVal).booleanValue());
		}
		
		if ((tmpVal = BaseUtils.getAttrValue(element, "showPage")) != null) {
			setShowPage(Boolean.valueOf(tmpVal).booleanValue());
		}

		// PaperSize and Margin children are edited in place, keeping any attribute not given,
		// while a Background child replaces the whole object.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {

				Element tmpElem = (Element) node;
				String name = tmpElem.getTagName();

				// <PaperSize ... />
				if (name.equals("PaperSize")) {
					PaperSize paperSize = getPaperSize();
					// A null paper size, which setPaperSize(null) can leave, is replaced with a
					// fresh one before its fields are set.
					if (paperSize == null) {
						paperSize = new PaperSize();
						setPaperSize(paperSize);
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null) {
						paperSize.setWidth(Double.parseDouble(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null) {
						paperSize.setHeight(Double.parseDouble(tmpVal));
					}
				} else if (name.equals("Margin")) {

					// <Margin .... />
					Margin margin = getMargin();
					// Same fallback for the margin: a new Margin is created when none is set.
					if (margin == null) {
						margin = new Margin();
						setMargin(margin);
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "top")) != null) {
						margin.setTop(Double.parseDouble(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "left")) != null) {
						margin.setLeft(Double.parseDouble(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "bottom")) != null) {
						margin.setBottom(Double.parseDouble(tmpVal));
					}

					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "right")) != null) {
						margin.setRight(Double.parseDouble(tmpVal));
					}

				} else if (name.equals("Background")) { // <Background ..... />
					setBackground(BaseXMLUtils.readBackground(tmpElem));
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// Each attribute is written only when it differs from its field default, so a portrait
		// report at resolution 96 writes neither attribute.
		writer.print("<ReportSettings");

		if (getFirstPageNumber() != 1) {
			writer.print(" firstPageNumber=\"" + getFirstPageNumber() + "\"");
		}

		if (getOrientation() != ReportConstants.PORTRAIT) {
			writer.print(" orientation=\"" + getOrientation() + "\"");
		}

		if (getResolution() != 96) {
			writer.print(" resolution=\"" + getResolution() + "\"");
		}

		if (getPageOrder() != 0) {
			writer.print(" pageOrder=\"" + getPageOrder() + "\"");
		}

		if (!isShrinkRowHeightToFitContent()) {
			// shrinkToFit is the XML name for shrinkRowHeightToFitContent, written only when false
			// because true is the default.
			writer.print(" shrinkToFit=\"" + isShrinkRowHeightToFitContent() + "\"");
		}

		if (isHorizontalCenterOnPage()) {
			writer.print(" isHorizontalCenterOnPage=\"" + isHorizontalCenterOnPage() + "\"");
		}

		if (isVerticalCenterOnPage()) {
			writer.print(" isVerticalCenterOnPage=\"" + isVerticalCenterOnPage() + "\"");
		}

		if (getHeaderHeight() != 0.33) {
			writer.print(" headerHeight=\"" + getHeaderHeight() + "\"");
		}

		if (getFooterHeight() != 0.33) {
			writer.print(" footerHeight=\"" + getFooterHeight() + "\"");
		}

		if (!isPrintBackground()) {
			writer.print(" printBackground=\"" + isPrintBackground() + "\"");
		}

		if (isShowPage()) {
			writer.print(" showPage=\"" + isShowPage() + "\"");
		}

		writer.println(">");

		PaperSize paperSize = getPaperSize();
		// The paper size is written unless it equals the A4 constant, and its width and height are
		// always written together.
		if ((paperSize != null) && (!paperSize.equals(PaperSize.PAPERSIZE_A4))) {
			writer.println("<PaperSize width=\"" + paperSize.getWidth() + "\"" + " height=\"" + paperSize.getHeight() + "\" />");
		}

		Margin margin = getMargin();
		if (margin != null) {
			// The margin is written in full when any side differs from the top, left, bottom and
			// right defaults of 0.27, 0.75, 0.27 and 0.75.
			if ((margin.getTop() != 0.27) || (margin.getLeft() != 0.75) || (margin.getBottom() != 0.27) || (margin.getRight() != 0.75)) {
				writer.println("<Margin top=\"" + margin.getTop() + "\"" + " left=\"" + margin.getLeft() + "\"" + " bottom=\""
						+ margin.getBottom() + "\"" + " right=\"" + margin.getRight() + "\" />");
			}
		}

		Background background = getBackground();
		// Compared through ColorBackground.equals with a fresh white instance, so the default
		// white background produces no element.
		if (!new ColorBackground(Color.white).equals(background)) {
			BaseXMLUtils.writeBackground(writer, background);
		}

		writer.println("</ReportSettings>");
	}


	/**
	 * Returns a clone of ReportSettings
	 * 
	 * @exception CloneNotSupportedException
	 *                if one of the ReportSettings objects does not support cloning
	 * @return the cloned Object.
	 */
	public Object clone() throws CloneNotSupportedException {

		// super.clone copies fields shallowly, so the three mutable members are replaced with
		// their own clones and edits to the copy don't reach the original. Paper size and margin
		// must be non-null here, while a null background stays null.
		ReportSettings newReportSettings = (ReportSettings) super.clone();

		newReportSettings.setPaperSize((PaperSize) getPaperSize().clone());
		newReportSettings.setMargin((Margin) getMargin().clone());

		if (getBackground() != null) {
			newReportSettings.setBackground((Background) getBackground().clone());
		} else {
			newReportSettings.setBackground(null);
		}

		return newReportSettings;
	}
}
