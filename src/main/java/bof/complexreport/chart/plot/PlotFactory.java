/*
 * Picks a Plot implementation from the runtime type of the descriptor's chart style and hands it
 * the descriptor. Category, pie, XY scatter, radar and stock styles are tested in that order, so
 * the first match wins.
 */
package bof.complexreport.chart.plot;

import bof.complexreport.chart.ChartDescriptor;
import bof.complexreport.chart.style.CategoryChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;

public class PlotFactory {

    public static Plot createPlot(ChartDescriptor chartDescriptor) {
        ChartStyle chartStyle = chartDescriptor.getChartStyle();

        if (chartStyle instanceof CategoryChartStyle) {
            return new CategoryPlot(chartDescriptor);
        } else if (chartStyle instanceof PieChartStyle) {
            return new PiePlot(chartDescriptor);
        } else if (chartStyle instanceof XYScatterChartStyle) {
            return new XYScatterPlot(chartDescriptor);
        } else if (chartStyle instanceof RadarChartStyle) {
            return new RadarPlot(chartDescriptor);
        } else if (chartStyle instanceof StockChartStyle) {
            return new StockPlot(chartDescriptor);
        }

        // Any other style falls back to a category plot, including a null style, since instanceof
        // is false for null.
        return new CategoryPlot(chartDescriptor);
    }
}
