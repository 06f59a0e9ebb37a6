/*
 * Shows an ordered list of hot-Reportlet parameters in a read-only three-column table with Add,
 * Remove, Edit, Move Up and Move Down buttons. One list instance, parameterList, is shared by the
 * pane and its table model, so each button handler changes the list in place, calls
 * fireTableDataChanged to redraw, and reselects the affected row. Add and Edit open a modal
 * ReportletParameterDialog, populate it, and on OK_OPTION store the parameter returned by update.
 * getParameterList hands out that same live list.
 */
package bof.complexreport.design.gui2.chart.hotHyperlink;

import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The ParametersTable, which contains a list of Parameter.
 */
public class ReportletParameterViewPane extends JPanel {

		private Chart chart;

		/**
		 * Passed on to every dialog opened by Add and Edit.
		 */
		private boolean isSupportCurrentValueEditor;

		protected JTable parametersTable = new JTable();

		/**
		 * Reads rows straight from the list it is given; the initial empty ArrayList is replaced
		 * by the constructor argument.
		 */
		class ParameterTableModel extends AbstractTableModel {
			String[] columnNames = { Inter.getLocText("Name"),
									 Inter.getLocText("Type"),
									 Inter.getLocText("Value")  };

			private List parameterList = new ArrayList();

			public ParameterTableModel(List parameterList) {
				this.parameterList = parameterList;
			}

			@Override
			public String getColumnName(int col) {
				return columnNames[col];
			}

			public int getColumnCount() {
				return columnNames.length;
			}

			public int getRowCount() {
				return parameterList.size();
			}

			/**
			 * Rows that are not a ReportletParameter give null in every column. The Type column
			 * maps the code to its display name; the Value column formats a Date with the
			 * context's default date format, shows other values as they are, and shows null as an
			 * empty string.
			 */
			public Object getValueAt(int row, int col) {
				Object obj = parameterList.get(row);
				if (obj instanceof ReportletParameter) {
					ReportletParameter queryParameter = (ReportletParameter) obj;
					if (col == 0) {
						return queryParameter.getName();
					} else if (col == 1) {
						return DesignUtils.parameterTypeToString(queryParameter.getType());
					} else if (col == 2) {
						Object value = queryParameter.getValue();
						if (value != null) {
							if (value instanceof Date) {
								FRContext frContext = FRContext.getFRContext();
							    DefaultValues defaultValues = frContext.getDefaultValues();
								return defaultValues.getDateFormat().format((Date) value);
							}
							return value;
						}
						return "";
					}
				}
				return null;
			}

			/**
			 * Cells are never edited in place; every change goes through the dialog.
			 */
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		}


