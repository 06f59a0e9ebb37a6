/*
 * Describes a grid selection as two rectangles: the edit (cursor) cell with its merge spans, and
 * the selected block given by a start column, a start row and their spans. The shorter
 * constructors all chain to the eight-argument one and fill 1 for any span they omit. contains
 * tests only the selected block, equals compares all eight fields, and clone copies them. The list
 * class and the header components read these values to expand selections and highlight header
 * cells.
 */
package bof.complexreport.cell;

import bof.complexreport.report.core.ReportUtils;

import java.io.Serializable;

/**
 *
 * CellSelection
 *
 * 单元格选中的信息
 */
public class CellSelection implements Cloneable, Serializable {

    /**
     * 当前光标（内容）所在的第一个单元格座标（从0开始）
     */
    private int editColumn = 0;

    /**
     * 当前光标（内容）所在的第一个单元格座标（从0开始）
     */
    private int editRow = 0;

    /**
     * 当前光标（内容）横向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int editColumnSpan = 1;

    /**
     * 当前光标（内容）纵向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int editRowSpan = 1;

    /**
     * 当前选中的第一个单元格座标（从0开始）
     */
    private int column = 0;

    /**
     * 当前选中的第一个单元格座标（从0开始）
     */
    private int row = 0;

    /**
     * 当前选中横向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int columnSpan = 1;

    /**
     * 当前选中纵向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int rowSpan = 1;

    public CellSelection() {
    }

    public CellSelection(int editColumn, int editRow) {
        // Single-cell form: (2, 3) gives an edit cell at (2, 3) and a 1x1 selected block at the
        // same cell.
        this(editColumn, editRow, editColumn, editRow);
    }

    public CellSelection(int editColumn, int editRow, int startColumn, int startRow) {
        // Both the edit cell and the selected block get spans of 1.
        this(editColumn, editRow, 1, 1, startColumn, startRow, 1, 1);
    }

    public CellSelection(int editColumn, int editRow, int startColumn, int startRow, int columnSpan, int rowSpan) {
        // Only the selected block takes the given spans, and the edit cell stays 1x1. For example,
        // (0, 0, 0, 0, 3, 2) edits (0, 0) and selects a block 3 columns wide and 2 rows tall
        // starting at (0, 0).
        this(editColumn, editRow, 1, 1, startColumn, startRow, columnSpan, rowSpan);
    }

    /**
     * Stores every value as given. It does not check that spans are at least 1 or that the edit
     * cell lies inside the selected block.
     */
    public CellSelection(int editColumn, int editRow, int editColumnSpan, int editRowSpan, int column, int row, int columnSpan, int rowSpan) {
        this.editColumn = editColumn;
        this.editRow = editRow;
        this.editColumnSpan = editColumnSpan;
        this.editRowSpan = editRowSpan;
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public int getEditColumn() {
        return editColumn;
    }

    public void setEditColumn(int editColumn) {
        this.editColumn = editColumn;
    }

    public int getEditRow() {
        return editRow;
    }

    public void setEditRow(int editRow) {
        this.editRow = editRow;
    }

    public int getEditColumnSpan() {
        return editColumnSpan;
    }

    public void setEditColumnSpan(int editColumnSpan) {
        this.editColumnSpan = editColumnSpan;
    }

    public int getEditRowSpan() {
        return editRowSpan;
    }

    public void setEditRowSpan(int editRowSpan) {
        this.editRowSpan = editRowSpan;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /**
     * 判断是否包换该单元格
     *
     * @param cColumn 单元格的 column
     * @param cRow    单元格的 row
     * @return boolean
     */
    public boolean contains(int cColumn, int cRow) {
        // Tests the cell against the selected block (column, row and spans), not against the edit
        // range; the boundary rule is defined in ReportUtils.contains.
        return ReportUtils.contains(column, row, columnSpan, rowSpan, cColumn, cRow);
    }

    /**
     * 判断内容是否相等
     *
     * @param obj 要判断的对象
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        // Subclass instances pass the instanceof check. A null argument fails it and returns
        // false.
        if (obj instanceof CellSelection) {
            CellSelection cellSelection = (CellSelection) obj;
            if (cellSelection.getEditColumn() == getEditColumn() &&
                    cellSelection.getEditRow() == getEditRow() &&
                    cellSelection.getEditColumnSpan() == getEditColumnSpan() &&
                    cellSelection.getEditRowSpan() == getEditRowSpan() &&
                    cellSelection.getColumn() == getColumn() &&
                    cellSelection.getRow() == getRow() &&
                    cellSelection.getColumnSpan() == getColumnSpan() &&
                    cellSelection.getRowSpan() == getRowSpan()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置 编辑单元格的坐标及合并单元格数
     *
     * @param editColumn     当前光标（内容）所在的第一个单元格座标（从0开始）
     * @param editRow        当前光标（内容）所在的第一个单元格座标（从0开始）
     * @param editColumnSpan 当前光标（内容）横向合并的单元格个数（>=1），当不需要合并时，该值为1
     * @param editRowSpan    当前光标（内容）纵向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    public void setEditRange(int editColumn, int editRow, int editColumnSpan, int editRowSpan) {
        // Changes only the edit cell and its spans and leaves the selected block as it is, so
        // callers must keep the two consistent themselves.
        this.editColumn = editColumn;
        this.editRow = editRow;
        this.editColumnSpan = editColumnSpan;
        this.editRowSpan = editRowSpan;
    }

    /**
     * 设置 选中单元格的坐标及合并单元格数
     *
     * @param column     当前选中的第一个单元格座标（从0开始）
     * @param row        当前选中的第一个单元格座标（从0开始）
     * @param columnSpan 当前选中横向合并的单元格个数（>=1），当不需要合并时，该值为1
     * @param rowSpan    当前选中纵向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    public void setRange(int column, int row, int columnSpan, int rowSpan) {
        // Counterpart of setEditRange for the selected block; the edit cell is left unchanged.
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    /**
     * @return Object
     * @throws CloneNotSupportedException 克隆时抛出的异常
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the eight int fields, so the copy shares no mutable state with the
        // original. The exception cannot occur because the class implements Cloneable.
        return super.clone();
    }

    /**
     * 内容转字符串
     *
     * @return the String
     */
    @Override
    public String toString() {
        // A default-constructed selection prints as
        // CellSelection[editColumn=0,editRow=0,editColumnSpan=1,editRowSpan=1][column=0,row=0,columnSpan=1,rowSpan=1].
        StringBuffer stringBuffer = new StringBuffer("CellSelection");
        stringBuffer.append("[editColumn=" + getEditColumn() + ",editRow=" + getEditRow() + ",editColumnSpan=" + getEditColumnSpan() + ",editRowSpan=" + getEditRowSpan() + "]");
        stringBuffer.append("[column=" + getColumn() + ",row=" + getRow() + ",columnSpan=" + getColumnSpan() + ",rowSpan=" + getRowSpan() + "]");
        return stringBuffer.toString();
    }
}
