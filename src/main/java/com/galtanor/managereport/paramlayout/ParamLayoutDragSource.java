/*
 * Starts drags from the layout grid and from the parameter list. A grid drag transfers the [row,
 * column] of the dragged cell, and a list drag transfers the selected SimpleParam.
 * ParamLayoutDropTarget tells the two apart by the type of the first element. The
 * DragSourceListener callbacks do nothing, so all changes happen at the drop target.
 */
package com.galtanor.managereport.paramlayout;

import bof.complexreport.design.core.dnd.ArrayListTransferable;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * 参数面板排版的拽动源
 */
public class ParamLayoutDragSource implements DragSourceListener,
		DragGestureListener {

	private DragSource source;

	/**
	 * Each instance owns one DragSource. The recognizer calls dragGestureRecognized when a drag
	 * with the given actions starts on comp.
	 */
	public ParamLayoutDragSource(JComponent comp, int actions) {
		source = new DragSource();
		source.createDefaultDragGestureRecognizer(comp, actions, this);
	}

	/******************** DragGestureListener接口的实现 ********************/
	public void dragGestureRecognized(DragGestureEvent dge) {
		Component comp = dge.getComponent();
		// CTable is tested before JTable because CTable is itself a JTable and would otherwise
		// fall into the list branch.
		if (comp instanceof CTable) {
			CTable table = (CTable) comp;

			int[] rows = table.getSelectedRows();
			int[] columns = table.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0) {
				return;
			}

			ArrayList<Object> list = new ArrayList<Object>();
			ArrayList<ArrayList<ParamLayoutCell>> tableData = ((ParamLayoutTableModel) table
					.getModel()).getTableData();

			// 如果有合并过的单元格，取第一个合并单元格的列坐标
			int cl = columns[0];
			// Walks left from the first selected column to the nearest cell with a positive
			// colspan, so a drag from inside a merged area reports the merged cell's column. For
			// example, colspans [2, 0] with column 1 selected give column 0. If no such cell
			// exists, the selected column is kept.
			for (int i = columns[0]; i >= 0; i--) {
				if (tableData.get(rows[0]).get(i).getColspan() > 0) {
					cl = i;
					break;
				}
			}

			// Only the first selected row and the resolved column are sent, as Integers.
			list.add(rows[0]);
			list.add(cl);

			source.startDrag(dge, DragSource.DefaultLinkDrop,
					new ArrayListTransferable(list), this);
		} else if (comp instanceof JTable) {
			JTable table = (JTable) comp;
			// Only a table backed by ParamListTableModel starts a drag, and the parameter in the
			// first selected row is the payload.
			if (table.getModel() instanceof ParamListTableModel) {
				ArrayList<SimpleParam> paramListData = ((ParamListTableModel) table
						.getModel()).getParamListData();

				int[] rows = table.getSelectedRows();
				if (rows.length == 0) {
					return;
				}
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(paramListData.get(rows[0]));
				source.startDrag(dge, DragSource.DefaultLinkDrop,
						new ArrayListTransferable(list), this);
			}
		}
	}

	/******************** DragSourceListener接口的实现 ********************/
	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

}
