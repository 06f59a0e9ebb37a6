/*
 * Applies one property-pane edit to a Style, either to the selected float element's style or to
 * the style of every cell in the selection. Any missing cell element or style is filled in first,
 * and the style is then handed to the subclass hook executeStyle. The result tells
 * PropertiesPaneListener whether to close the undo step and fire a data change.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Style;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.beans.PropertyChangeEvent;

public abstract class AbstractStyleListener extends PropertiesPaneListener {
	public AbstractStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	@Override
	public boolean propertyPaneChange(PropertyChangeEvent evt) {
		ReportPane reportPane = getPropertiesPane().getReportPane();
		if (reportPane == null) {
			return false;
		}

		FloatElement floatElement = reportPane.getSelectedFloatElement();
		if (floatElement != null) {
			// A float element with no style gets the default style from FRContext before the hook
			// runs.
			Style style = floatElement.getStyle();
			if (style == null) {
				FRContext frContext = FRContext.getFRContext();
				style = frContext.getDefaultValues().getStyle();
				floatElement.setStyle(style);
			}

			executeStyle(style, evt);
			// The float-element path returns false whatever executeStyle reports, so the base
			// listener neither calls stopUndo nor fires a data change for it.
			return false;
		}

		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			cellSelection = new CellSelection(0, 0, 1, 1);
		}
		Report report = reportPane.getReport();
		boolean hasChanged = false;
		for (int j = cellSelection.getRowSpan() - 1; j >= 0; j--) {
			for (int i = cellSelection.getColumnSpan() - 1; i >= 0; i--) {
				int column = i + cellSelection.getColumn();
				int row = j + cellSelection.getRow();
				CellElement editCellElement = report.getCellElement(column, row);
				if (editCellElement == null) {
					editCellElement = new CellElement(column, row);
					report.addCellElement(editCellElement);
				}
				else if (editCellElement.getColumn() != column || editCellElement.getRow() != row) {
					continue;
				}
				Style style = editCellElement.getStyle();
				if (style == null) {
					FRContext frContext = FRContext.getFRContext();
					style = frContext.getDefaultValues().getStyle();
					editCellElement.setStyle(style);
				}
				boolean tmpChanged = executeStyle(style, evt);
				if (tmpChanged) {
					hasChanged = true;
				}
			}
		}
		return hasChanged;
	}

	public abstract boolean executeStyle(Style style, PropertyChangeEvent evt);
}
