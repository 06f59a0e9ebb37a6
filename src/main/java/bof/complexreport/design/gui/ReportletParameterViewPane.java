/*
 * parameterList is the pane's state: the table model reads it directly and every button changes
 * it, then calls refresh. Single parameters are edited in ReportletParameterDialog, which also
 * gets the catalog and the catalog's parameters. Those are loaded only by initParamsPane, so
 * setCatalog must come before it for the dialog to offer them; deleteAllParamPane empties both
 * lists.
 */
package bof.complexreport.design.gui;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.design.dialog.ReportletParameterDialog;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.Report;
import bof.complexreport.report.parameter.Parameter;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.FreeReportConnector;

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
 * The parameters a hyperlink passes to the report it opens: a table (name, type, value) with add,
 * remove, edit and move buttons. The parameters of the linked catalog report (initParamsPane loads
 * them from the server) are offered by name in the parameter dialog.
 */
public class ReportletParameterViewPane extends JPanel {
	/**
	 * The report and column list are only handed to the parameter dialog.
	 */
	private Report report;
	private List columnNameClassList;
	private CatalogElement catalog;
	/**
	 * Replaced by a new list, never changed in place, by initParamsPane and deleteAllParamPane.
	 */
	private List catalogParameterList = new ArrayList();
	/**
	 * getParameterList returns this same list; changes made through it show in the table only
	 * after the next refresh.
	 */
	private List parameterList = new ArrayList();
	private JTable parametersTable = new JTable();

	public ReportletParameterViewPane(Report report, List columnNameClassList) {
		this.report = report;
		this.columnNameClassList = columnNameClassList;
		this.setLayout(new BorderLayout(4, 2));
		// The model keeps AbstractTableModel's default of no editable cells, so all changes go
		// through the buttons.
		parametersTable.setModel(new AbstractTableModel() {
			String[] columnNames = {Inter.getLocText("Name"), Inter.getLocText("Type"), Inter.getLocText("Value")};

			public String getColumnName(int col) {
				return columnNames[col];
			}

			public int getColumnCount() {
				return columnNames.length;
			}

			public int getRowCount() {
				return parameterList.size();
			}

			public Object getValueAt(int row, int col) {
				Parameter parameter = (Parameter) parameterList.get(row);
				if (col == 0) {
					return parameter.getName();
				} else if (col == 1) {
					return DesignUtils.parameterTypeToString(parameter.getType());
				}
				Object value = parameter.getValue();
				// Dates show in the default date format and a null value as empty text; other
				// values go to the table as they are.
				if (value instanceof Date) {
					return FRContext.getFRContext().getDefaultValues().getDateFormat().format((Date) value);
				}
				return value == null ? "" : value;
			}
		});
		parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
		this.add(new JScrollPane(parametersTable), BorderLayout.CENTER);

		// Five equal-height rows, placed NORTH so the buttons keep their preferred height instead
		// of stretching.
		JPanel controlPane = new JPanel(new GridLayout(5, 1, 0, 2));
		controlPane.add(createButton(Inter.getLocText("Add"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Parameter parameter = editParameter(null);
				if (parameter != null) {
					parameterList.add(parameter);
					// The new parameter is appended and selected as the last row.
					refresh(parameterList.size() - 1);
				}
			}
		}));
		controlPane.add(createButton(Inter.getLocText("Remove"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0) {
					parameterList.remove(row);
					// Removing row 2 of 3 selects row 1; removing the only row gives -1, and
					// refresh then selects nothing.
					refresh(Math.min(row, parameterList.size() - 1));
				}
			}
		}));
		controlPane.add(createButton(Inter.getLocText("Edit"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0) {
					// The dialog gets the existing object; the row is replaced by whatever update
					// returns.
					Parameter parameter = editParameter((Parameter) parameterList.get(row));
					if (parameter != null) {
						parameterList.set(row, parameter);
						refresh(row);
					}
				}
			}
		}));
		controlPane.add(createButton(Inter.getLocText("Utils-Move_Up"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				moveRow(parametersTable.getSelectedRow(), -1);
			}
		}));
		controlPane.add(createButton(Inter.getLocText("Utils-Move_Down"), new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				moveRow(parametersTable.getSelectedRow(), 1);
			}
		}));
		JPanel rightPane = new JPanel(new BorderLayout());
		rightPane.add(controlPane, BorderLayout.NORTH);
		this.add(rightPane, BorderLayout.EAST);
	}

	private JButton createButton(String text, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Opens the parameter dialog on the parameter (a new one when null); the edited parameter on
	 * OK, else null.
	 */
	private Parameter editParameter(Parameter parameter) {
		// A new dialog each call, given the catalog and catalog parameters as they stand now.
		ReportletParameterDialog dialog = ReportletParameterDialog.showWindow(
				SwingUtilities.getWindowAncestor(this), report, columnNameClassList);
		dialog.setCatalog(catalog);
		dialog.setParameters(catalogParameterList);
		dialog.populate(parameter);
		dialog.setVisible(true);
		// Anything but OK gives null, so callers leave the list untouched.
		return dialog.getReturnValue() == JOptionPane.OK_OPTION ? dialog.update() : null;
	}

	/**
	 * Swaps the row with its neighbour; no selection (-1) or a move past either end does nothing,
	 * e.g. row 0 with step -1.
	 */
	private void moveRow(int row, int step) {
		int newRow = row + step;
		if (row < 0 || newRow < 0 || newRow >= parameterList.size()) {
			return;
		}
		Object parameter = parameterList.get(row);
		parameterList.set(row, parameterList.get(newRow));
		parameterList.set(newRow, parameter);
		refresh(newRow);
	}

	private void refresh(int selectedRow) {
		((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
		// fireTableDataChanged clears the table's selection, so the row is selected again; -1
		// leaves none.
		if (selectedRow >= 0) {
			parametersTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		}
	}

	public void setCatalog(CatalogElement catalog) {
		this.catalog = catalog;
	}

	/**
	 * Loads the parameters of the catalog's report from the server, to be offered by name.
	 */
	public void initParamsPane() {
		// A fresh list each call, so with no catalog the dialog offers no names.
		catalogParameterList = new ArrayList();
		if (catalog != null) {
			// Asks the server's "ClientReportService" for "getBusinessViewParams" with the catalog
			// id; the results are bof.sdk.simplereport.Parameter objects, not the report Parameter
			// type shown in the table.
			catalogParameterList.addAll(FreeReportConnector.getInstance().remoteInvokeReturnList("ClientReportService",
					"getBusinessViewParams", new String[]{catalog.getId()}, bof.sdk.simplereport.Parameter.class));
		}
	}

	/**
	 * Drops the parameters set for the previous report.
	 */
	public void deleteAllParamPane() {
		parameterList.clear();
		catalogParameterList = new ArrayList();
		// -1 redraws the now empty table with nothing selected.
		refresh(-1);
	}

	public List getParameterList() {
		return parameterList;
	}

	public JTable getParametersTable() {
		return parametersTable;
	}
}
