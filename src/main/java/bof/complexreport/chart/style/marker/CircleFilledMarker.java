/*
 * Paints a filled full-circle arc (0 to 360 degrees) in the size-by-size square running from
 * (x−size, y−size) to (x, y).
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class CircleFilledMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.fillArc(g2d, x - size, y - size, size, size, 0, 360);
    }

}
