/*
 * Sets the font shadow flag on a style through StyleUtils when the pane sends a Boolean.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontShadowPropListener extends AbstractStyleListener {
	public FRFontShadowPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * A non-Boolean value, including null, returns false and leaves the style untouched.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Boolean) {
			StyleUtils.setReportFontShadow(style, (Boolean) newValue);
			return true;
		}
		return false;
	}
}
