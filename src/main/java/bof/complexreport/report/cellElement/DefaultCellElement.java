/*
 * A concrete CellElement with no behaviour of its own; each constructor passes its column, row,
 * optional spans and value unchanged to the matching superclass constructor.
 */
package bof.complexreport.report.cellElement;

import bof.complexreport.report.CellElement;

/**
 * 普通单元格实现类，可插拔的实现，其实就是单元格可以插值，可以包含值。
 */

public class DefaultCellElement extends CellElement {
	public DefaultCellElement() {
	}

	public DefaultCellElement(int column, int row) {
		super(column, row);
	}

	public DefaultCellElement(int column, int row, Object value) {
		super(column, row, value);
	}

	public DefaultCellElement(int column, int row, int columnSpan, int rowSpan,
			Object value) {
		super(column, row, columnSpan, rowSpan, value);
	}

}
