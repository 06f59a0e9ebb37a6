/*
 * Builds the area-chart page of the chart editor, with an AreaStylePane on top and, below it, the
 * axis and other-option panes side by side. populate takes a Chart, reads its first chart style
 * and feeds the sub-panes. update later writes the edited area style back into that same chart's
 * descriptor, so it has no effect until populate has supplied a chart.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class AreaPane extends BaseChartPane {
    /**
     * Set by populate; update returns early while it is still null.
     */
    private Chart chart;
    
    private AreaStylePane areaStylePane;//类型
    private AxisSelectPane axisSelectPane;//坐标轴选择
    private OtherSelectPane otherSelectPane;//其他选项
    
    public AreaPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        
        JPanel northPane = createNorthPane();
        northPane.setLayout(LayoutFactory.createBorderLayout());
        
        areaStylePane = new AreaStylePane();
        northPane.add(areaStylePane, BorderLayout.CENTER);
        
        JPanel southPane = new JPanel();
        northPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new GridLayout(1, 2));
        
        axisSelectPane = new AxisSelectPane();
        southPane.add(axisSelectPane);
        
        otherSelectPane = new OtherSelectPane();
        southPane.add(otherSelectPane);
    }
    
    public void populate(Chart chart) {
        this.chart = chart;
        
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        // Only an AreaChartStyle fills the style and axis panes; for any other style those two
        // keep their previous content, while otherSelectPane still receives the style.
        if(chartStyle instanceof AreaChartStyle) {
            areaStylePane.populate((AreaChartStyle)chartStyle);
            axisSelectPane.populate(((AreaChartStyle)chartStyle).getXAxis(), ((AreaChartStyle)chartStyle).getYAxis());
        }
        otherSelectPane.populate(chartStyle);
    }
    
    public void update() {
        if(chart == null) {
            return ;
        }
        
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        // areaStylePane.update() copies its controls into the style object it last received and
        // returns that same object. Axis edits do not pass through here: the axis dialogs write
        // them into the Axis objects when OK is pressed.
        chartDescriptor.setChartStyle(areaStylePane.update());
    }
}
