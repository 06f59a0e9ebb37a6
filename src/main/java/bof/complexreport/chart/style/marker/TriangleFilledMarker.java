package bof.complexreport.chart.style.marker;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Filled form of TriangleMarker: base at y + size from x - size to x + size, apex at (x, y - size).
 */
public class TriangleFilledMarker extends AbstractMarker {

    /**
     * At (10, 10) with size 4, the base runs from (6, 14) to (14, 14) and the apex is at (10, 6).
     * Filled with the caller's paint.
     */
    public void paint(Graphics2D g2d, double x, double y, double size) {
        GeneralPath path = new GeneralPath();
        path.moveTo((float) (x - size), (float) (y + size));
        path.lineTo((float) (x + size), (float) (y + size));
        path.lineTo((float) x, (float) (y - size));
        path.closePath();
        g2d.fill(path);
    }

}
