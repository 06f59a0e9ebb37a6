/*
 * Edits an embedded table of data in a Swing panel: a JTable shows the columns and rows of an
 * EmbeddedTableData through an inner model, with column buttons above it and row buttons to its
 * right. Each button handler changes the data through the model, fires the matching table event,
 * then calls checkButtonEnabled so the buttons match the new column and row counts. Adding or
 * renaming a column goes through a modal dialog that returns a name and a Java class. The
 * selectedRow field is shared state: a header click stores a model column index in it, and the
 * insert, remove-column and rename handlers fall back to it when nothing is selected. Callers load
 * data with populate and read it back with update.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class EmbededDataTablePane extends JPanel {

	/**
	 * The table's model is always an EmbeddedTableModel, created once in initComponents; every
	 * handler casts getModel() to it, so installing a model of another type would break those
	 * casts.
	 */
	private JTable dataJTable = null;
	// 列选中标记
	private int selectedRow = -1;
	private JButton addColumnButton;
	private JButton deleteColumnButton;
	private JButton renameColumnButton;
	private JButton insertRowButton;
	private JButton removeRowButton;

	/**
	 * Adapter that forwards every TableModel call to the wrapped EmbeddedTableData. Its mutators
	 * never fire table events themselves, so each caller must follow a change with
	 * fireTableStructureChanged or fireTableDataChanged, or the JTable keeps showing the old
	 * shape.
	 */
	class EmbeddedTableModel extends AbstractTableModel {
		private EmbeddedTableData embeddedTableData;

		public EmbeddedTableData getEditableTableData() {
			return embeddedTableData;
		}

		/**
		 * Swaps the data reference without notifying listeners; populate fires both change events
		 * right after calling this.
		 */
		public void setEditableTableData(EmbeddedTableData editableTableData) {
			this.embeddedTableData = editableTableData;
		}

		/**
		 * 根据column值返回列名
		 */
		public String getColumnName(int column) {
			return embeddedTableData.getColumnName(column);
		}

		/**
		 * 根据column返回列数据类型
		 */
		public Class getColumnClass(int column) {
			return embeddedTableData.getColumnClass(column);
		}

		/**
		 * 设置列名，列数据类型
		 */
		public void setColumn(int index, String columnName, Class columnClass) {
			embeddedTableData.setColumn(index, columnName, columnClass);
		}

		/**
		 * 获得行数
		 */
		public int getRowCount() {
			return embeddedTableData.getRowCount();
		}

		/**
		 * 获得列数
		 */
		public int getColumnCount() {
			return embeddedTableData.getColumnCount();
		}

		/**
		 * 获得行列对应的单元格值
		 */
		public Object getValueAt(int row, int column) {
			return embeddedTableData.getValueAt(row, column);
		}

		/**
		 * 单元格皆可编辑
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell, in every row and column, can be edited in place; typed values go back to
			// the data through setValueAt.
			return true;
		}

		/**
		 * 行列对应的单元格赋值
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			embeddedTableData.setValueAt(aValue, rowIndex, columnIndex);
		}

		/**
		 * 添加列
		 */
		public void addColumn(String columnName, Class columnClass) {
			embeddedTableData.addColumn(columnName, columnClass);
		}

		/**
		 * 删除列
		 */
		public void removeColumn(int columnIndex) {
			embeddedTableData.removeColumn(columnIndex);
		}

		/**
		 * 添加新行
		 */
		public void addNewRowData(int index) {
			// The index is the position requested for the new row; insertRow passes values from 0
			// up to the current row count.
			embeddedTableData.addNewRow(index);
		}

		/**
		 * 删除行
		 */
		public void removeRow(int rowIndex) {
			embeddedTableData.removeRow(rowIndex);
		}

		/**
		 * 根据EmbeddedTableData构造数据表模型
		 */
		public EmbeddedTableModel(EmbeddedTableData editableTableData) {
			this.embeddedTableData = editableTableData;
		}
	}

	/**
	 * 类型名描述
	 */
	class NameType {
		private String name = "";
		private Class cls;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Class getCls() {
			return cls;
		}

		public void setCls(Class cls) {
			this.cls = cls;
		}

		public String toString() {
			return name;
		}

		public NameType(String name, Class type) {
			setName(name);
			setCls(type);
		}
	}

	/**
	 * 添加列对话框
	 */
	class ColumnTypeDialog extends BaseDialog {
		// 字段显示名
		private JTextField nameTextField;
		// 字段类型
		private JComboBox typeComboBox;
		// type类型的显示借助ListCellRenderere
		ListCellRenderer nameTypeCellRenderere;

		/**
		 * 初始化界面
		 */
		protected void initComponents() {
			super.initComponents();
			JPanel contentPane;
			contentPane = (JPanel) getContentPane();
			JPanel defaultPane = new JPanel();
			contentPane.add(defaultPane, BorderLayout.NORTH);
			// The four components are added label, field, label, field, and makeCompactGrid below
			// lays them out as two rows of two columns in that order.
			defaultPane.setLayout(new SpringLayout());
			JLabel nameLabel = new JLabel(Inter.getLocText("Name") + ": ",
					SwingConstants.RIGHT);
			defaultPane.add(nameLabel);
			nameTextField = new JTextField(8);
			defaultPane.add(nameTextField);
			JLabel typeLabel = new JLabel(Inter.getLocText("Type") + ": ",
					SwingConstants.RIGHT);
			defaultPane.add(typeLabel);
			DefaultComboBoxModel typeComboBoxModel = new DefaultComboBoxModel();
			typeComboBox = new JComboBox(typeComboBoxModel);
			defaultPane.add(typeComboBox);
			typeComboBox.setRenderer(nameTypeCellRenderere);
			// The combo items are Class objects, not NameType; the renderer turns them into text
			// and update casts the selected item straight back to Class.
			typeComboBoxModel.addElement(String.class);
			typeComboBoxModel.addElement(Integer.class);
			typeComboBoxModel.addElement(Double.class);
			typeComboBoxModel.addElement(Float.class);
			typeComboBoxModel.addElement(Boolean.class);
			typeComboBoxModel.addElement(Date.class);
			DesignUtils.makeCompactGrid(defaultPane, 2, 2, 0, 0, 2, 2);
			contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
			setTitle(Inter.getLocText("Column"));
			setSize(240, 160);
			// Being modal, setVisible(true) blocks in addColumn and renameColumn until the dialog
			// closes, so getReturnValue can be read right after it.
			setModal(true);
			GUIUtils.centerWindow(this);
		}

		/**
		 * Fills the fields from an existing column before the dialog is shown; renameColumn uses
		 * this so the current name and class appear preselected.
		 */
		public void populate(NameType nameType) {
			nameTextField.setText(nameType.getName());
			typeComboBox.setSelectedItem(nameType.getCls());
		}

		/**
		 * Returns the name exactly as typed, even empty or with spaces; any duplicate check is
		 * left to the caller.
		 */
		public NameType update() {
			// 名称
			String name = nameTextField.getText();
			// 类型
			Class cls = (Class) typeComboBox.getSelectedItem();
			return new NameType(name, cls);
		}

		/**
		 * Constructor
		 * @param parent Dialog
		 */
		public ColumnTypeDialog(Dialog parent) {
			// The renderer must exist before initComponents runs, because initComponents installs
			// it on the type combo box.
			super(parent);
			// 类型下拉框的显示渲染
			nameTypeCellRenderere = new DefaultListCellRenderer() {
				public Component getListCellRendererComponent(JList list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					if (value instanceof Class) {
						// Uses Class.toString, so String shows as "class java.lang.String"; a
						// non-Class value keeps the default text.
						setText("" + value);
					}
					return this;
				}
			};
			initComponents();
		}
	}
	
	
	/**
	 * Constructor
	 */
	public EmbededDataTablePane() {
		super();
		initComponents();
	}
	

	protected void initComponents() {

		setLayout(LayoutFactory.createBorderLayout());
		//初始化JTable
		dataJTable = new JTable(new EmbeddedTableModel(new EmbeddedTableData()));
		add(new JScrollPane(dataJTable), BorderLayout.CENTER);
		
		dataJTable.setRowSelectionAllowed(true);
		dataJTable.setColumnSelectionAllowed(false);
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
		// once many columns are added.
		dataJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		dataJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 列操作按钮
		JPanel northPane = new JPanel();
		add(northPane, BorderLayout.NORTH);
		northPane.setLayout(LayoutFactory.createBorderLayout());
		northPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
		// 初始化按钮
		JPanel columnControlPane = new JPanel();
		northPane.add(columnControlPane, BorderLayout.WEST);
		columnControlPane.setLayout(new GridLayout(1, 4, 2, 2));
		addColumnButton = new JButton(Inter.getLocText("Utils-Add_Column"));
		addColumnButton.setMnemonic('A');
		columnControlPane.add(addColumnButton);
		addColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addColumn();
				checkButtonEnabled();
			}
		});
		deleteColumnButton = new JButton(
				Inter.getLocText("Utils-Delete_Column"));
		deleteColumnButton.setMnemonic('D');
		columnControlPane.add(deleteColumnButton);
		deleteColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeColumn();
				checkButtonEnabled();
			}
		});

		renameColumnButton = new JButton(
				Inter.getLocText("Utils-Rename_Column"));
		renameColumnButton.setMnemonic('R');
		columnControlPane.add(renameColumnButton);
		renameColumnButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				renameColumn();
				checkButtonEnabled();
			}
		});

		JPanel rightPane = new JPanel();

		add(rightPane, BorderLayout.EAST);
		rightPane.setLayout(LayoutFactory.createBorderLayout());
		rightPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		// 行操作按钮
		JPanel rowControlPane = new JPanel();
		rightPane.add(rowControlPane, BorderLayout.NORTH);
		rowControlPane.setLayout(new GridLayout(4, 1, 2, 2));

		insertRowButton = new JButton(Inter.getLocText("Utils-Insert_Row"));
		insertRowButton.setMnemonic('I');
		rowControlPane.add(insertRowButton);
		insertRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertRow();
				checkButtonEnabled();
			}
		});

		removeRowButton = new JButton(Inter.getLocText("Utils-Delete_Row"));
		removeRowButton.setMnemonic('R');
		rowControlPane.add(removeRowButton);
		removeRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeRow();
				checkButtonEnabled();
			}
		});

		// Records which column header was clicked, so column and insert operations have a target
		// even with no cell selected. columnAtPoint gives -1 outside any column and
		// convertColumnIndexToModel returns negative indices unchanged, so a click past the last
		// header resets the field to -1.
		dataJTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() <= 2) {
					int tableColumn = dataJTable.columnAtPoint(event.getPoint());
					selectedRow = dataJTable.convertColumnIndexToModel(tableColumn);
				}
			}
		});
		checkButtonEnabled();
	}

	/**
	 * Needs the panel to sit inside a Dialog window, since the ancestor is cast to Dialog to
	 * parent the child dialog. A cancelled dialog changes nothing; a name already in the column
	 * list shows a message and adds nothing.
	 */
	private void addColumn() {
		ColumnTypeDialog columnTypeDialog = new ColumnTypeDialog(
				(Dialog) SwingUtilities.getWindowAncestor(this));
		columnTypeDialog.setVisible(true);
		if (columnTypeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			NameType nameType = columnTypeDialog.update();
			EmbeddedTableModel editableTableModel = (EmbeddedTableModel) dataJTable
					.getModel();
			if (editableTableModel.getEditableTableData().getColumnNameList()
					.contains(nameType.getName())) {
				JOptionPane.showMessageDialog(SwingUtilities
						.getWindowAncestor(this), Inter
						.getLocText("Utils-has_been_existed"));
				return;
			}
			editableTableModel.addColumn(nameType.getName(), nameType.getCls());
			// A structure change, not a data change, so the JTable rebuilds its column model and
			// shows the new header.
			editableTableModel.fireTableStructureChanged();
		}
	}

	/**
	 * Picks where the new row goes: after the lead selected row, else at the header-click marker
	 * when it fits, else at the end. Example: with 4 rows and row 2 selected the index passed is
	 * 3; with nothing selected and no marker it is 4.
	 */
	private void insertRow() {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		int leadSelectionIndex = dataJTable.getSelectionModel()
				.getLeadSelectionIndex();

		if (leadSelectionIndex < 0) {
			// insertRow reuses the header column index as a row position when it does not exceed
			// the row count.
			if (selectedRow != -1 && selectedRow <= localDefaultModel.getRowCount()) {
				leadSelectionIndex = selectedRow;
			} else {
				leadSelectionIndex = localDefaultModel.getRowCount();
			}
		} else {
			leadSelectionIndex++;
		}
		try {
			// Commits any pending cell edit before the rows shift; when no cell is being edited
			// getCellEditor returns null and the resulting NullPointerException is swallowed, so
			// this does nothing then.
			dataJTable.getCellEditor().stopCellEditing();
		} catch (Exception ex) {
		}
		localDefaultModel.addNewRowData(leadSelectionIndex);
		localDefaultModel.fireTableDataChanged();
		// Moves the lead to the new row so a second insert goes right after it.
		dataJTable.getSelectionModel().setLeadSelectionIndex(leadSelectionIndex);
	}

	protected void removeRow() {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		// This local hides the selectedRow field and holds a real row index. With no selection the
		// first row is removed.
		int selectedRow = dataJTable.getSelectedRow();
		if (selectedRow == -1) {
			selectedRow = 0;
		}
		// 当前有正在编辑的单元格的话，失去焦点，防止抛异常
		try {
			dataJTable.getCellEditor().stopCellEditing();
		} catch (Exception ex) {
		}
		localDefaultModel.removeRow(selectedRow);
		localDefaultModel.fireTableDataChanged();
		// Keeps a row highlighted at the same position, or the last row if the removed one was
		// last. Example: 3 rows, row 2 removed, rowCount becomes 2, lead set to 1. An emptied
		// table gets no lead.
		int rowCount = localDefaultModel.getRowCount();
		if (rowCount > 0) {
			if (selectedRow < rowCount) {
				dataJTable.getSelectionModel()
						.setLeadSelectionIndex(selectedRow);
			} else {
				dataJTable.getSelectionModel().setLeadSelectionIndex(
						rowCount - 1);
			}
		}
	}

	/**
	 * Chooses the target column as the selected column, else the header-click marker, else the
	 * last column. The early return covers a table with no columns.
	 */
	private void removeColumn() {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		if (localDefaultModel.getColumnCount() <= 0) {
			return;
		}
		int selectedColumnIndex = dataJTable.getSelectedColumn();
		if (selectedColumnIndex < 0) {
			if (selectedRow != -1) {
				selectedColumnIndex = selectedRow;
			} else {
				selectedColumnIndex = localDefaultModel.getColumnCount() - 1;
			}
		}
		try {
			dataJTable.getCellEditor().stopCellEditing();
		} catch (Exception ex) {
		}
		localDefaultModel.removeColumn(selectedColumnIndex);
		localDefaultModel.fireTableStructureChanged();
		// Column indices shift after removal, so the stored header index would no longer point at
		// the same column and is cleared.
		selectedRow = -1;
	}

	/**
	 * Uses the same target rule as removeColumn, then opens the column dialog prefilled with that
	 * column. Unlike addColumn, the new name is not checked against existing names.
	 */
	private void renameColumn() {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		if (localDefaultModel.getColumnCount() <= 0) {
			return;
		}
		int selectedColumnIndex = dataJTable.getSelectedColumn();
		if (selectedColumnIndex < 0) {
			if (selectedRow != -1) {
				selectedColumnIndex = selectedRow;
			} else {
				selectedColumnIndex = localDefaultModel.getColumnCount() - 1;
			}
		}

		ColumnTypeDialog columnTypeDialog = new ColumnTypeDialog(
				(Dialog) SwingUtilities.getWindowAncestor(this));
		columnTypeDialog.populate(new NameType(localDefaultModel
				.getColumnName(selectedColumnIndex), localDefaultModel
				.getColumnClass(selectedColumnIndex)));
		columnTypeDialog.setVisible(true);
		if (columnTypeDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			NameType nameType = columnTypeDialog.update();
			EmbeddedTableModel editableTableModel = (EmbeddedTableModel) dataJTable
					.getModel();
			editableTableModel.setColumn(selectedColumnIndex, nameType
					.getName(), nameType.getCls());
			editableTableModel.fireTableStructureChanged();
		}
	}

	/**
	 * Called before the data is read so a value still in a cell editor is committed; every
	 * exception, including the one from a null editor when nothing is being edited, is swallowed
	 * here.
	 */
	public void checkValid() throws Exception {
		try {
			// 当前有正在编辑的单元格的话，停止
			dataJTable.getCellEditor().stopCellEditing();
		} catch (Exception ex) {
		}
	}

	/**
	 * Enables everything, then disables by counts. No columns leaves only Add Column usable;
	 * columns but no rows disables only Delete Row, which keeps removeRow from running on an empty
	 * table.
	 */
	private void checkButtonEnabled() {
		addColumnButton.setEnabled(true);
		deleteColumnButton.setEnabled(true);
		insertRowButton.setEnabled(true);
		removeRowButton.setEnabled(true);
		renameColumnButton.setEnabled(true);
		dataJTable.setEnabled(true);
		if (dataJTable.getColumnCount() <= 0) {
			deleteColumnButton.setEnabled(false);
			removeRowButton.setEnabled(false);
			renameColumnButton.setEnabled(false);
			insertRowButton.setEnabled(false);
		} else if (dataJTable.getRowCount() <= 0) {
			removeRowButton.setEnabled(false);
		}
	}

	/**
	 * Loads new data into the existing model instead of building a new one, so the table keeps its
	 * listeners. The marker is reset because its index belonged to the old columns, and the
	 * structure event rebuilds headers for the new column set.
	 */
	public void populate(EmbeddedTableData editableTableData) {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		localDefaultModel.setEditableTableData(editableTableData);
		selectedRow = -1;
		localDefaultModel.fireTableStructureChanged();
		localDefaultModel.fireTableDataChanged();
		checkButtonEnabled();
		repaint();
	}

	/**
	 * Returns the model's data object itself, the same one being edited; call checkValid first so
	 * an open cell edit is included.
	 */
	public EmbeddedTableData update() {
		EmbeddedTableModel localDefaultModel = (EmbeddedTableModel) dataJTable
				.getModel();
		return localDefaultModel.getEditableTableData();
	}

}
