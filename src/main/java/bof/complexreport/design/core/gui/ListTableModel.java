/*
 * Abstract table model whose rows live in a replaceable list; removeRow deletes one row and tells
 * listening tables to reload everything.
 */
package bof.complexreport.design.core.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class ListTableModel extends AbstractTableModel {
	
	private List list = new ArrayList();

	public void setList(List list) {
		this.list = list;
	}

	public List getList() {
		return list;
	}

	public void removeRow(int index) {
		if (list != null) {
			list.remove(index);
			fireTableDataChanged();
		}
	}
}
