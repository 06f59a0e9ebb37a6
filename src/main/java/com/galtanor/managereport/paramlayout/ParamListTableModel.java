/*
 * Two-column table model that lists SimpleParam entries by name and path. The popup menu appends
 * to its list when parameters leave the layout grid.
 */
package com.galtanor.managereport.paramlayout;

import bof.util.StringUtil;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ParamListTableModel extends AbstractTableModel {
	private ArrayList<SimpleParam> paramListData = new ArrayList<SimpleParam>();
	
	public ParamListTableModel(ArrayList<SimpleParam> paramListData) {
		this.paramListData = paramListData ;
	}
	
	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int c) {
		switch(c) {
		case 0 : return "参数名称" ;
		case 1 : return "路径" ;
		default : return "未知列" ;
		}
	}

	@Override
	public int getRowCount() {
		return paramListData.size() ;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A row index past the end gives null.
		if(paramListData.size() <= rowIndex)
			return null ;
		
		switch(columnIndex) {
			case 0 : return paramListData.get(rowIndex).getName() ;
			// The path column falls back to the id when the path is null or empty.
			case 1 : return StringUtil.isNullOrEmpty(paramListData.get(rowIndex).getPath())
					? paramListData.get(rowIndex).getId() : paramListData.get(rowIndex).getPath() ;
			default : return null ;
		}
	}

	/**
	 * Returns the live list; callers that change it must fire a table event themselves.
	 */
	public ArrayList<SimpleParam> getParamListData() {
		return paramListData;
	}
}
