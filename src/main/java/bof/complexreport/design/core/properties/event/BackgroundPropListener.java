/*
 * Replaces a style's background with the Background the pane sends.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class BackgroundPropListener extends AbstractStyleListener {
	public BackgroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * The Background object itself is stored on the style; any other type or null returns false
	 * without a change.
	 */
	@Override
	public boolean executeStyle(Style style, PropertyChangeEvent evt) {
		Object newValue = evt.getNewValue();
		if (newValue instanceof Background) {
			style.setBackground((Background) newValue);
			return true;
		}
		return false;
	}
}
