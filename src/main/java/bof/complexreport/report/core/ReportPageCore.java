/*
 * Abstract printable report page. It holds header and footer paintables, column width and row
 * height arrays, and an ordered list of paint elements. Subclasses supply the Printable print
 * method that draws these parts. The arrays are stored and returned by reference without copying.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.core.headerfooter.ReportHFPaintable;
import bof.complexreport.report.core.paint.PaintElement;

import java.awt.print.Printable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表页的抽象类
 *
 */
public abstract class ReportPageCore implements Printable,
		Cloneable, Serializable {
	// 页眉
	private ReportHFPaintable headerPaintable;
	// 页脚
	private ReportHFPaintable footerPaintable;
	// 列宽数组
	protected double[] columnWidthArray;
	// 行高数组
	protected double[] rowHeightArray;
	// 存储报表对象
	private List paintElementList = new ArrayList();

	public ReportHFPaintable getHeaderPaintable() {
		return headerPaintable;
	}

	public void setHeaderPaintable(ReportHFPaintable headerPaintable) {
		this.headerPaintable = headerPaintable;
	}

	public ReportHFPaintable getFooterPaintable() {
		return footerPaintable;
	}

	public void setFooterPaintable(ReportHFPaintable footerPaintable) {
		this.footerPaintable = footerPaintable;
	}

	public double[] getColumnWidthArray() {
		return columnWidthArray;
	}

	public void setColumnWidthArray(double[] columnWidthArray) {
		this.columnWidthArray = columnWidthArray;
	}

	public double[] getRowHeightArray() {
		return rowHeightArray;
	}

	public void setRowHeightArray(double[] rowHeightArray) {
		this.rowHeightArray = rowHeightArray;
	}

	/**
	 * 给报表对象列表添加一个元素
	 *
	 * @param paintElement
	 */
	public void addPaintElement(PaintElement paintElement) {
		paintElementList.add(paintElement);
	}

	/**
	 * 在列表中删除指定报表对象
	 *
	 * @param paintElement
	 */
	public void removePaintElement(PaintElement paintElement) {
		// Removal uses equals and removes only the first matching element.
		paintElementList.remove(paintElement);
	}

	/**
	 * 获取报表对象
	 *
	 * @param index
	 * @return PaintElement
	 */
	public PaintElement getPaintElement(int index) {
		// Indices follow insertion order from addPaintElement; an index outside 0..count-1 throws
		// IndexOutOfBoundsException.
		return (PaintElement) paintElementList.get(index);
	}

	/**
	 * 获取报表对象的个数
	 *
	 * @return int
	 */
	public int getPaintElementCount() {
		return paintElementList.size();
	}

	/**
	 * 清除报表的所有对象
	 */
	public void clearPaintElement() {
		paintElementList.clear();
	}

}
