/*
 * Draws four lines through (x, y): horizontal, vertical and both diagonals. Each line ends size
 * away from the point along each axis, giving an eight-pointed star.
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class StarMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x - size, y, x + size, y);
        GraphHelper.drawLine(g2d, x, y + size, x, y - size);
        GraphHelper.drawLine(g2d, x - size, y - size, x + size, y + size);
        GraphHelper.drawLine(g2d, x - size, y + size, x + size, y - size);
    }

}
