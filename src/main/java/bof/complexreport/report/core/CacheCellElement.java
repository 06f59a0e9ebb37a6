/*
 * Wraps a CellElement and stands in for it, holding an index into a style list kept by its owner
 * in place of a Style. Row, column, span and value calls go straight to the wrapped cell, and the
 * style index is kept here. getStyle, setCellStyle and setHyperlink throw
 * UnsupportedOperationException, so callers must resolve the style through the index.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.Style;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.hyperlink.Hyperlink;

public class CacheCellElement extends CellElement {
    /**
     * -1 means the wrapped cell had no style.
     */
    private int cellStyleIndex = -1;
    private CellElement oldCellElement = null;

    public CacheCellElement(CellElement oldCellElement) {
        this(oldCellElement, -1);
    }

    public CacheCellElement(CellElement oldCellElement, int cellStyleIndex) {
        setOldCellElement(oldCellElement);
        setCellStyleIndex(cellStyleIndex);
    }

    public int getRow() {
        return getOldCellElement().getRow();
    }

    public void setRow(int row) {
        getOldCellElement().setRow(row);
    }

    public int getColumn() {
        return getOldCellElement().getColumn();
    }

    public void setColumn(int column) {
        getOldCellElement().setColumn(column);
    }

    public int getRowSpan() {
        return getOldCellElement().getRowSpan();
    }

    public void setRowSpan(int rowSpan) {
        getOldCellElement().setRowSpan(rowSpan);
    }

    public int getColumnSpan() {
        return getOldCellElement().getColumnSpan();
    }

    public void setColumnSpan(int columnSpan) {
        getOldCellElement().setColumnSpan(columnSpan);
    }

    /**
     * getValue and getHyperlink read the field directly, and the other delegates go through
     * getOldCellElement. With no wrapped cell, all of them throw NullPointerException.
     */
    public Object getValue() {
        return oldCellElement.getValue();
    }

    public void setValue(Object value) {
        getOldCellElement().setValue(value);
    }

    public int getCellStyleIndex() {
        return cellStyleIndex;
    }

    public void setCellStyleIndex(int cellStyleIndex) {
        this.cellStyleIndex = cellStyleIndex;
    }

    public Style getStyle() {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    public void setCellStyle(Style cellStyle) {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    public Hyperlink getHyperlink() {
        return oldCellElement.getHyperlink();
    }

    public void setHyperlink(Hyperlink hyperlink) {
        throw new UnsupportedOperationException("Unsupported method in class CacheCellElement");
    }

    public CellElement getOldCellElement() {
        return oldCellElement;
    }

    public void setOldCellElement(CellElement oldCellElement) {
        this.oldCellElement = oldCellElement;
    }

    /**
     * The wrapped cell is cloned as well, so changing the row, column or value of the copy leaves
     * the original untouched. The style index is copied as is.
     */
    public Object clone() throws CloneNotSupportedException {
        CacheCellElement newCacheCellElement = (CacheCellElement) super.clone();
        if (getOldCellElement() != null) {
            newCacheCellElement.setOldCellElement((CellElement) getOldCellElement().clone());
        }
        return newCacheCellElement;
    }

}
