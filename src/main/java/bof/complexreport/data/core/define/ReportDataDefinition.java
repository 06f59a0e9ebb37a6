/*
 * Holds the text that defines a chart's data: a data area, a category name, a series name and
 * value, and a series orientation flag. readXML fills these fields from the child elements of a
 * parent element. writeXML writes the same element names inside a ReportDataDefinition element. On
 * writing, values are trimmed and blank strings are left out, so reading the output back gives
 * trimmed copies of the non-blank fields.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.data.ChartData;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 报表数据定义.
 */
public class ReportDataDefinition implements FilterDefinition {

	/**
	 * Starts at column orientation; writeXML writes this value even when it is still the default.
	 */
	private int seriesPos = SERIES_IN_COLUMN;

	/**
	 * These are the two named values for seriesPos; readXML stores whatever integer it parses, so
	 * other values can also end up here.
	 */
	public static final int SERIES_IN_COLUMN = 0;
	public static final int SERIES_IN_ROW = 1;

	/**
	 * Kept exactly as given; it is only trimmed when written.
	 */
	private String dataRangeString = null;

	/**
	 * The series name is written only inside a SeriesDefinition element, which needs a non-blank
	 * value string, so a name with no value does not survive a write followed by a read.
	 */
	private String seriesNameString = null;
	private String seriesValueString = null;

	private String categoryNameString = null;

	/**
	 * 构造报表数据定义.
	 */
	public ReportDataDefinition() {
		super();
	}

	/**
	 * 构造报表数据定义.
	 * 
	 * @param dataAreaString 数据区域
	 */
	public ReportDataDefinition(String dataAreaString) {
		super();

		this.setDataArea(dataAreaString);
	}

	/**
	 * 设置数据区域.
	 * 
	 * @param dataAreaString 数据区域
	 */
	public void setDataArea(String dataAreaString) {
		this.dataRangeString = dataAreaString;
	}

	/**
	 * 获取数据区域.
	 * 
	 * @return 数据区域
	 */
	public String getDataArea() {
		return this.dataRangeString;
	}

	/**
	 * 设置数据系列位置.
	 * <p>
	 * 大于0时表明数据系列是行的位置
	 * </p>
	 * <p>
	 * 等于0时表明数据系列是列的位置
	 * </p>
	 * 
	 * @param seriesPos 数据系列位置
	 */
	public void setSeriesPos(int seriesPos) {
		this.seriesPos = seriesPos;
	}

	/**
	 * 获得数据系列位置.
	 * 
	 * @return 数据系列位置
	 */
	public int getSeriesPos() {
		return this.seriesPos;
	}

	/**
	 * 设置SeriesNameString.
	 * 
	 * @param seriesNameString SeriesNameString
	 */
	public void setSeriesNameString(String seriesNameString) {
		this.seriesNameString = seriesNameString;
	}

	/**
	 * 获得SeriesNameString.
	 * 
	 * @return SeriesNameString
	 */
	public String getSeriesNameString() {
		return this.seriesNameString;
	}

	/**
	 * 设置SeriesValueString.
	 * 
	 * @param seriesValueString SeriesValueString
	 */
	public void setSeriesValueString(String seriesValueString) {
		this.seriesValueString = seriesValueString;
	}

	/**
	 * 获得SeriesValueString.
	 * 
	 * @return SeriesValueString
	 */
	public String getSeriesValueString() {
		return this.seriesValueString;
	}

	/**
	 * set CategoryNameString.
	 * 
	 * @param categoryNameString categoryNameString
	 */
	public void setCategoryNameString(String categoryNameString) {
		this.categoryNameString = categoryNameString;
	}

	/**
	 * 获得categoryNameString.
	 * 
	 * @return categoryNameString
	 */
	public String getCategoryNameString() {
		return this.categoryNameString;
	}

	/**
	 * 创建图表数据model.
	 * 
	 * @return 图表数据model
	 */
	public ChartData createChartData() {
		return null;
	}

