/*
 * Handles drops onto the layout grid. A drop carrying a SimpleParam from the parameter list writes
 * it into the target cell and returns any displaced parameter to the list. A drop carrying a grid
 * [row, column] swaps the contents of the two cells. Both cases resolve merged areas to their
 * anchor cell through getNoNullCell, edit the lists the two table models return, and then fire
 * change events.
 */
package com.galtanor.managereport.paramlayout;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * 参数面板排版的拽动目标
 */
public class ParamLayoutDropTarget implements DropTargetListener {

	JTable table;
	JTable paramListTable;

	public ParamLayoutDropTarget(JTable table, JTable paramListTable) {
		this.table = table;
		this.paramListTable = paramListTable;
		// The DropTarget is attached to the grid only. paramListTable is kept just to update its
		// list after a drop.
		new DropTarget(table, this);
	}

	/********************************************************************************
	 * DropTargetListener的实现
	 ********************************************************************************/
	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	/**
	 * 这里被放置后，要将实现拽动目标的组件对应坐标的对象与拽动源组件对应坐标的对象交换资料
	 */
	@SuppressWarnings("unchecked")
	public void drop(DropTargetDropEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		// Acts on the first flavor the transferable supports, and only for MOVE drops. A drop
		// outside any cell is rejected.
		for (int i = 0; i < flavors.length; i++) {
			if (transferable.isDataFlavorSupported(flavors[i])) {
				Point p = dtde.getLocation();
				int row = table.rowAtPoint(p);
				int col = table.columnAtPoint(p);
				if (row < 0 || col < 0) {
					dtde.rejectDrop();
					return;
				}

				// 移动式放置
				if (dtde.getDropAction() == DnDConstants.ACTION_MOVE) {
					try {
						// 注意！！！！！！！！这里的数据交换只交换对应Transferable里面的资料
						// 取得Transferable中的东西
						Object data = transferable.getTransferData(flavors[i]);
						// 具体的数据交换

						ArrayList list = (ArrayList) data;
						if (list != null && list.size() > 0) {
							ArrayList<ArrayList<ParamLayoutCell>> tableData = ((ParamLayoutTableModel) table
									.getModel()).getTableData();

							ParamLayoutCell targetCell = getNoNullCell(row,
									col, tableData);

							// 从参数列表中拖到表格中
							if (list.get(0) instanceof SimpleParam) {
								// The target's previous content is captured as a SimpleParam, with
								// its full path, before it is overwritten.
								SimpleParam oldSp = new SimpleParam(targetCell
										.getId(), targetCell.getName(),
										ParamLayoutManager
												.getInstance()
												.getParamFullPath(
														targetCell.getId()));

								SimpleParam sp = (SimpleParam) list.get(0);
								targetCell.setId(sp.getId());
								targetCell.setName(sp.getName());
								((ParamLayoutTableModel) table.getModel())
										.fireTableDataChanged();

								// 从表格中移到参数列表中
								ArrayList<SimpleParam> simpleParamList = ((ParamListTableModel) paramListTable
										.getModel()).getParamListData();
								// 如果表格中有东西，则替换值
								if (!oldSp.getId().equals("EMPTY")) {
									// A cell id of EMPTY means the cell held no parameter, so
									// nothing goes back to the list.
									simpleParamList.add(oldSp);
								}
								// The loop returns right after the removal, so the modified list
								// is never iterated again, which would otherwise throw
								// ConcurrentModificationException.
								for (SimpleParam sparam : simpleParamList) {
									if (sp.getId().equals(sparam.getId())) {
										simpleParamList.remove(sparam);
										((ParamListTableModel) paramListTable
												.getModel()).fireTableDataChanged();
										return;
									}
								}
								return;
							} else {
								// Two or more entries that are not a SimpleParam are the [row,
								// column] from the grid drag source. The source cell is resolved
								// to its merged anchor, just like the target.
								if (list.size() > 1) {
									ParamLayoutCell srcCell = getNoNullCell(
											Integer.parseInt(list.get(0)
													.toString()),
											Integer.parseInt(list.get(1)
													.toString()), tableData);
									// 表格中交换数据
									ParamLayoutCell tmpCell = new ParamLayoutCell();
									// The swap goes through a temporary cell because copyContent
									// overwrites. For example, source p1 and target p2 end up as
									// p2 and p1.
									tmpCell.copyContent(srcCell);
									srcCell.copyContent(targetCell);
									targetCell.copyContent(tmpCell);

									((ParamLayoutTableModel) table.getModel())
											.fireTableDataChanged();
									return;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure is rethrown as a RuntimeException carrying its cause.
						throw new RuntimeException("移动参数出错了", e);
					}
				}
			}
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {

	}

	/**
	 * Returns the nearest cell at or left of col with a positive colspan, otherwise the cell at
	 * col. For example, colspans [2, 0, 1] with col 1 return cell 0. Both row and col must lie
	 * inside tableData.
	 */
	public ParamLayoutCell getNoNullCell(int row, int col,
			ArrayList<ArrayList<ParamLayoutCell>> tableData) {
		for (int c = col; c >= 0; c--) {
			if (tableData.get(row).get(c).getColspan() > 0) {
				return tableData.get(row).get(c);
			}
		}
		return tableData.get(row).get(col);
	}
}
