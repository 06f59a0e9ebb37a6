/*
 * Replaces a style's whole FRFont with the one the pane sends.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontPropListener extends AbstractStyleListener {
	public FRFontPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * The FRFont object itself is stored on the style; any other type or null returns false.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof FRFont) {
			style.setFRFont((FRFont) newValue);
			return true;
		}
		return false;
	}
}
