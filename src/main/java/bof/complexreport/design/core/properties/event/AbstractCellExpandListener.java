/*
 * Applies one property-pane edit to the expansion attributes of every cell in the report pane's
 * selection. Missing cell elements and CellExpandAttr objects are created on the way, and each
 * attribute object goes to the subclass hook executeCellExpandAttr. The combined result tells
 * PropertiesPaneListener whether to close the undo step.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public abstract class AbstractCellExpandListener extends PropertiesPaneListener {
	public AbstractCellExpandListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	@Override
	public boolean propertyPaneChange(PropertyChangeEvent evt) {
		ReportPane reportPane = getPropertiesPane().getReportPane();
		if (reportPane == null) {
			return false;
		}

		// While a float element is selected, the edit is ignored and false is returned, so nothing
		// changes.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			return false;
		}

		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			cellSelection = new CellSelection(0, 0, 1, 1);
		}
		Report report = reportPane.getReport();
		boolean hasChanged = false;
		// Rows and columns are walked from last to first; a selection at column 2, row 5 with both
		// spans 2 visits (3,6), (2,6), (3,5), (2,5).
		for (int j = cellSelection.getRowSpan() - 1; j >= 0; j--) {
			for (int i = cellSelection.getColumnSpan()
			        - 1; i >= 0; i--) {
				int column = i + cellSelection.getColumn();
				int row = j + cellSelection.getRow();
				CellElement editCellElement = report.getCellElement(column, row);
				// An element anchored at another column or row only covers this position, so it is
				// skipped here and edited only when the loop reaches its own anchor.
				if (editCellElement == null) {
					editCellElement = new CellElement(column, row);
					report.addCellElement(editCellElement);
				}
				else if (editCellElement.getColumn() != column
				        || editCellElement.getRow() != row) {
					continue;
				}
				CellExpandAttr cellExpandAttr = editCellElement.getCellExpandAttr();
				if (cellExpandAttr == null) {
					cellExpandAttr = new CellExpandAttr();
					editCellElement.setCellExpandAttr(cellExpandAttr);
				}
				boolean tmpChanged = executeCellExpandAttr(cellExpandAttr, evt);
				if (tmpChanged) {
					hasChanged = true;
				}
			}
		}
		// True if at least one hook call reported a change.
		return hasChanged;
	}

	public abstract boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr,
	        PropertyChangeEvent evt);
}
