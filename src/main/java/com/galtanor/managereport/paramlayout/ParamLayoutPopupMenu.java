/*
 * Context menu for the parameter layout grid that edits the grid's rows of ParamLayoutCell in
 * place: it inserts and deletes rows and columns, merges and splits cells along a row, and clears
 * parameters. A cell with colspan 0 is covered by the nearest cell to its left with a nonzero
 * colspan, which leads that merged span. Each action reads the first selected row and column from
 * the CTable and edits the list held by the layout model. Most actions then clear the selection
 * and fire a model event so the table repaints. Parameters removed from the grid go back into the
 * separate parameter list table through updateSimpleParamList.
 */
package com.galtanor.managereport.paramlayout;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.config.DesignerConfigManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ParamLayoutPopupMenu extends JPopupMenu {
	private CTable ctable;
	private JTable paramListTable;
	private JMenu insertPopupMenu;
	private JMenu deletePopupMenu;
	
	private PLInsertRowAction insertRowAction = new PLInsertRowAction();
	private PLInsertColumnAction insertColumnAction = new PLInsertColumnAction();
	private PLDeleteRowAction deleteRowAction = new PLDeleteRowAction();
	private PLDeleteColumnAction deleteColumnAction = new PLDeleteColumnAction();
	private PLDeleteParamAction deleteParamAction = new PLDeleteParamAction();
	private PLMergeCellAction mergeCellAction = new PLMergeCellAction();
	private PLUnmergeCellAction unmergeCellAction = new PLUnmergeCellAction();
	
	public ParamLayoutPopupMenu(CTable ctable, JTable paramListTable) {
		this.ctable = ctable;
		this.paramListTable = paramListTable;
		insertPopupMenu = new JMenu("插入");
		deletePopupMenu = new JMenu("删除");
	}

	/**
	 * Fills the two submenus and the popup with the action items, then shows the popup over the
	 * grid table one pixel up and left of the mouse point.
	 */
	public void showMenu(MouseEvent e) {
		insertPopupMenu.add(insertRowAction.getMenuItem());
		insertPopupMenu.add(insertColumnAction.getMenuItem());
		deletePopupMenu.add(deleteRowAction.getMenuItem());
		deletePopupMenu.add(deleteColumnAction.getMenuItem());
		
		add(mergeCellAction.getMenuItem());
		add(unmergeCellAction.getMenuItem());
		add(insertPopupMenu);
		add(deletePopupMenu);
		add(deleteParamAction.getMenuItem());
		GUICoreUtils.showPopupMenu(this, ctable, e.getX() - 1, e.getY() - 1);
	}

	public CTable getCtable() {
		return ctable;
	}

	class PLInsertRowAction extends UpdateAction {

		public PLInsertRowAction() {
			this.setName(Inter.getLocText("插入行"));
		}

		// 在选中行的位置插入一行空单元格
		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0)
				return;

			ArrayList<ParamLayoutCell> rowsList = new ArrayList<ParamLayoutCell>();
			// A new row is as wide as the first row, or 0 when the table or the first row is
			// empty; the nested check reduces to tableData.get(0).size().
			int size = tableData.size() == 0 ? 0
					: tableData.get(0).size() == 0 ? 0 : tableData.get(0)
							.size();
			while (size > 0) {
				rowsList.add(new ParamLayoutCell());
				size--;
			}
			// Adding at the first selected row's index pushes that row and every row below it down
			// by one, so the blank row appears above the selection.
			tableData.add(rows[0], rowsList);
			ctable.clearSelection();
			((ParamLayoutTableModel)ctable.getModel()).fireTableDataChanged();
		}
	}

	class PLInsertColumnAction extends UpdateAction {
		public PLInsertColumnAction() {
			this.setName(Inter.getLocText("插入列"));
		}

		// 在选择的列的左边插入新的列。
		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0)
				return;

			// Moves the insert point to the leading cell of the merged span the selected cell lies
			// in, so in the selected row the new column goes left of the whole span.
			columns[0] = getMergeCellTheMixColumn(rows[0], columns[0]);

			for (int r = 0; r < tableData.size(); r++) {
				// For each row, a leading cell at the insert point simply gets a fresh cell before
				// it. A covered cell means this row's span crosses the point, so the span's
				// leading cell grows by one and the cell built with (1, 0) is inserted inside the
				// span. Example: [A(2), covered, B(1)] at column 1 gives A colspan 3, with the new
				// cell at index 1.
				if (tableData.get(r).get(columns[0]).getColspan() != 0)
					tableData.get(r).add(columns[0], new ParamLayoutCell());
				else {
					int mixCol = getMergeCellTheMixColumn(r, columns[0]);
					tableData.get(r).get(mixCol)
							.setColspan(tableData.get(r).get(mixCol).getColspan() + 1);
					tableData.get(r).add(columns[0], new ParamLayoutCell(1, 0));
				}
			}
			
			// A structure event is fired rather than a data event, because the column count
			// changes.
			ctable.clearSelection();
			((ParamLayoutTableModel)ctable.getModel()).fireTableStructureChanged();
		}
	}

	class PLDeleteRowAction extends UpdateAction {
		public PLDeleteRowAction() {
			this.setName(Inter.getLocText("删除行"));
		}

		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0)
				return;

			// Deleting the last remaining row is refused with a warning.
			if (tableData.size() == 1) {
				DesignerConfigManager designerConfigManager = DesignerConfigManager
						.getDesignerConfigManager();
				JOptionPane.showMessageDialog(ctable, "表格至少要保留一行",
						designerConfigManager.getProductName(),
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			// Each cell of the row goes through updateSimpleParamList before the row is removed,
			// so its parameter reappears in the parameter list.
			if (tableData.size() > rows[0]) {
				ArrayList<ParamLayoutCell> rowParam = tableData.get(rows[0]) ;
				for(ParamLayoutCell p : rowParam) {
					updateSimpleParamList(p);
				}
				tableData.remove(rows[0]);
			}
			ctable.clearSelection();
			((ParamLayoutTableModel)ctable.getModel()).fireTableDataChanged();
		}
	}

	class PLDeleteColumnAction extends UpdateAction {
		public PLDeleteColumnAction() {
			this.setName(Inter.getLocText("删除列"));
		}

		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0)
				return;

			// The column count is judged by the first row only; with one column left, the delete
			// is refused.
			if (tableData.get(0).size() == 1) {
				DesignerConfigManager designerConfigManager = DesignerConfigManager
						.getDesignerConfigManager();
				JOptionPane.showMessageDialog(ctable, "表格至少要保留一列",
						designerConfigManager.getProductName(),
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			for (int r = 0; r < tableData.size(); r++) {
				// A covered cell is dropped and its span shrinks: the walk left finds the first
				// nonzero colspan and lowers it by one, but never below 1. Covered cells are not
				// passed to updateSimpleParamList in this branch.
				if (tableData.get(r).get(columns[0]).getColspan() == 0) {
					tableData.get(r).remove(columns[0]);
					for (int c = columns[0] - 1; c >= 0; c--) {
						if (tableData.get(r).get(c).getColspan() != 0) {
							if (tableData.get(r).get(c).getColspan() > 1)
								tableData.get(r).get(c)
										.setColspan(tableData.get(r).get(c).getColspan() - 1);
							break;
						}
					}
				} else {
					// A leading cell whose span continues keeps its content: the covered cell
					// after it is removed instead, and its colspan drops by one. Example: deleting
					// column 0 from [A(2), covered, B(1)] gives [A(1), B(1)]. Otherwise the cell
					// itself is removed after its parameter is returned to the list.
					if (tableData.get(r).size() > columns[0] + 1
							&& tableData.get(r).get(columns[0] + 1).getColspan() == 0) {
						updateSimpleParamList(tableData.get(r).get(columns[0] + 1));
						tableData.get(r).remove(columns[0] + 1);
						tableData.get(r).get(columns[0]).setColspan(tableData.get(r).get(columns[0]).getColspan() - 1);
					} else {
						updateSimpleParamList(tableData.get(r).get(columns[0]));
						tableData.get(r).remove(columns[0]);
					}
				}
			}
			ctable.clearSelection();
			((ParamLayoutTableModel)ctable.getModel()).fireTableStructureChanged();
		}

	}

	class PLDeleteParamAction extends UpdateAction {
		public PLDeleteParamAction() {
			this.setName(Inter.getLocText("删除参数"));
		}

		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if (rows.length == 0 || columns.length == 0)
				return;
			
			// Covers the whole merged span in the selected row, from its leading cell to its last
			// covered cell, returning each parameter to the list and then clearing the cell.
			int mix = getMergeCellTheMixColumn(rows[0], columns[0]);
			int max = getMergeCellTheMaxColumn(rows[0], columns[0]);

			for (int l = mix; l <= max; l++) {
				updateSimpleParamList(tableData.get(rows[0]).get(l));
				tableData.get(rows[0]).get(l).clearContent();
			}
		}
	}

	class PLMergeCellAction extends UpdateAction {
		public PLMergeCellAction() {
			this.setName(Inter.getLocText("合并单元格"));
		}

		public void actionPerformed(ActionEvent e) {
			DesignerConfigManager designerConfigManager = DesignerConfigManager
					.getDesignerConfigManager();
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			// Only a single-row selection is merged; a multi-row selection skips the merge and
			// gets the warning at the end.
			if (rows != null && rows.length == 1
					&& columns != null && columns.length > 0) {
				int mix = getMergeCellTheMixColumn(rows[0], columns[0]);
				// The right edge starts at the last selected column and is pushed past any covered
				// cells after it, so a merged span is never cut in half.
				int max = columns[columns.length - 1];
				// 处理原来是合并过的单元格情况
				while (max + 1 < tableData.get(rows[0]).size()
						&& tableData.get(rows[0]).get(max + 1).getColspan() == 0)
					max++;

				// Looks for content in any cell after the leading one; null cells and cells whose
				// id is EMPTY do not count.
				boolean multi = false;
				for (int cl = mix + 1; cl <= max; cl++) {
					if (tableData.get(rows[0]).get(cl) == null
							|| "EMPTY".equals(tableData.get(rows[0]).get(cl)
									.getId()))
						continue;

					multi = true;
					break;
				}

				// 如果合并的单元格包含多个数据，那么弹出选择窗口
				if (multi)
					if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(ctable,
							"选择的区域包含多个数据，合并单元格后将只保留左上值数据",
							designerConfigManager.getProductName(),
							JOptionPane.YES_NO_OPTION)) {
						// Declining the confirm dialog leaves the data untouched and only clears
						// the selection.
						ctable.clearSelection();
						return;
					}

				// Example: in row [X(1), A(2), covered, B(1)] with columns 0..1 selected, mix is 0
				// and max becomes 2 once the covered cell is absorbed. A sets multi, and on
				// confirm X gets colspan 3 while cells 1 and 2 are returned to the list and
				// cleared.
				tableData.get(rows[0]).get(mix).setColspan(max - mix + 1);
				for (int l = mix + 1; l <= max; l++) {
					updateSimpleParamList(tableData.get(rows[0]).get(l));
					tableData.get(rows[0]).get(l).clear();
				}
			}
			ctable.clearSelection();
			((ParamLayoutTableModel)ctable.getModel()).fireTableDataChanged();
			// The warning is shown after the refresh, so a vertical selection is still cleared.
			if (rows != null && rows.length > 1)
				JOptionPane.showMessageDialog(ctable, "不能纵向合并单元格",
						designerConfigManager.getProductName(),
						JOptionPane.WARNING_MESSAGE);
		}
	}

	class PLUnmergeCellAction extends UpdateAction {
		public PLUnmergeCellAction() {
			this.setName(Inter.getLocText("拆分单元格"));
		}

		public void actionPerformed(ActionEvent e) {
			ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData() ;
			int[] rows = ctable.getSelectedRows();
			int[] columns = ctable.getSelectedColumns();
			if(rows.length == 0 || columns.length == 0)
				return;
			
			int mix = getMergeCellTheMixColumn(rows[0], columns[0]);
			int max = getMergeCellTheMaxColumn(rows[0], columns[0]);

			// Every cell of the span, the leading one included, gets colspan 1, so covered cells
			// become standalone cells again; their contents are not touched.
			for (int c = mix; c <= max; c++) {
				tableData.get(rows[0]).get(c).setColspan(1);
			}
			
			ctable.clearSelection();
			((ParamLayoutTableModel) ctable.getModel()).fireTableDataChanged();
		}
	}

	/**
	 * Walks right while the next cell is covered (colspan 0) and returns the span's last column;
	 * it stops at the row's end.
	 */
	public int getMergeCellTheMaxColumn(int selectRow, int selectColumn) {
		ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
		int maxCol = selectColumn;
		while (maxCol + 1 < tableData.get(selectRow).size()
				&& tableData.get(selectRow).get(maxCol + 1).getColspan() == 0) {
			maxCol++;
		}
		return maxCol;
	}

	/**
	 * Walks left while the current cell is covered and returns the span's leading column, stopping
	 * at 0. Example: in [A(3), covered, covered], column 2 gives 0.
	 */
	public int getMergeCellTheMixColumn(int selectRow, int selectColumn) {
		ArrayList<ArrayList<ParamLayoutCell>> tableData = getTableData();
		int mix = selectColumn;
		while (mix > 0 && tableData.get(selectRow).get(mix).getColspan() == 0) {
			mix--;
		}
		return mix;
	}
	
	/**
	 * Returns the model's own list, so the actions edit the grid in place.
	 */
	private ArrayList<ArrayList<ParamLayoutCell>> getTableData() {
		return ((ParamLayoutTableModel)ctable.getModel()).getTableData() ;
	}
	
	/**
	 * Linear search of the parameter list by id; returns null when the list is null or no id
	 * matches.
	 */
	private SimpleParam getSimpleParam(String simpleName) {
		ArrayList<SimpleParam> simpleParamList = ((ParamListTableModel)paramListTable.getModel()).getParamListData() ;
		if(simpleParamList != null) {
			for(SimpleParam simpleParam : simpleParamList) {
				if(simpleParam.getId().equals(simpleName))
					return simpleParam ;
			}
		}
		return null ;
	}
	
	private void updateSimpleParamList(ParamLayoutCell plCell) {
		// Cells without a parameter, either null or with id EMPTY, are skipped.
		if(plCell == null || plCell.getId().equals("EMPTY"))
			return ;
		
		// A parameter already in the list with the same id is not added again, so duplicates by id
		// do not build up. A new entry takes its full path from ParamLayoutManager, and the list
		// table is refreshed either way.
		SimpleParam sp = getSimpleParam(plCell.getId()) ;
		if(sp == null)
			((ParamListTableModel)paramListTable.getModel()).getParamListData().add(new SimpleParam(plCell.getId(), plCell.getName(), ParamLayoutManager.getInstance().getParamFullPath(plCell.getId()))) ;
		((ParamListTableModel)paramListTable.getModel()).fireTableDataChanged() ;
	}

}
