/*
 * Sets the expansion direction on a cell's CellExpandAttr from an Integer property value.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandDirectionPropListener extends AbstractCellExpandListener {
	public CellExpandDirectionPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Any non-Integer value, including null, leaves the attribute untouched and returns false, so
	 * no undo step is closed for it.
	 */
	@Override
	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr,
	        PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			cellExpandAttr.setDirection(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
