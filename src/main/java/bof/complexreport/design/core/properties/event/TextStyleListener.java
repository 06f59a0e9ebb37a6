/*
 * Sets a style's text style from an Integer property value.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class TextStyleListener extends AbstractStyleListener {
	public TextStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Any non-Integer value, including null, leaves the style untouched and returns false.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Integer) {
			style.setTextStyle(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
