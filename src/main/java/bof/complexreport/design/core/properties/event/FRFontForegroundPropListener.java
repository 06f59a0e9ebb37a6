/*
 * Sets the font foreground colour on a style through StyleUtils when the pane sends a Color.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

public class FRFontForegroundPropListener extends AbstractStyleListener {
	public FRFontForegroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * A non-Color value, including null, returns false, so the selection is not reported as
	 * changed.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Color) {
			StyleUtils.setReportFontForeground(style, (Color) newValue);
			return true;
		}
		return false;
	}
}
