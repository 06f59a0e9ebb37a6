/*
 * Sets the font style on a style through StyleUtils when the pane sends an Integer.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontStylePropListener extends AbstractStyleListener {
	public FRFontStylePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * The Integer is passed on unchecked. Other types and null return false without a change.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			StyleUtils.setReportFontStyle(style, (Integer) newValue);
			return true;
		}
		return false;
	}
}
