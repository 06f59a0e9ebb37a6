/*
 * Lets the user choose the table data and column bound to a cell through a data-source tree.
 * populate refreshes the tree, remembers the cell and selects its current binding. Each later
 * column selection in the tree is written into that remembered cell straight away, and a
 * "cellElement" property change is fired for listeners. update reads four strings from the tree's
 * selection: data source name, data source display name, column name or "#n" serial, and column
 * display name. It stores them in the cell's DSColumn, creating one when needed. checkValid
 * rejects a missing selection.
 */
package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.design.DatasourceTree;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.painter.core.Column;
import bof.complexreport.report.painter.core.DSColumn;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class DSDataPane extends JPanel {
	
	private DatasourceTree datasourceTree;
	
	/**
	 * The cell that tree selections write into; it is set only by populate with a non-null cell.
	 * Until then it is null, update returns at once and the event carries null.
	 */
	private CellElement cellElement;
	
	public DSDataPane() {
		super();
		
		this.setLayout(new BorderLayout(4, 4));
		this.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		
		JPanel datasourceTreePane = new JPanel();
		this.add(datasourceTreePane, BorderLayout.CENTER);
		datasourceTreePane.setLayout(new BorderLayout());
		datasourceTreePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("DS-Select_Data_Column")));
		datasourceTree = new DatasourceTree();
		datasourceTreePane.add(new JScrollPane(datasourceTree));
		datasourceTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				String[] selectedDSColumnName = datasourceTree.getSelectedDSColumnName();
				// Selections without a column name, such as a null or empty array, change nothing
				// and fire nothing.
				if(selectedDSColumnName != null && selectedDSColumnName.length > 0) {
					update(cellElement);
					// The old value is null, so the change is always delivered, even when the same
					// cell is sent again.
					firePropertyChange(cellElement);
				}
			}
		});
	}
	
	/**
	 * 处理所选择CellElement对应的value对象绑定的TableDataColumn
	 * @param currentReport
	 * @param cellElement
	 */
	public void populate(Report currentReport,CellElement cellElement) {
		// The tree is refreshed even when the cell is null.
		datasourceTree.refreshPublicDatasource(); // 刷新上面选择数据
		
		if(cellElement == null) {
			return;
		}
		
		// The cell is remembered before its value is checked, so a cell that is not yet bound also
		// becomes the write target.
		this.cellElement = cellElement;
		
		Object value = cellElement.getValue();
		if(value instanceof DSColumn) {
			DSColumn dSColumn = (DSColumn) value;
			try {
				datasourceTree.setSelectedTableDataAndColumnName(dSColumn.getDSName(), Column.getColumnName(dSColumn.getColumn()));
			} catch (Exception e) {
				// A failure to select the stored binding is only printed, and the pane stays
				// usable.
				e.printStackTrace();
			}
		}
	}

	/*
	 * 当在数据列树上选择了某一个列的时候，更新上个面板所选择的CellElement的操作
	 */
	public void update(CellElement cellElement) {
		if (cellElement == null) {
			return;
		}
		
		Object value = cellElement.getValue();
		DSColumn linearDSColumn = null;
		// Any value that is not a DSColumn, including null, is replaced by a new empty DSColumn,
		// and the old value is discarded.
		if(value == null || ( ! (value instanceof DSColumn))) {
			linearDSColumn = new DSColumn();
			cellElement.setValue(linearDSColumn);
		}
		// Reading the value back means both branches continue with the object now stored in the
		// cell.
		linearDSColumn = (DSColumn)cellElement.getValue();
		
		// The array must have at least four entries.
		String[] datasourceAndColumnNameArray = datasourceTree.getUpdatePaneSelectedDSColumnName();
		linearDSColumn.setDSName(datasourceAndColumnNameArray[0]);
		linearDSColumn.setDSDisplayName(datasourceAndColumnNameArray[1]);
		Column column;
		// 以"#"开头的是从1开始的列序号
		if(datasourceAndColumnNameArray[2].startsWith("#")) {
			// For example, "#3" parses to 3 and becomes the zero-based column 2. Text after "#"
			// that is not an integer throws NumberFormatException.
			int serialNumber = Integer.parseInt(datasourceAndColumnNameArray[2].substring(1));
			column = Column.createColumn(serialNumber - 1);
		}
		else {
			// Any other entry is taken as the column's name.
			column = Column.createColumn(datasourceAndColumnNameArray[2]);
		}
		linearDSColumn.setColumn(column);
		linearDSColumn.setColumnDisplayName(datasourceAndColumnNameArray[3]);
	}
	
	public void checkValid() throws Exception {
		String[] datasourceAndColumnNameArray = datasourceTree.getSelectedDSColumnName();
		
		// Only a null selection is rejected, so an empty array passes this check.
		if(datasourceAndColumnNameArray == null) {
			throw new Exception(Inter.getLocText("DS-Need_to_select_a_bind_column"));
		}
	}
	
	public void firePropertyChange(Object newValue) {
        this.firePropertyChange("cellElement", null, newValue);
	}

}
