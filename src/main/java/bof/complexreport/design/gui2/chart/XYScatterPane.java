/*
 * Builds the style page for XY scatter charts: the scatter line and marker controls on top, with
 * axis and other option panes side by side beneath. populate remembers the chart and fills the
 * panes from the descriptor's first style, and update hands the scatter pane's style back to the
 * descriptor. update writes only that pane's result and does nothing until populate has supplied a
 * chart.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * 图表属性中的样式 点样式界面.
 */
public class XYScatterPane extends BaseChartPane {

    private Chart chart;
    private XYScatterStylePane xyScatterStylePane;
    private AxisSelectPane axisSelectPane;
    private OtherSelectPane otherSelectPane;

    public XYScatterPane() {
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel northPane = this.createNorthPane();
        northPane.setLayout(LayoutFactory.createBorderLayout());
        xyScatterStylePane = new XYScatterStylePane();
        northPane.add(xyScatterStylePane, BorderLayout.CENTER);

        JPanel southPane = new JPanel();
        northPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new GridLayout(1, 2));
        axisSelectPane = new AxisSelectPane();
        southPane.add(axisSelectPane);
        otherSelectPane = new OtherSelectPane();
        southPane.add(otherSelectPane);
    }

    @Override
    public void populate(Chart chart) {
        this.chart = chart;
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        // When the first style is not a scatter style, the scatter and axis panes keep what they
        // showed before, while otherSelectPane still receives the style.
        if (chartStyle instanceof XYScatterChartStyle) {
            xyScatterStylePane.populate((XYScatterChartStyle) chartStyle);
            axisSelectPane.populate(((XYScatterChartStyle) chartStyle).getXAxis(), ((XYScatterChartStyle) chartStyle).getYAxis());
        }
        otherSelectPane.populate(chartStyle);
    }

    @Override
    public void update() {
        if (chart == null) {
            return;
        }
        ChartDescriptor chartDescriptor = chart.getChartDescriptor();
        // The returned object is the style passed to xyScatterStylePane.populate, changed in
        // place; if that branch was skipped, it is the default XYScatterChartStyle the pane
        // created for itself.
        chartDescriptor.setChartStyle(xyScatterStylePane.update());
    }
}
