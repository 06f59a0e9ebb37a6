/*
 * Builds a modal dialog that lists each binding held in a cell's CompoBinding value as a table row
 * with a checkbox, and removes the ticked bindings. The caller creates it with showWindow, calls
 * populate(cell) to fill the table, shows it, and then calls update(cell) to apply the choices.
 * The inner DataModel holds the rows in a two-dimensional array. Column 1 carries a type label,
 * and update matches that label to pick which binding setter to clear, so the labels written in
 * initData and the ones tested in update must stay identical.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class MoveReferenceDialog extends BaseDialog {
	/**
	 * Created empty in initComponents and refilled by populate; update reads the checkbox states
	 * from it, so it must have been populated from the same cell that is later passed to update.
	 */
	private DataModel model;
	private JTable jt;
	
	/**
	 * Only constructs the dialog; nothing here makes it visible. Any owner that is not a Frame is
	 * cast to Dialog.
	 */
	public static MoveReferenceDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MoveReferenceDialog((Frame) window);
		}
		return new MoveReferenceDialog((Dialog) window);
	}
	
	protected MoveReferenceDialog(Frame frame) {
		super(frame);
		initComponents();
	}

	protected MoveReferenceDialog(Dialog dialog) {
		super(dialog);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		this.setSize(350, 210);
		JPanel defaultPane = (JPanel) this.getContentPane();
		
		JPanel northPane = new JPanel();
		defaultPane.add(northPane, BorderLayout.NORTH);
		northPane.setLayout(new BorderLayout());
		
		northPane.add(new Label("\u8bf7\u9009\u62e9\u79fb\u9664\u9879:"), BorderLayout.NORTH);
		
		// A null cell makes initData leave the initial zero-row array, so the table is valid
		// before populate supplies real rows.
		model = new DataModel(null);
		jt = new JTable(model);
		jt.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		jt.setAutoscrolls(true);
		jt.getTableHeader().setReorderingAllowed(false);
		// The column model exists only after the model is attached, so the widths are set here;
		// column 0 holds just a checkbox and is kept narrow.
		jt.getColumnModel().getColumn(0).setMaxWidth(35);
		jt.getColumnModel().getColumn(1).setMaxWidth(80);

		JScrollPane jsp = new JScrollPane(jt);
		jsp.setPreferredSize(new Dimension(300, 118));
		northPane.add(jsp, BorderLayout.CENTER);

		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle("\u79fb\u9664\u5f15\u7528");
		// Being modal, the dialog blocks setVisible until it closes, so a caller can read the
		// ticks right after showing it.
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * The cell must be set before initData, because initData reads its rows from the stored cell
	 * and then fires a table change.
	 */
	public void populate(CellElement cell) {
		model.setCellElement(cell);
		model.initData();
	}
	
	/**
	 * Always returns true; a cell whose value is not a CompoBinding is left untouched.
	 */
	public boolean update(CellElement cell) {
		if (!(cell.getValue() instanceof CompoBinding))
			return true;
		CompoBinding compo = (CompoBinding)cell.getValue();
		for (int i = 0;i < model.getRowCount(); i++) {
			// Column 0 always holds a Boolean, set false by initData and toggled through the
			// checkbox editor.
			if ((Boolean)model.getValueAt(i, 0)) {
				String type = model.getValueAt(i, 1).toString();
				if (type.equals("\u5c5e\u6027")) compo.setAttributeBinding(null);
				if (type.equals("\u6307\u6807")) compo.setMetricBinding(null);
				if (type.equals("\u6269\u5c55\u5c5e\u6027")) compo.setExtendAttributeBinding(null);
				if (type.equals("\u6269\u5c55\u6307\u6807")) compo.setExtendMetricBinding(null);
				if (type.equals("\u53c2\u6570")) compo.setParamBinding(null);
				if (type.equals("\u5e01\u79cd")) compo.setCurrencyBinding(null);
				if (type.equals("\u673a\u6784")) compo.setDepartmentBinding(null);
				if (type.equals("\u65f6\u95f4")) compo.setExtendTimeBinding(null);
				if (type.equals("\u81ea\u5b9a\u4e49\u673a\u6784")) compo.setUserdefinedDepartmentBinding(null);
				if (type.equals("\u81ea\u5b9a\u4e49\u65f6\u95f4")) compo.setUserdefinedTimeBinding(null);
			}
		}
		// For example, a compo with a metric and a param binding where only the metric row is
		// ticked ends with size 1, so the cell then holds the remaining param binding directly;
		// with two or more left, the cell keeps the modified compo.
		if(compo.getSize() == 0) { //都没有引用，则只保留文本
			cell.setValue(compo.getText());
		} else if(compo.getSize() == 1) { //仅剩一个引用，直接放置该引用
			cell.setValue(compo.getOnlyOneBinding());
		}
		return true;
	}
	
	public class DataModel extends AbstractTableModel {
		CellElement cellElement;
		String titles[] = {"\u9009\u62e9", "\u7c7b\u578b", "\u4fe1\u606f"};

		Class types[] = {java.lang.Boolean.class, java.lang.String.class,java.lang.String.class};
		/**
		 * Starts with zero rows so getRowCount works before any cell is loaded.
		 */
		Object data[][] = new Object[0][];

		public DataModel(CellElement cellElement) {
			this.cellElement = cellElement;
			initData();
		}

		public int getColumnCount() {
			return titles.length;
		}

		public int getRowCount() {
			return data.length;
		}

		/**
		 * Declaring Boolean for column 0 makes JTable render and edit that column as checkboxes.
		 */
		public Class getColumnClass(int c) {
			return types[c];
		}

		public String getColumnName(int c) {
			return titles[c];
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return data[rowIndex][columnIndex];
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			data[rowIndex][columnIndex] = aValue;
		}

		/**
		 * Sizes the array by compo.getSize() and then fills one row for each non-null binding in a
		 * fixed order, advancing c after each row. If the cell is null or holds no CompoBinding,
		 * data keeps its previous rows and the change event is still fired.
		 */
		public void initData() { // 用于初始化数据
			if(cellElement != null && cellElement.getValue() instanceof CompoBinding) {
				CompoBinding compo = (CompoBinding)cellElement.getValue();
				int count = compo.getSize();
				int c=0;
				data = new Object[count][titles.length];
				//取引用值
				AttributeBinding attributeBinding = compo.getAttributeBinding();
				MetricBinding metricBinding = compo.getMetricBinding();
				ExtendAttributeBinding extendAttributeBinding = compo.getExtendAttributeBinding();
				ExtendMetricBinding extendMetricBinding = compo.getExtendMetricBinding();
				ParamBinding paramBinding = compo.getParamBinding();
				CurrencyBinding currencyBinding = compo.getCurrencyBinding();
				DepartmentBinding departmentBinding = compo.getDepartmentBinding();
				ExtendTimeBinding extendTimeBinding = compo.getExtendTimeBinding();
				UserDefinedDepartmentBinding depart = compo.getUserdefinedDepartmentBinding();
				UserDefinedTimeBinding time = compo.getUserdefinedTimeBinding();
				//将所有引用值显示列表中
				if(attributeBinding!=null) {
					// Each row starts unticked, so nothing is removed unless the user ticks it.
					data[c][0] = new Boolean(false);
					data[c][1] = "\u5c5e\u6027";
					data[c++][2] = attributeBinding.getHintMsg();
				}
				if(metricBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u6307\u6807";
					data[c++][2] = metricBinding.getHintMsg();
				}
				if(extendAttributeBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u6269\u5c55\u5c5e\u6027";
					data[c++][2] = extendAttributeBinding.getHintMsg();
				}
				if(extendMetricBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u6269\u5c55\u6307\u6807";
					data[c++][2] = extendMetricBinding.getHintMsg();
				}
				if(paramBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u53c2\u6570";
					data[c++][2] = paramBinding.getHintMsg();
				}
				if(currencyBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u5e01\u79cd";
					data[c++][2] = currencyBinding.getHintMsg();
				}
				if(departmentBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u673a\u6784";
					data[c++][2] = departmentBinding.getHintMsg();
				}
				if(extendTimeBinding!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u65f6\u95f4";
					data[c++][2] = extendTimeBinding.getHintMsg();
				}
				if(depart!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u81ea\u5b9a\u4e49\u673a\u6784";
					data[c++][2] = depart.getHintMsg();
				}
				if(time!=null) {
					data[c][0] = new Boolean(false);
					data[c][1] = "\u81ea\u5b9a\u4e49\u65f6\u95f4";
					data[c++][2] = time.getHintMsg();
				}
			}
			// Without this event, JTable would keep showing the old row count and values.
			fireTableDataChanged();
		}
		
		/**
		 * Only the checkbox column is editable, so the table sends setValueAt only for column 0.
		 */
		public boolean isCellEditable(int row, int col) {
			if(col == 0) {
				return true;
			} else {
				return false;
			}
		}
		
		public CellElement getCellElement() {
			return cellElement;
		}

		public void setCellElement(CellElement cellElement) {
			this.cellElement = cellElement;
		}
	}

}
