/*
 * Base for the property-pane listeners: reacts to one named property change and wraps the subclass
 * edit in an undo step on the report pane. Subclasses do the edit in propertyPaneChange and return
 * whether anything changed.
 */
package bof.complexreport.design.core.properties.event;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.properties.PropertiesPane;
import bof.complexreport.design.core.properties.TableAttribute;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public abstract class PropertiesPaneListener implements PropertyChangeListener {
	private PropertiesPane propertiesPane;

	public PropertiesPaneListener(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events for any other property name are ignored; ComparatorUtils.equals does the
		// comparison.
		if (!ComparatorUtils.equals(TableAttribute.PropChangeName, evt.getPropertyName())) {
			return;
		}
		final ReportPane reportPane = getPropertiesPane().getReportPane();
		if (reportPane == null) {
			return;
		}
		// The undo step opens before the edit. It is closed, and listeners told of the change,
		// only when propertyPaneChange returns true.
		reportPane.startUndo();
		boolean isChanged = propertyPaneChange(evt);
		if (isChanged) {
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
			// Focus returns to the report pane on a later event-dispatch pass, after the current
			// property event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					reportPane.requestFocus();
				}
			});
		}
	}

	public abstract boolean propertyPaneChange(PropertyChangeEvent evt);

	public PropertiesPane getPropertiesPane() {
		return this.propertiesPane;
	}

	public void setPropertiesPane(PropertiesPane propertiesPane) {
		this.propertiesPane = propertiesPane;
	}
}
