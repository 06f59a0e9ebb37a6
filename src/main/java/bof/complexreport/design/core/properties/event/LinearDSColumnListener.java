/*
 * Stores the pane's new value as the value of the selection's edit cell. Unlike the style and
 * expansion listeners, it touches only that one cell, not every cell in the selection.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.beans.PropertyChangeEvent;

public class LinearDSColumnListener extends PropertiesPaneListener {
	public LinearDSColumnListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	@Override
	public boolean propertyPaneChange(PropertyChangeEvent evt) {
		ReportPane reportPane = getPropertiesPane().getReportPane();
		if (reportPane == null) {
			return false;
		}

		// A selected float element blocks the edit and returns false, so no undo step is closed.
		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			return false;
		}

		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			cellSelection = new CellSelection(0, 0, 1, 1);
		}
		Report report = reportPane.getReport();
		// Only the edit column and row are used; the selection spans are ignored.
		CellElement cellelement = report.getCellElement(cellSelection.getEditColumn(),
		        cellSelection.getEditRow());
		// an empty cell has no element yet, so create one to hold the value
		if (cellelement == null) {
			cellelement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
			report.addCellElement(cellelement);
		}

		// The new value is stored as given, whatever its type, including null.
		cellelement.setValue(evt.getNewValue());
		// Always true once a cell is reached, so the base listener closes the undo step and fires
		// a data change even if the value is unchanged.
		return true;
	}
}
