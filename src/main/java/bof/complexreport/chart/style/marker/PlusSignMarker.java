/*
 * Draws a horizontal and a vertical line crossing at (x, y), each reaching size out on both sides,
 * so each is 2·size long.
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class PlusSignMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x - size, y, x + size, y);
        GraphHelper.drawLine(g2d, x, y + size, x, y - size);
    }

}
