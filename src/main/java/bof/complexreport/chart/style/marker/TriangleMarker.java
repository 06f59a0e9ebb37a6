/*
 * Draws a triangle with its base along y+size, from x−size to x+size, and its apex at (x, y−size).
 * With Graphics2D's downward y axis, the apex points up.
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class TriangleMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x - size, y + size, x + size, y + size);
        GraphHelper.drawLine(g2d, x - size, y + size, x, y - size);
        GraphHelper.drawLine(g2d, x, y - size, x + size, y + size);
    }

}
