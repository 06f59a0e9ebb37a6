/*
 * Shows chart style objects in a combo box and labels each row by the item's exact class with a
 * localized name and icon. It also converts the selection to and from ChartStyle values. Callers
 * supply the items, and setSelectedStyle finds an item by its class, not by identity.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class StyleComboBox extends JComboBox {

    /**
     * Constructor
     */
    public StyleComboBox() {
        // Field initializers such as styleCellRenderer run after this super() call and before the
        // next statement. The renderer is therefore already built when setRenderer uses it.
        super();
        // Set CellRenderer
        setRenderer(styleCellRenderer);
    }
    
    // Chart Style ListCellRenderer
    DefaultListCellRenderer styleCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        	// The super call applies selection colors and resets the icon for a value that is not
        	// an Icon. The branches below then overwrite text and icon, while null and unknown
        	// classes keep the reset icon.
        	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        	if(value == null) {
        		setText("    ");
        	} else {
	        	Class styleClass = value.getClass();
	        	// Classes are matched exactly with equals, so a subclass of any of these styles
	        	// falls through to the blank label.
	        	if(styleClass.equals(BarChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Bar"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/barStyle.png"));
	        	} else if(styleClass.equals(LineChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Line"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/lineStyle.png"));
	        	} else if(styleClass.equals(AreaChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Area"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/areaStyle.png"));
	        	} else if(styleClass.equals(PieChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Pie"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/pieStyle.png"));
	        	} else if(styleClass.equals(XYScatterChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-XYScatter"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/xyScatterStyle.png"));
	        	} else if(styleClass.equals(RadarChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Radar"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/radarStyle.png"));
	        	} else if(styleClass.equals(StockChartStyle.class)) {
	                setText(Inter.getLocText("ChartF-Stock"));
	                setIcon(BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/stockStyle.png"));
	        	} else {
	        		setText("   ");
	        	}
        	}
            return this;
        }
    };
    /**
     * Get the selected ChartStyle.
     * 
     * @return The selected ChartStyle
     */
    public ChartStyle getSelectedStyle() {
        // This throws ClassCastException if the selected item is not a ChartStyle, and returns
        // null when nothing is selected.
        return (ChartStyle)getSelectedItem();
    }

    /**
     * Set selected style.
     * 
     * @param chartStyle The current editing style.
     */
    public void setSelectedStyle(ChartStyle chartStyle) {
        // Items are compared by class only, so any BarChartStyle item matches a BarChartStyle
        // argument. Null items are skipped and the first match wins, and if nothing matches the
        // selection stays as it was.
        if(chartStyle != null) {
            for(int i=0; i<getItemCount(); i++) {
                // Find an item that has the same class as the current editing style.
                if(getItemAt(i) != null && getItemAt(i).getClass().equals(chartStyle.getClass())) {
                    // set selected
                    getModel().setSelectedItem(chartStyle);
                    setSelectedIndex(i);
                    break;
                }
            }
        } else {
            // A null style selects the first item, and setSelectedIndex(0) throws
            // IllegalArgumentException when the combo is empty.
            setSelectedIndex(0);
        }
    }

    
}
