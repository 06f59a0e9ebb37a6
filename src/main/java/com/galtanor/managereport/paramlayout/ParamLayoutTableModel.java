/*
 * Swing table model over a list of rows of ParamLayoutCell, held by reference and edited directly
 * by the popup menu. Rows may differ in length, so the column count is the length of the longest
 * row. A read of a covered cell (colspan 0) is redirected to the leading cell of its span, and
 * getColumnSpan reports each cell's colspan. No cell is editable through the table.
 */
package com.galtanor.managereport.paramlayout;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ParamLayoutTableModel extends AbstractTableModel {
	private ArrayList<ArrayList<ParamLayoutCell>> tableData = new ArrayList<ArrayList<ParamLayoutCell>>();
	
	public ParamLayoutTableModel(ArrayList<ArrayList<ParamLayoutCell>> tableData) {
		this.tableData = tableData ;
	}

	@Override
	public int getColumnCount() {
		int columnCount = 0;
		if(tableData.size() != 0) {
			for (ArrayList<ParamLayoutCell> rowList : tableData) {
				if (columnCount < rowList.size()) {
					columnCount = rowList.size();
				}
			}
		}
		return columnCount;
	}

	@Override
	public String getColumnName(int c) {
		return "";
	}

	@Override
	public int getRowCount() {
		return tableData.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A covered cell shows its span's leading cell, so every column of a merged span returns
		// the same object.
		return getValueAtFilter(getVisibleCellOnRow(rowIndex, columnIndex), getVisibleCellOnColumn(rowIndex, columnIndex)) ;
	}
	
	public Object getValueAtFilter(int rowIndex, int columnIndex) {
		// A row index past the end, a null row, or a column past the row's end gives null instead
		// of throwing.
		if(tableData.size() <= rowIndex 
				|| tableData.get(rowIndex) == null
				|| tableData.get(rowIndex).size() <= columnIndex)
			return null ;
		return tableData.get(rowIndex).get(columnIndex) ;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		return false ;
	}
	
	public int getVisibleCellOnRow(int rowIndex, int columnIndex) {
		return rowIndex ;
	}
	
	public int getVisibleCellOnColumn(int rowIndex, int columnIndex) {
		if(tableData.size() <= rowIndex 
				|| tableData.get(rowIndex) == null)
			return columnIndex ;
		
		// Clamps the column to the row's last index, then walks left past null and covered cells.
		// Example: for row [A(2), covered], column 1 or 5 gives 0. An empty row, or a row with no
		// leading cell, falls back to columnIndex.
		int mixCol = tableData.get(rowIndex).size() - 1 < columnIndex ? tableData.get(rowIndex).size() - 1 : columnIndex ;
		for(int c = mixCol ; c >= 0 ; c--) {
			if(tableData.get(rowIndex).get(c) == null
					|| tableData.get(rowIndex).get(c).getColspan() == 0)
				continue ;
			return c ;
		}
		return columnIndex ;
	}
	
	/**
	 * Merging works only along a row, so every row span is 1.
	 */
	public int getRowSpan(int row, int column) {
		return 1;
	}
	
	/**
	 * Returns the cell's colspan, which is 0 for covered cells. A null row or cell, or any
	 * exception such as a column equal to the row size, yields 1.
	 */
	public int getColumnSpan(int row, int column) {
		try {
			if (tableData.get(row) == null || tableData.get(row).size() < column || tableData.get(row).get(column) == null) {
					return 1;
			} else {
				return tableData.get(row).get(column).getColspan();
			} 
		} catch (Exception e) {
			return 1;
		}
	}

	public ArrayList<ArrayList<ParamLayoutCell>> getTableData() {
		return tableData;
	}

	public void setTableData(ArrayList<ArrayList<ParamLayoutCell>> tableData) {
		this.tableData = tableData;
	}
}
