/*
 * Maps a chart style to its preview icon by loading a bundled image chosen with instanceof checks,
 * and falls back to a blank icon for null or any style not listed.
 */
package bof.complexreport.design.gui2.chart;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.chart.style.AreaChartStyle;
import bof.complexreport.chart.style.BarChartStyle;
import bof.complexreport.chart.style.ChartStyle;
import bof.complexreport.chart.style.LineChartStyle;
import bof.complexreport.chart.style.PieChartStyle;
import bof.complexreport.chart.style.RadarChartStyle;
import bof.complexreport.chart.style.StockChartStyle;
import bof.complexreport.chart.style.XYScatterChartStyle;

import javax.swing.Icon;

public class ChartGUIUtils {
    
    /**
     * Checks run in a fixed order and the first match wins, so the order matters only if one of
     * these style classes extends another. A null style fails every instanceof test and gets the
     * blank icon.
     */
    public static Icon getStyleImageIcon(ChartStyle chartStyle) {
        
        if (chartStyle instanceof BarChartStyle) {
            // Each call reads the image again through BaseUtils.readIcon; this method keeps no
            // cache of icons.
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/barStyle.png");
        } else if (chartStyle instanceof LineChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/lineStyle.png");
        } else if (chartStyle instanceof AreaChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/areaStyle.png");
        } else if (chartStyle instanceof PieChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/pieStyle.png");
        } else if (chartStyle instanceof XYScatterChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/xyScatterStyle.png");
        } else if (chartStyle instanceof RadarChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/radarStyle.png");
        } else if (chartStyle instanceof StockChartStyle) {
            return BaseUtils.readIcon("/bof/complexreport/design/gui2/images/chart/stockStyle.png");
        }
        
        // Reached for null and for any ChartStyle type not listed above, so callers always get an
        // Icon.
        return GUIConstants.getBlankIcon();
    }
	
}
