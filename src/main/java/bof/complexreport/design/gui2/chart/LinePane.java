/*
 * Builds the line chart editor from the line style pane, the axis pane and the other-options pane,
 * all working on the chart's first style at index 0. populate keeps the chart, which update needs,
 * and fills the sub-panes; update writes only the line style pane's result back to the chart
 * descriptor.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * 折线图
 * 
 */
public class LinePane extends BaseChartPane {
	private Chart chart;
	
	private LineStylePane lineStylePane;
	
	private AxisSelectPane axisSelectPane;
	
	private OtherSelectPane otherSelectPane;
	
	public LinePane(){
		initComponents();
	}
	
	@Override
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		lineStylePane = new LineStylePane();
		northPane.add(lineStylePane, BorderLayout.CENTER);
		
		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(new GridLayout(1, 2));
		
		axisSelectPane = new AxisSelectPane();
		southPane.add(axisSelectPane);
		
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}
	
	/* (non-Javadoc)
	 * @see bof.complexreport.design.gui2.chart.BaseChartPane#populate(bof.complexreport.chart.Chart)
	 */
	@Override
	public void populate(Chart chart){
		this.chart = chart;
		ChartDescriptor chartDescripor = this.chart.getChartDescriptor();
		
		ChartStyle chartStyle = chartDescripor.getChartStyle(0);
		
		// A style of any other type skips the line and axis panes, which keep their previous
		// contents, while the other-options pane still receives it.
		if(chartStyle instanceof LineChartStyle){
			lineStylePane.populate((LineChartStyle)chartStyle);	
			axisSelectPane.populate(((LineChartStyle)chartStyle).getXAxis(), ((LineChartStyle)chartStyle).getYAxis());
		}
		otherSelectPane.populate(chartStyle);
	}
	
	/* (non-Javadoc)
	 * @see bof.complexreport.design.gui2.chart.BaseChartPane#update()
	 */
	@Override
	public void update(){
		if(chart == null){
			return;
		}
		ChartDescriptor chartDescripor = chart.getChartDescriptor();
		
		// lineStylePane.update returns the object it last populated; when the first style was a
		// LineChartStyle, that is the same object getChartStyle(0) returned, now edited in place.
		// Otherwise it is the default style the line style pane created in its own initComponents,
		// or an earlier one.
		chartDescripor.setChartStyle(lineStylePane.update());
	}

}
