package bof.complexreport.chart.style.marker;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Filled diamond centered on (x, y), its corners size away on both axes.
 */
public class DiamondFilledMarker extends AbstractMarker {

    /**
     * Corners go clockwise from the top. At (10, 10) with size 3, the diamond spans 7 to 13 on
     * each axis.
     */
    public void paint(Graphics2D g2d, double x, double y, double size) {
        GeneralPath path = new GeneralPath();
        path.moveTo((float) x, (float) (y - size));
        path.lineTo((float) (x + size), (float) y);
        path.lineTo((float) x, (float) (y + size));
        path.lineTo((float) (x - size), (float) y);
        path.closePath();
        // Filled with whatever paint the caller set.
        g2d.fill(path);
    }

}
