package bof.complexreport.cell.clipboard;

import bof.complexreport.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Copied cell elements of a selection of columnSpan x rowSpan cells, placed relative to the
 * selection's top-left corner.
 */
public class ElementsCopy implements Serializable, Cloneable {
	/**
	 * Width and height of the copied selection in cells; the copied elements lie within it,
	 * relative to its top-left corner.
	 */
	private int columnSpan;
	private int rowSpan;
	private List cellElementList = new ArrayList();

	public ElementsCopy(int columnSpan, int rowSpan) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void addCellElement(CellElement cellElement) {
		cellElementList.add(cellElement);
	}

	public int getCellElementCount() {
		return cellElementList.size();
	}

	public CellElement getCellElement(int index) {
		return (CellElement) cellElementList.get(index);
	}

	/**
	 * Orders the elements row by row, and by column within a row.
	 */
	public void sortElementList() {
		Collections.sort(cellElementList, new Comparator() {
			public int compare(Object o1, Object o2) {
				CellElement c1 = (CellElement) o1, c2 = (CellElement) o2;
				// Row decides the order first; column only breaks ties within the same row.
				return c1.getRow() != c2.getRow() ? c1.getRow() - c2.getRow() : c1.getColumn() - c2.getColumn();
			}
		});
	}

	/**
	 * Clones the elements as well, so each paste puts its own elements into the report.
	 */
	public Object clone() throws CloneNotSupportedException {
		ElementsCopy newCopy = (ElementsCopy) super.clone();
		// super.clone() copies only the list reference, so the clone gets its own list and never
		// shares one with this copy.
		newCopy.cellElementList = new ArrayList();
		for (int i = 0; i < cellElementList.size(); i++) {
			// Each element is cloned as well, so changing a pasted element leaves the clipboard
			// copy as it was.
			newCopy.cellElementList.add(getCellElement(i).clone());
		}
		return newCopy;
	}
}
