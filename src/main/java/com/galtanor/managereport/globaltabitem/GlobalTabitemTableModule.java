/*
 * Shows the shared tab item list as a two-column editable table. Column 0 is the key and column 1
 * is the name, and every cell can be edited. Edits write straight into the list's objects, so the
 * dialog and the saved data see them at once.
 */
package com.galtanor.managereport.globaltabitem;

import bof.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GlobalTabitemTableModule extends AbstractTableModel {

	private String[] titles = {"名称","别名"};
	
	private Class[] types = {String.class,String.class};
	
	private List<ClientGlobalTabitem> itemList = new ArrayList<ClientGlobalTabitem>();

	/**
	 * The list is kept by reference, not copied, so rows added or removed by the dialog appear on
	 * the next repaint.
	 */
	public GlobalTabitemTableModule(List<ClientGlobalTabitem> itemList){
		this.itemList = itemList;
	}
	
	@Override
	public int getColumnCount() {
		return titles.length;
	}

	@Override
	public int getRowCount() {
		return itemList.size();
	}
	
	@Override
    public Class getColumnClass(int c) {
        return types[c];
    }
	
	@Override
    public String getColumnName(int c) {
        return titles[c];
    }
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(itemList.size() < rowIndex){
			return null;
		}else{
			if(columnIndex == 0){
				return itemList.get(rowIndex).getKey();
			}else{
				return itemList.get(rowIndex).getName();
			}
		}
	}
	
	@Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }
	
	@Override
	public void setValueAt(Object value, int row, int col) {
        if(col == 0){
        	itemList.get(row).setKey(value.toString());
        }else{
        	itemList.get(row).setName(value.toString());
        }
        // An empty name is filled from the key after any edit. For example, typing key "sales" on
        // a new row also sets its name to "sales".
        if(StringUtil.isNullOrEmpty(itemList.get(row).getName())){
        	itemList.get(row).setName(itemList.get(row).getKey());
        }
        fireTableCellUpdated(row, col);
    }

}
