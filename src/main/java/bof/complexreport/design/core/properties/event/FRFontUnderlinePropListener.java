/*
 * Sets the font underline on a style through StyleUtils.setReportFontUnderline2 when the pane
 * sends an Integer.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontUnderlinePropListener extends AbstractStyleListener {
	public FRFontUnderlinePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * The Integer is passed on unchecked. Other types and null return false without a change.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			StyleUtils.setReportFontUnderline2(style, (Integer) newValue);
			return true;
		}
		return false;
	}
}
