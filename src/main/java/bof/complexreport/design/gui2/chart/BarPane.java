/*
 * Editing page for a bar chart: a BarStylePane on top, with an axis pane and an "other" pane side
 * by side below it. populate stores the chart and feeds its first chart style to the sub-panes.
 * update writes back only the bar style, and does nothing until populate has stored a chart.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class BarPane extends BaseChartPane {

	private Chart chart;

	private BarStylePane barStylePane;
	private AxisSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;

	public BarPane() {
		super();
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		barStylePane = new BarStylePane();
		northPane.add(barStylePane, BorderLayout.CENTER);
		
		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(new GridLayout(1,2));
		axisSelectPane = new AxisSelectPane();
		southPane.add(axisSelectPane);
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}

	public void populate(Chart chart) {
		this.chart = chart;
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// Only the style at index 0 is read, even if the descriptor holds more than one.
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		
		// If the first style is not a BarChartStyle, the bar and axis panes keep what they already
		// held. For the bar pane that may be the default style it created at construction.
		if(chartStyle instanceof BarChartStyle){
			barStylePane.populate((BarChartStyle) chartStyle);
			axisSelectPane.populate(((BarChartStyle)chartStyle).getXAxis(), ((BarChartStyle)chartStyle).getYAxis());
		}
		//Other选择页面
		otherSelectPane.populate(chartStyle);
	}

	/**
	 * update needs populate to have run first; before that, chart is null and the method returns
	 * without changes.
	 */
	public void update() {
		if (chart == null) {
			return;
		}
		// The descriptor receives the object that BarStylePane.update returns. That is the bar
		// style it was populated with, or its own default when the first style was not a bar
		// style. Axis and "other" edits are not written here.
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();		
		//柱形更新		
		chartDescriptor.setChartStyle(barStylePane.update());
	}
}
