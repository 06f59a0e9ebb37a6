/*
 * Pie chart settings page for the first chart style in a chart's descriptor, with PieStylePane
 * above an OtherSelectPane. populate passes style 0 to both panes, and update stores the pie
 * pane's style back through setChartStyle.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.chart.Chart;
import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.PieChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * @Type PiePane
 * @Descrition PiePane
 */
public class PiePane extends BaseChartPane {
    private Chart chart;
    private PieStylePane pieStylePane;
    private OtherSelectPane otherSelectPane;

    /**
     * PiePane
     */
    public PiePane() {
        initComponents();
    }

    /**
     * initComponents
     */
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel northPane = this.createNorthPane();
        northPane.setLayout(LayoutFactory.createBorderLayout());

        this.pieStylePane = new PieStylePane();
        northPane.add(this.pieStylePane, BorderLayout.CENTER);
        this.otherSelectPane = new OtherSelectPane();
        northPane.add(this.otherSelectPane, BorderLayout.SOUTH);
    }

    /**
     * @param c
     */
    public void populate(Chart c) {
        this.chart = c;
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        // Only style index 0 is read; it reaches PieStylePane only when it is a PieChartStyle, and
        // otherwise that pane keeps the style it already held.
        ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
        if (chartStyle instanceof PieChartStyle) {
            this.pieStylePane.populate((PieChartStyle) chartStyle);
        }
        this.otherSelectPane.populate(chartStyle);
    }

    /**
     * update
     */
    public void update() {
        // Calling update before any populate does nothing.
        if (this.chart == null) {
            return;
        }
        ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
        chartDescriptor.setChartStyle(this.pieStylePane.update());
    }

}
