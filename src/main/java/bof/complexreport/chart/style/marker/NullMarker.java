/*
 * paint does nothing, so choosing this marker draws nothing at the point.
 */
package bof.complexreport.chart.style.marker;

import java.awt.Graphics2D;

public class NullMarker extends AbstractMarker {

    public void paint(Graphics2D g2d, double x, double y, double size) {
    }

}
