/*
 * Sets the vertical alignment on a style when the pane sends an Integer.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class AlignmentVerticalPropListener extends AbstractStyleListener {
	public AlignmentVerticalPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Any non-Integer value, including null, leaves the style untouched and returns false.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			style.setVerticalAlignment(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
