/*
 * Sets the font name on a style through StyleUtils when the pane sends a String.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontNamePropListener extends AbstractStyleListener {
	public FRFontNamePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Any String is passed on, including an empty one. Other types and null return false without a
	 * change.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof String) {
			StyleUtils.setReportFontName(style, (String) newValue);
			return true;
		}
		return false;
	}
}
