/*
 * Copies the up-parent settings from a ParentColumnRowAttr onto a cell's expansion attributes.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.design.core.properties.ParentColumnRowAttr;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandUpParentPropListener extends AbstractCellExpandListener {
	public CellExpandUpParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Both the default flag and the parent column-row are copied together from the same
	 * ParentColumnRowAttr. Any other value type, or null, changes nothing and returns false.
	 */
	@Override
	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr,
	        PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof ParentColumnRowAttr) {
			ParentColumnRowAttr parentColumnRowAttr = (ParentColumnRowAttr) newValue;
			cellExpandAttr.setUpParentDefault(parentColumnRowAttr.isParentDefault());
			cellExpandAttr.setUpParentColumnRow(parentColumnRowAttr.getParentColumnRow());
			return true;
		}
		return false;
	}
}
