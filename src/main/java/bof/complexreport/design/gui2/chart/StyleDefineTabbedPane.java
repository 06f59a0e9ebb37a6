/*
 * Shows, for a chart style, a tab holding that style's settings panel. ajustTabbedPane clears
 * every tab and then adds one, chosen by the exact runtime class of the style and given a
 * localized title. The panels are built lazily by private getters and cached in fields, so
 * switching back to a style shows the same panel instance again. A null style gets a single tab
 * whose content is a label with the no-style text. The axis, plot-area and values panels are held
 * in the same lazy way alongside the style panels.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.Inter;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

//class to define chart style.
public class StyleDefineTabbedPane extends JTabbedPane {
	
	/**
	 * One cached panel per supported style class; each stays null until its getter first runs,
	 * then lives as long as this pane.
	 */
	private BarPane barPane;
	private LineStylePane lineStylePane;
	private AreaStylePane areaStylePane;
	private PieStylePane pieStylePane;
	private XYScatterStylePane xyScatterStylePane;
	private RadarStylePane radarStylePane;
	private StockStylePane stockStylePane;
	
	/**
	 * Axis and layout panels, created on demand by the getters below; ajustTabbedPane adds none of
	 * them as a tab.
	 */
	private AxisPane xAxisPane;
	private AxisPane xValueAxisPane;
	private RadarAxisPane radarAxisPane;
	private AxisPane yAxisPane;
	private PlotAreaPane plotAreaPane;
	private ValuesPane valuesPane;
	
	/**
	 * Creates the bar panel on the first call and returns that same instance on every later call;
	 * the getters below repeat this pattern.
	 */
	protected BarPane getBarPane(){
		if(this.barPane == null){
			this.barPane = new BarPane();
		}
		return this.barPane;		
	}
	
	protected LineStylePane getLineStylePane(){
		if(this.lineStylePane == null){
			this.lineStylePane = new LineStylePane();
		}
		return this.lineStylePane;
		
	}
	
	protected AreaStylePane getAreaStylePane(){
		if(this.areaStylePane == null){
			this.areaStylePane = new AreaStylePane();
		}
		return this.areaStylePane;
		
	}
	
	protected PieStylePane getPieStylePane(){
		if(this.pieStylePane == null){
			this.pieStylePane = new PieStylePane();
		}
		return this.pieStylePane;
	}
	
	protected XYScatterStylePane getXYScatterStylePane(){
		if(this.xyScatterStylePane == null){
			this.xyScatterStylePane = new XYScatterStylePane();
		}
		return this.xyScatterStylePane;
	}
	
	private RadarStylePane getRadarStylePane(){
		if(this.radarStylePane == null){
			this.radarStylePane = new RadarStylePane();
		}
		return this.radarStylePane;
	}
	
	private StockStylePane getStockStylePane(){
		if(this.stockStylePane == null){
			this.stockStylePane = new StockStylePane();
		}
		return this.stockStylePane;
	}
	
	private AxisPane getXAxisPane(){
		if(this.xAxisPane == null){
			this.xAxisPane = new AxisPane();
		}
		return this.xAxisPane;
	}
	
	private AxisPane getXValueAxisPane(){
		if(this.xValueAxisPane == null){
			this.xValueAxisPane = new AxisPane();
		}
		return this.xValueAxisPane;
	}
	private RadarAxisPane getRadarAxisPane(){
		if(this.radarAxisPane == null){
			this.radarAxisPane = new RadarAxisPane();
		}
		return this.radarAxisPane;
	}
	private AxisPane getYAxisPane(){
		if(this.yAxisPane == null){
			this.yAxisPane = new AxisPane();
		}
		return this.yAxisPane;
	}
	/**
	 * Reads and fills the same yAxisPane field as getYAxisPane, so both getters hand back one
	 * shared instance.
	 */
	private AxisPane getY2AxisPane(){
		if(this.yAxisPane == null){
			this.yAxisPane = new AxisPane();
		}
		return this.yAxisPane;
	}
	
	private ValuesPane getValuesPane(){
		if(this.valuesPane == null){
			this.valuesPane = new ValuesPane();
		}
		return this.valuesPane;
	}
	private PlotAreaPane getPlotAreaPane(){
		if(this.plotAreaPane == null){
			this.plotAreaPane = new PlotAreaPane();
		}
		return this.plotAreaPane;
	}
	
	public void ajustTabbedPane(ChartStyle chartStyle){
		// Clearing first means the pane holds at most one tab after each call; a cached panel
		// removed here stays in its field and is re-added when its style is chosen again.
		removeAll();
		if(chartStyle == null){
			addTab(Inter.getLocText("ChartF-No_Style"), new JLabel(Inter.getLocText("ChartF-No_Style")));
		}
		else if(chartStyle.getClass().equals(BarChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Bar"), getBarPane());
		}
		else if(chartStyle.getClass().equals(LineChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Line"), getLineStylePane());
		}
		else if(chartStyle.getClass().equals(AreaChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Area"), getAreaStylePane());
		}
		else if(chartStyle.getClass().equals(PieChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Pie"), getPieStylePane());
		}
		else if(chartStyle.getClass().equals(XYScatterChartStyle.class)){
			addTab(Inter.getLocText("ChartF-XYScatter"), getXYScatterStylePane());
		}
		else if(chartStyle.getClass().equals(RadarChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Radar"), getRadarStylePane());
		}
		else if(chartStyle.getClass().equals(StockChartStyle.class)){
			addTab(Inter.getLocText("ChartF-Stock"), getStockStylePane());
		}		
		// Tabs changed after the pane is on screen need a new layout pass, which revalidate
		// queues.
		revalidate();
	}
	
	
	public void populate(ChartStyle chartstyle){
		
	}
	/**
	 * Returns the given style unchanged, so StylePane stores the combo box's selected style object
	 * as it is.
	 */
	public ChartStyle update(ChartStyle chartStyle){
		
		return chartStyle;
	}
	

}
