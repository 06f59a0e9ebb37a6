/*
 * Contract for plots that paint chart data into given bounds and expose their chart descriptor.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.data.ChartData;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface Plot {
    public ChartDescriptor getChartDescriptor();

    public void paint(Graphics2D g, Rectangle2D plotBounds, ChartData chartData);
}
