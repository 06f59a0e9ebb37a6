/*
 * Keeps several CellSelection entries for a multiple selection, plus its own edit-cell fields that
 * take the edit range of the most recently added entry. getSimpleCellSelection expands the
 * selected block of each entry into single cells inside a HashSet. Whether overlapping cells
 * collapse into one depends on how SimpleCellSelection defines equality.
 */
package bof.complexreport.cell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * ClassName: CellSelectionList
 * 多重选择 listSelection
 */
public class CellSelectionList implements Cloneable, Serializable {
    /**
     * 当前光标（内容）所在的第一个单元格座标（从0开始）
     */
    private int editColumn = 0;

    /**
     * 当前光标（内容）横向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int editColumnSpan = 1;

    /**
     * 当前光标（内容）所在的第一个单元格座标（从0开始）
     */
    private int editRow = 0;

    /**
     * 当前光标（内容）纵向合并的单元格个数（>=1），当不需要合并时，该值为1
     */
    private int editRowSpan = 1;

    /**
     * 选中的单元格的信息列表
     */
    private ArrayList<CellSelection> list = new ArrayList<>();

    public CellSelectionList() {
    }

    public int getEditColumn() {
        return editColumn;
    }

    public void setEditColumn(int editColumn) {
        this.editColumn = editColumn;
    }

    public int getEditColumnSpan() {
        return editColumnSpan;
    }

    public void setEditColumnSpan(int editColumnSpan) {
        this.editColumnSpan = editColumnSpan;
    }

    public int getEditRow() {
        return editRow;
    }

    public void setEditRow(int editRow) {
        this.editRow = editRow;
    }

    public int getEditRowSpan() {
        return editRowSpan;
    }

    public void setEditRowSpan(int editRowSpan) {
        this.editRowSpan = editRowSpan;
    }

    public ArrayList<CellSelection> getList() {
        return list;
    }

    public void setList(ArrayList<CellSelection> list) {
        // Stores the caller's list reference, and getList returns the live internal list, so
        // changes made through either reference affect this object.
        this.list = list;
    }

    /**
     * 清除当前的所有选中单元格，编辑单元格设置为A1
     */
    public void clear() {
        // Resets the edit cell to (0, 0) with 1x1 spans and empties the existing list object
        // rather than replacing it.
        setEditColumn(0);
        setEditColumnSpan(1);
        setEditRow(0);
        setEditRowSpan(1);
        list.clear();
    }

    /**
     * 添加新的单元格选择类型
     *
     * @param cellSelection 单元格选择类型
     */
    public void addCellSelection(CellSelection cellSelection) {
        // The entry's edit range overwrites the list's own edit fields, so the last entry added
        // decides where editing happens. The entry is stored by reference, not copied.
        setEditColumn(cellSelection.getEditColumn());
        setEditColumnSpan(cellSelection.getEditColumnSpan());
        setEditRow(cellSelection.getEditRow());
        setEditRowSpan(cellSelection.getEditRowSpan());

        list.add(cellSelection);
    }

    protected HashSet<SimpleCellSelection> getSimpleCellSelection() {
        HashSet<SimpleCellSelection> cellSet = new HashSet<SimpleCellSelection>();

        for (CellSelection cellSelection : list) {
            // Walks rows, then the columns within each row. For example, column 1, row 2,
            // columnSpan 2 and rowSpan 3 add six cells (columns 1 to 2, rows 2 to 4), and a span
            // of 0 or less adds none.
            for (int r = cellSelection.getRow(); r < cellSelection.getRow() + cellSelection.getRowSpan(); r++) {
                for (int c = cellSelection.getColumn(); c < cellSelection.getColumn() + cellSelection.getColumnSpan(); c++) {
                    cellSet.add(new SimpleCellSelection(c, r));
                }
            }
        }

        return cellSet;
    }
}
