/*
 * Draws one double-weight horizontal line through (x, y), running from x−size to x+size.
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class MinusSignMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        GraphHelper.drawLine(g2d, x - size, y, x + size, y, Constants.LINE_DOUBLE);
    }

}
