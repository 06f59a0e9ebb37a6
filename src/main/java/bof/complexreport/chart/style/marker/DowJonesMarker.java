/*
 * Halves size, then draws one medium-weight line to the right of (x, y); a size of 6 gives a
 * 3-unit line.
 */
package bof.complexreport.chart.style.marker;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Graphics2D;

public class DowJonesMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
        size /= 2d;
        GraphHelper.drawLine(g2d, x, y, x + size, y, Constants.LINE_MEDIUM);
    }

}