	/**
	 * @param parentElem 节点元素.
	 */
	public void readXML(Element parentElem) {
		// Walks only the direct children and skips non-element nodes such as whitespace text. An
		// attribute that is missing leaves the earlier field value in place. A repeated element
		// overwrites the earlier one, so the last occurrence wins.
		NodeList childNodes = parentElem.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node tmp = childNodes.item(i);
			if (tmp instanceof Element) {
				Element tmpElem = (Element) tmp;
				String name = tmpElem.getNodeName();
				String tmpVal = null;

				if (name.equals("DataAreaDefinition")) {
					// 数据区域
					tmpVal = BaseUtils.getAttrValue(tmpElem, "value");
					if (tmpVal != null) {
						this.setDataArea(tmpVal);
					}
				}
				if (name.equals("CategoryDefintion")) {
					// 分类名称
					tmpVal = BaseUtils.getAttrValue(tmpElem, "value");
					if (tmpVal != null) {
						this.setCategoryNameString(tmpVal);
					}
				}
				if (name.equals("SeriesDefinition")) {
					// 系列名称和系列值
					tmpVal = BaseUtils.getAttrValue(tmpElem, "name");
					if (tmpVal != null) {
						this.setSeriesNameString(tmpVal);
					}
					tmpVal = BaseUtils.getAttrValue(tmpElem, "value");
					if (tmpVal != null) {
						this.setSeriesValueString(tmpVal);
					}
				}
				if (name.equals("SeriesPos")) {
					// 数据系列位置
					tmpVal = BaseUtils.getAttrValue(tmpElem, "value");
					if (tmpVal != null) {
						// Integer.parseInt throws NumberFormatException on non-numeric text; it
						// escapes readXML and keeps the fields already read from earlier children.
						this.setSeriesPos(Integer.parseInt(tmpVal));
					}
				}
			}
		}
	}

	/**
	 * 写出XML文件.
	 * 
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<ReportDataDefinition>");
		// Each optional element is written only if its value is non-null and non-blank after
		// trimming; for example " A1:B5 " is written as value="A1:B5".
		if (this.getDataArea() != null && this.getDataArea().trim().length() > 0) {
			writer.println("<DataAreaDefinition value=\"" + BaseXMLUtils.xmlAttrEncode(this.getDataArea().trim()) + "\" />");
		}
		if (this.getCategoryNameString() != null && this.getCategoryNameString().trim().length() > 0) {
			writer.println("<CategoryDefintion value=\"" + BaseXMLUtils.xmlAttrEncode(this.getCategoryNameString().trim()) + "\" />");
		}
		// The series value decides whether SeriesDefinition is written at all, and the name
		// attribute is added only inside it.
		if (this.getSeriesValueString() != null && this.getSeriesValueString().trim().length() > 0) {
			writer.print("<SeriesDefinition");
			if (this.getSeriesNameString() != null && this.getSeriesNameString().trim().length() > 0) {
				writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(this.getSeriesNameString().trim()) + "\"");
			}
			writer.println(" value=\"" + BaseXMLUtils.xmlAttrEncode(this.getSeriesValueString().trim()) + "\" />");
		}
		// Written unconditionally as a plain int, so it needs no attribute encoding.
		writer.println("<SeriesPos value=\"" + this.getSeriesPos() + "\" />");
		writer.println("</ReportDataDefinition>");
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone already copies every field by reference, including the data area; the setter
		// calls assign the same immutable strings and int again.
		ReportDataDefinition newReportDataDefinition = (ReportDataDefinition) super.clone();
		newReportDataDefinition.setCategoryNameString(this.getCategoryNameString());
		newReportDataDefinition.setSeriesNameString(this.getSeriesNameString());
		newReportDataDefinition.setSeriesValueString(this.getSeriesValueString());
		newReportDataDefinition.setSeriesPos(this.getSeriesPos());

		return newReportDataDefinition;
	}

}
