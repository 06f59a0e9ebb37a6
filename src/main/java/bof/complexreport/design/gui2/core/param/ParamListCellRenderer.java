/*
 * Renders list entries of several parameter types as one line of text each, reusing the same
 * opaque label for every cell and colouring it by selection state.
 */
package bof.complexreport.design.gui2.core.param;

import bof.complexreport.base.core.NameObject;

import com.galtanor.managereport.metric.Attribute;
import com.galtanor.managereport.metric.ClientInterval;
import com.galtanor.managereport.metric.ClientParam;
import com.galtanor.managereport.metric.Currency;
import com.galtanor.managereport.metric.Department;
import com.galtanor.managereport.metric.Metric;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ParamListCellRenderer extends JLabel implements ListCellRenderer {

	 public ParamListCellRenderer(){
		 setOpaque(true);
	 }
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The checks are separate ifs rather than else-ifs, so a value matching several types
		// shows the text of the last match. A value matching none keeps whatever text the label
		// already had.
		if(value instanceof Metric) {
			this.setText(((Metric)value).getId() + " " + ((Metric)value).getName());
		}
    	
    	if(value instanceof Attribute) {
    		this.setText(((Attribute)value).getId() + " " + ((Attribute)value).getName());
    	}
    	
    	if(value instanceof Department) {
    		this.setText(((Department)value).getId() + " " + ((Department)value).getName());
    	}
    	
    	if(value instanceof Currency) {
    		this.setText(((Currency)value).getId() + " " + ((Currency)value).getName());
    	}

		if(value instanceof ClientParam) {
    		// Shows the alias, falling back to the name only when the alias is null; an empty
    		// alias is shown as is.
    		this.setText(((ClientParam)value).getAlias()==null?((ClientParam)value).getName():((ClientParam)value).getAlias());
    	}

		if(value instanceof ClientInterval) {
			this.setText(((ClientInterval)value).getName() + " " + ((ClientInterval)value).getAlias());
		}

		if(value instanceof NameObject) {
			this.setText(((NameObject)value).getName() + " " + ((NameObject)value).getDisplayName());
		}

        // Selected rows use the tree selection colour from the look and feel with white text;
        // other rows are white with black text.
        setBackground(isSelected ? UIManager.getColor("Tree.selectionBackground") : Color.white);
        setForeground(isSelected ? Color.white : Color.black);
        return this;
	}

}
