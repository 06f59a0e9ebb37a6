package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

/**
 * Diamond outline centered on (x, y), its corners size away on both axes.
 */
public class DiamondMarker extends AbstractMarker {

    /**
     * Four separate lines, top to right to bottom to left, drawn in the caller's paint. The shape
     * is the same as DiamondFilledMarker's.
     */
    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x, y - size, x + size, y);
        GraphHelper.drawLine(g2d, x + size, y, x, y + size);
        GraphHelper.drawLine(g2d, x, y + size, x - size, y);
        GraphHelper.drawLine(g2d, x - size, y, x, y - size);
    }

}
