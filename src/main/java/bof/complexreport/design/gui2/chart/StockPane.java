/*
 * Shows the chart editing pane for stock charts: a StockStylePane with an axis selector and an
 * OtherSelectPane below it, all inside the panel returned by createNorthPane. populate keeps the
 * chart and fills the sub-panes from its first chart style. update gives the descriptor only the
 * style pane's result.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.StockChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class StockPane extends BaseChartPane {
	private Chart chart;
	private StockStylePane stockStylePane;
	private AxisStockSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;

	public StockPane() {
		super();
		initComponents();
	}

	@Override
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		JPanel northPane = this.createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());

		stockStylePane = new StockStylePane();
		northPane.add(stockStylePane, BorderLayout.CENTER);

		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(LayoutFactory.createBorderLayout());

		axisSelectPane = new AxisStockSelectPane();
		
		southPane.add(axisSelectPane,BorderLayout.CENTER);
		
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane, BorderLayout.EAST);
	}

	@Override
	public void populate(Chart chart) {
		this.chart = chart;

		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// Only the style at index 0 is read.
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		// The style and axis panes are filled only for a StockChartStyle; otherwise they keep
		// their earlier values, while otherSelectPane is filled either way.
		if (chartStyle instanceof StockChartStyle) {
			this.stockStylePane.populate((StockChartStyle) chartStyle);
			this.axisSelectPane.populate((StockChartStyle) chartStyle);
		}
		
		this.otherSelectPane.populate(chartStyle);
	}

	@Override
	public void update() {
		// chart stays null until populate is called, so update before then does nothing.
		if (chart == null) {
			return;
		}
		
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		
		// The axis and other selectors are not read here; only stockStylePane's returned style is
		// passed to the descriptor.
		chartDescriptor.setChartStyle(stockStylePane.update());
		
	}

}
