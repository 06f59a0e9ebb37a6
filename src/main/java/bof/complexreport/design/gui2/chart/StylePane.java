/*
 * Lets the user pick a chart style and edit its settings. A combo box is filled from the static
 * StyleArray, and each selection change rebuilds the tabbed pane below it for the chosen style and
 * enables the lower other-styles panel only for bar, line and area styles. populate copies a
 * ChartDescriptor's style and other settings into the controls. update writes the combo's style,
 * passed through the tabbed pane, back into the descriptor, then lets the other-styles panel write
 * its own part.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;
import bof.complexreport.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

// target component : define the style of the chart.
public class StylePane extends BasePane {
	
	private StyleComboBox styleComboBox;
	private StyleDefineTabbedPane centerTabbedPane;
	private OtherStylesPane otherStylesPane;
	
	public StylePane(){
		super();
		initComponents();
	}
	protected void initComponents(){
		this.setBorder(BorderFactory.createEmptyBorder(4, 2, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel defaultPane = createCenterPane();
		defaultPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel defaultStylePane = new JPanel();
		defaultPane.add(defaultStylePane, BorderLayout.NORTH);
		defaultStylePane.setLayout(new FlowLayout(FlowLayout.LEFT));
		defaultStylePane.add(new JLabel(Inter.getLocText("ChartF-Default_Style") + ":"));
		
		// The listener is registered only after the loop, so filling the list does not trigger tab
		// rebuilding while centerTabbedPane is still unset.
		styleComboBox =  new StyleComboBox();
		defaultStylePane.add(styleComboBox);
		for (int i = 0; i < StyleArray.length; i++){
			styleComboBox.addItem(StyleArray[i]);
		}
		styleComboBox.addItemListener(defaultStyleItemListener);	
		
		centerTabbedPane = new StyleDefineTabbedPane();
		defaultPane.add(centerTabbedPane, BorderLayout.CENTER);
		
		otherStylesPane = new OtherStylesPane();
		defaultPane.add(otherStylesPane, BorderLayout.SOUTH);
		
		// Builds the first tabs for whatever style the combo box has selected after filling;
		// checkOtherStylesEnabled then sets the lower panel's state to match.
		centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());

		checkOtherStylesEnabled();
		
	}
	
	/**
	 * Needs a selected style; the class test uses exact equality, so a subclass of bar, line or
	 * area style leaves the panel disabled.
	 */
	private void checkOtherStylesEnabled(){
		ChartStyle chartStyle = styleComboBox.getSelectedStyle();
		if(chartStyle.getClass().equals(BarChartStyle.class) || chartStyle.getClass().equals(LineChartStyle.class) || chartStyle.getClass().equals(AreaChartStyle.class)){
			GUICoreUtils.setEnabled(otherStylesPane, true);
		}
		else{
			GUICoreUtils.setEnabled(otherStylesPane, false);
		}
	}

	public void populate(ChartDescriptor chartDescriptor){
		ChartStyle chartStyle = chartDescriptor.getChartStyle();
		styleComboBox.setSelectedStyle(chartStyle);
		centerTabbedPane.populate(chartStyle);
		otherStylesPane.populate(chartDescriptor);
	}

	/**
	 * The descriptor gets the style currently chosen in the combo box, not necessarily the one
	 * handed to populate.
	 */
	public void update(ChartDescriptor chartDescriptor){
		ChartStyle chartStyle = styleComboBox.getSelectedStyle();
		chartDescriptor.setChartStyle(centerTabbedPane.update(chartStyle));
		otherStylesPane.udpate(chartDescriptor);
	}
	
	/**
	 * Static, so every StylePane fills its combo box from these same seven style objects rather
	 * than from fresh copies.
	 */
	static ChartStyle[] StyleArray = new ChartStyle[]{new BarChartStyle(),new LineChartStyle(),new AreaChartStyle(),new PieChartStyle(),new XYScatterChartStyle(),new RadarChartStyle(),new StockChartStyle()};

	/**
	 * Field initializer, so the listener already exists when the constructor body calls
	 * initComponents and registers it.
	 */
	ItemListener defaultStyleItemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent evt){
			centerTabbedPane.ajustTabbedPane(styleComboBox.getSelectedStyle());
			checkOtherStylesEnabled();
		}
	};
}
