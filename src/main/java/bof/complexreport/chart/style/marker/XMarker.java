/*
 * Draws the two diagonals of the square with corners (x±size, y±size), crossing at (x, y).
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class XMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x - size, y - size, x + size, y + size);
        GraphHelper.drawLine(g2d, x - size, y + size, x + size, y - size);
    }

}
