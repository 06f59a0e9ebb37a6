package bof.complexreport.report.core;

import bof.complexreport.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of cells in which at most one element covers a given start or end column, as kept by
 * addCellElement.
 */
public class CellElementRow implements Cloneable,Serializable {

	private List cellElementList = null;

	public CellElementRow() {
		this.cellElementList = new ArrayList();
	}

	/**
	 * 向CellElement行中添加CellElement对象
	 */
	public void addCellElement(CellElement cellElement) {
		CellElement tmpCellElement = null;
		int column = cellElement.getColumn();
		int columnWidth = cellElement.getColumnSpan();
		int tmpCol;
		int tmpColumnWidth;
		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			tmpCellElement = (CellElement) cellElementList.get(i);
			tmpCol = tmpCellElement.getColumn();
			tmpColumnWidth = tmpCellElement.getColumnSpan();
			// An existing element is dropped when its column range overlaps the new element's
			// column range. Example: one at column 2 spanning 3 covers 2 to 4, so adding at
			// column 3 removes it.
			if ((column >= tmpCol && column < tmpCol + tmpColumnWidth) || column + columnWidth - 1 >= tmpCol && column + columnWidth
                    - 1 < tmpCol + tmpColumnWidth || tmpCol >= column && tmpCol < column + columnWidth) {
				cellElementList.remove(i);
			}
		}
		// The new element is appended last, so list order is insertion order, not column order.
		cellElementList.add(cellElement);
	}

	/**
	 * 删除某位置的 CellElement，返回被删除的 CellElement 对象
	 * 
	 * @return CellElement
	 */
	public CellElement removeCellElement(int index) {
		return (CellElement) cellElementList.remove(index);
	}

	/**
	 * 删除指定的 CellElement 对象，返回是否移除成功
	 * 
	 * @return boolean
	 */
	public boolean removeCellElement(CellElement cellElement) {
		return cellElementList.remove(cellElement);
	}
	
	/**
	 * 移除所有 CellElement 对象
	 */
	public void clear() {
		cellElementList.clear();
	}
	
	/**
	 * 获得指定位置的CellElement
	 * 
	 * @param index
	 *            位置
	 * @return CellElement
	 */
	public CellElement getCellElement(int index){
		return (CellElement)this.cellElementList.get(index);
	}
	
	/**
	 * 返回cellElementList的Size
	 * 
	 * @return int
	 */
	public int count(){
		return this.cellElementList.size();
	}

    public Object clone() throws CloneNotSupportedException {
        CellElementRow newTableRow = (CellElementRow) super.clone();
        List newCellElementList = new ArrayList();
        // Every cell is cloned, so the copy shares no cell with the original.
        for (int i = 0; i < count(); i++) {
            newCellElementList.add(getCellElement(i).clone());
        }
        newTableRow.cellElementList = newCellElementList;
        return newTableRow;
    }

    public int hashCode() {
        return -1;
    }
}
