/*
 * Pairs a column index, which defaults to -1, with an optional CellElement, and supports cloning
 * that copies the cell element as well.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.CellElement;

import java.io.Serializable;

public class GroupFormulaColumnIndex implements Cloneable, Serializable {

    private int columnIndex = -1;

    private CellElement cellElement;

    /**
     * The styleIndex argument is stored as the column index.
     */
    public GroupFormulaColumnIndex(int styleIndex) {
        setColumnIndex(styleIndex);
    }

    public GroupFormulaColumnIndex(CellElement cellElement, int styleIndex) {
        this.cellElement = cellElement;
        setColumnIndex(styleIndex);
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public CellElement getCellElement() {
        return cellElement;
    }

    public void setCellElement(CellElement cellElement) {
        this.cellElement = cellElement;
    }

    /**
     * super.clone copies the index, and the cell element is cloned separately when present, so the
     * copy does not share it with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        GroupFormulaColumnIndex newGroupFormulColumnIndex = (GroupFormulaColumnIndex) super.clone();
        if(cellElement != null) {
        	newGroupFormulColumnIndex.setCellElement((CellElement)cellElement.clone());
        }
        
        return newGroupFormulColumnIndex;
    }
}