		/**
		 * Swaps the selected row with the next one and moves the selection along; for example,
		 * with 3 rows and row 1 selected, 1 < 2 passes, rows 1 and 2 swap and row 2 is selected.
		 * No selection (-1) or the last row does nothing.
		 */
		public class MoveDownActionListener implements ActionListener {
			public void actionPerformed(ActionEvent evt) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0 && row < parameterList.size() - 1) {
					Object tempObj = parameterList.get(row);
					parameterList.set(row, parameterList.get(row + 1));
					parameterList.set(row + 1, tempObj);
					((AbstractTableModel) parametersTable.getModel())
							.fireTableDataChanged();
					parametersTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
				}
			}
		}

		/**
		 * Mirror of move down: with row 0 or no selection nothing happens.
		 */
		public class MoveUpActionListener implements ActionListener {
			public void actionPerformed(ActionEvent evt) {
				int row = parametersTable.getSelectedRow();
				if (row >= 1 && row < parameterList.size()) {
					Object tempObj = parameterList.get(row);
					parameterList.set(row, parameterList.get(row - 1));
					parameterList.set(row - 1, tempObj);
					((AbstractTableModel) parametersTable.getModel())
							.fireTableDataChanged();
					parametersTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
				}
			}
		}

		/**
		 * setVisible blocks because the dialog is modal, so getReturnValue is read after it
		 * closes. On OK the row is replaced by the new object from update rather than changed in
		 * place; any other result keeps the row.
		 */
		public class EditActionListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0 && row < parameterList.size()) {
					ReportletParameter reportletParameter = (ReportletParameter)parameterList.get(row);
					ReportletParameterDialog reportletParameterDialog = ReportletParameterDialog.showWindow(
							SwingUtilities.getWindowAncestor(ReportletParameterViewPane.this), isSupportCurrentValueEditor);
					reportletParameterDialog.populate(reportletParameter);

					reportletParameterDialog.setVisible(true);

					int returnValue = reportletParameterDialog.getReturnValue();

					if (returnValue == JOptionPane.OK_OPTION) {
						parameterList.set(row, reportletParameterDialog.update());
						((AbstractTableModel) ReportletParameterViewPane.this.parametersTable
								.getModel()).fireTableDataChanged();
						parametersTable.getSelectionModel().setSelectionInterval(row, row);
					}
				}
			}
		}

		/**
		 * After removal the selection stays on the same index, now the following row, or moves up
		 * one if the last row went; for example, removing row 2 of 3 leaves 2 rows and selects row
		 * 1. An emptied table gets no selection.
		 */
		public class RemoveActionListener implements ActionListener {
			public void actionPerformed(ActionEvent evt) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0 && row < parameterList.size()) {
					parameterList.remove(row);
					((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
					
					if (parametersTable.getRowCount() > 0 && row >= 0) {
						if (parametersTable.getRowCount() > row) {
							// 选择后一个可编辑的选项
							parametersTable.getSelectionModel().setSelectionInterval(row,row);
						} else if (row > 0){
							parametersTable.getSelectionModel().setSelectionInterval(row-1, row-1);
						}
					}
				}
			}
		}

		/**
		 * Starts the dialog from a fresh ReportletParameter; on OK the result is appended and the
		 * new last row is selected, otherwise the list is unchanged.
		 */
		public class AddActionListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				ReportletParameter reportletParameter = new ReportletParameter();
				ReportletParameterDialog reportletParameterDialog = ReportletParameterDialog.showWindow(
						SwingUtilities.getWindowAncestor(ReportletParameterViewPane.this), isSupportCurrentValueEditor);

				reportletParameterDialog.populate(reportletParameter);
				reportletParameterDialog.setVisible(true);
				int returnValue = reportletParameterDialog.getReturnValue();

				if (returnValue == JOptionPane.OK_OPTION) {
					parameterList.add(reportletParameterDialog.update());
					((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
					parametersTable.getSelectionModel().setSelectionInterval(
							parameterList.size()-1, parameterList.size()-1);
				}
			}
		}

		/**
		 * Declared after the inner classes, but as an instance field initializer it is set before
		 * the constructor body hands it to the table model.
		 */
		private List parameterList = new ArrayList();

		public ReportletParameterViewPane(Chart chart) {
			this(chart, true);
		}

		public ReportletParameterViewPane(Chart chart, boolean isSupportCurrentValueEditor) {
			this.chart = chart;
			this.isSupportCurrentValueEditor = isSupportCurrentValueEditor;
			this.setLayout(new BorderLayout(4, 2));
			parametersTable.setModel(new ParameterTableModel(parameterList));
			// Single selection, so every handler acts only on getSelectedRow.
			parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
			parametersTable.setShowHorizontalLines(true);
			this.add(new JScrollPane(parametersTable), BorderLayout.CENTER);
			
			JPanel rightPane = new JPanel();
			this.add(rightPane, BorderLayout.EAST);
			rightPane.setLayout(LayoutFactory.createBorderLayout());
			
			JPanel controlPane = new JPanel();
			rightPane.add(controlPane, BorderLayout.NORTH);
			// Five rows, one per button, in the order they are added below.
			controlPane.setLayout(new GridLayout(5, 1, 0, 2));
			
			// 增加 添加 按钮
			JButton addButton = new JButton(Inter.getLocText("Add"));
			addButton.setMnemonic('A');
			addButton.addActionListener(new AddActionListener());
			controlPane.add(addButton);

			// 删除  按钮
			JButton removeButton = new JButton(Inter.getLocText("Remove"));
			removeButton.setMnemonic('R');
			removeButton.addActionListener(new RemoveActionListener());
			controlPane.add(removeButton);

			// 编辑  按钮
			JButton editButton = new JButton(Inter.getLocText("Edit"));
			editButton.setMnemonic('E');
			editButton.addActionListener(new EditActionListener());
			controlPane.add(editButton);

			// 向上移动 按钮
			JButton moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
			moveUpButton.setMnemonic('U');
			moveUpButton.addActionListener(new MoveUpActionListener());
			controlPane.add(moveUpButton);

			// 向下移动 按钮
			JButton moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
			moveDownButton.setMnemonic('D');
			moveDownButton.addActionListener(new MoveDownActionListener());
			controlPane.add(moveDownButton);
			
		}

		/**
		 * Returns a list of parameters.
		 * <p/>
		 * 
		 * @return A list of parameters
		 */
		public List getParameterList() {
			// Returns the live list, not a copy; outside changes show in the table only after a
			// fireTableDataChanged.
			return this.parameterList;
		}

		public JTable getParametersTable() {
			return parametersTable;
		}
	}
