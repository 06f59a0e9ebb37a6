/*
 * Top-level radar chart editor with a style pane on top and, below it, the axis button pane and
 * the other-settings pane side by side. populate keeps the chart and loads its first chart style
 * into the subpanes. update writes back only the style pane's result, while axis edits are applied
 * directly to the axis object through the axis dialog.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class RadarPane extends BaseChartPane{

    private Chart chart;
    private RadarStylePane radarStylePane;
    private RadarAxisSelectPane radarAxisSelectPane;
    private OtherSelectPane otherSelectPane;

    public RadarPane(){
        super();
        this.initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel northPane = this.createNorthPane();
        northPane.setLayout(LayoutFactory.createBorderLayout());

        // 顶端一个大的风格
        radarStylePane = new RadarStylePane();
        northPane.add(radarStylePane, BorderLayout.CENTER);

        // 轴
        JPanel southPane = new JPanel();
        northPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new GridLayout(1, 2));

        radarAxisSelectPane = new RadarAxisSelectPane();
        southPane.add(radarAxisSelectPane);

        // 其它
        otherSelectPane = new OtherSelectPane();
        southPane.add(otherSelectPane);
    }

    public void populate(Chart chart){
        this.chart = chart;

        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();

        // Only the style at index 0 is read.
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        // For a non-radar style the style and axis panes keep their earlier contents, but
        // otherSelectPane still receives the style.
        if(chartStyle instanceof RadarChartStyle) {
            radarStylePane.populate((RadarChartStyle)chartStyle);
            radarAxisSelectPane.populate(((RadarChartStyle)chartStyle).getRadarAxis());
        }

        otherSelectPane.populate(chartStyle);
    }

    public void update(){

        // Calling update before any populate does nothing, because no chart is stored yet.
        if(chart == null){
            return;
        }
        ChartDescriptor chartDescriptor = chart.getChartDescriptor();
        // The chart style is replaced with the style pane's result, and otherSelectPane is not
        // read here.
        chartDescriptor.setChartStyle(radarStylePane.update());
    }
}
