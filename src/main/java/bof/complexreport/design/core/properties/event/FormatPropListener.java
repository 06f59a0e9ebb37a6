/*
 * Replaces a style's java.text.Format with the one the pane sends.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;
import java.text.Format;

public class FormatPropListener extends AbstractStyleListener {
	public FormatPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Any Format subclass is accepted and stored as given; other types and null return false.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Format) {
			style.setFormat((Format) newValue);
			return true;
		}
		return false;
	}
}
