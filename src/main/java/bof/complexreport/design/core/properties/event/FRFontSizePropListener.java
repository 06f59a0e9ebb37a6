/*
 * Sets the font size on a style through StyleUtils when the pane sends an Integer.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontSizePropListener extends AbstractStyleListener {
	public FRFontSizePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * The Integer is passed on without a range check here. Other types and null return false.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			StyleUtils.setReportFontSize(style, (Integer) newValue);
			return true;
		}
		return false;
	}
}
