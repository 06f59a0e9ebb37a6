/*
 * Fills the size-by-size rectangle whose top-left corner is (x−size, y−size) and whose opposite
 * corner is (x, y).
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class SquareFilledMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.fillRect(g2d, x - size, y - size, size, size);
    }

}
