/*
 * Base for plots that holds the ChartDescriptor they draw from. The no-argument constructor
 * supplies a new default descriptor, and the setter replaces it without checks, so null is
 * accepted.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.chart.ChartDescriptor;

public abstract class AbstractPlot implements Plot {

    private ChartDescriptor chartDescriptor = null;

    public AbstractPlot() {
        this(new ChartDescriptor());
    }

    public AbstractPlot(ChartDescriptor chartDescriptor) {
        this.setChartDescriptor(chartDescriptor);
    }

    public ChartDescriptor getChartDescriptor() {
        return chartDescriptor;
    }

    public void setChartDescriptor(ChartDescriptor chartDescriptor) {
        this.chartDescriptor = chartDescriptor;
    }
}
