package bof.complexreport.report.painter;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import bof.complexreport.base.Style;

/**
 * One sector of a bias header, between two divider angles (degrees, 0 along the top edge and 90
 * along the left edge; for a backslash the origin is the bottom-left corner and y runs upward,
 * i.e. negative). paintZone draws the sector's label in the graphics' current font and paint:
 * position 1 and 2 (the two outer sectors of a two or three way split) place it at the middle of
 * the sector's area; position 3 places it along the sector's bisector, halfway when center is set
 * and toward the far edge otherwise.
 */
public class BiasZone {
    private Rectangle2D rectangle;

    private double startAngle;

    private double endAngle;

    private String text;

    private Style style;

    private int position;

    private boolean center;

    private boolean backSlash;

    public BiasZone(Rectangle2D rectangle, double startAngle, double endAngle, String text, Style style,
                    int position, boolean center, boolean backSlash) {
        this.rectangle = rectangle;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.text = text;
        this.style = style;
        this.position = position;
        this.center = center;
        this.backSlash = backSlash;
    }

    /**
     * Where the ray at the angle leaves the cell, in the translated coordinates the painter uses.
     */
    private Point2D rayEnd(double degree) {
        double w = rectangle.getWidth();
        double h = rectangle.getHeight();
        double rad = degree / 180 * Math.PI;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        // Distance to the nearer of the right edge and the far horizontal edge; the 1e-9 guards
        // drop an edge the ray runs parallel to, as at 0 or 90 degrees. With w=100, h=50 at 45
        // degrees, min(141.4, 70.7) gives the point (50, 50).
        double t = Math.min(cos > 1e-9 ? w / cos : Double.MAX_VALUE, sin > 1e-9 ? h / sin : Double.MAX_VALUE);
        return new Point2D.Double(t * cos, (backSlash ? -1 : 1) * t * sin);
    }

    public void paintZone(Graphics2D g2d) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        double w = rectangle.getWidth();
        double h = rectangle.getHeight();
        // Angles may come in either order; the sector is the same.
        double low = Math.min(startAngle, endAngle);
        double high = Math.max(startAngle, endAngle);
        double cx;
        double cy;
        if (position == 3) {
            Point2D end = rayEnd((low + high) / 2);
            // 0.5 puts the label halfway along the bisector, 0.75 three quarters of the way out.
            double t = center ? 0.5 : 0.75;
            cx = end.getX() * t;
            cy = end.getY() * t;
        } else {
            // average of the sector polygon's corners: origin, both ray ends and the far cell
            // corner when the sector holds it
            Point2D p1 = rayEnd(low);
            Point2D p2 = rayEnd(high);
            double cornerAngle = Math.atan2(h, w) * 180 / Math.PI;
            cx = p1.getX() + p2.getX();
            cy = p1.getY() + p2.getY();
            int n = 3;
            // Strict bounds: a divider running exactly through the corner already ends there, so
            // the corner is not counted twice.
            if (low < cornerAngle && cornerAngle < high) {
                cx += w;
                cy += backSlash ? -h : h;
                n++;
            }
            cx /= n;
            cy /= n;
        }
        FontMetrics fm = g2d.getFontMetrics();
        double textWidth = fm.stringWidth(text);
        double x = cx - textWidth / 2;
        double y = cy + (fm.getAscent() - fm.getDescent()) / 2.0;
        // keep the label inside the cell
        double top = backSlash ? -h : 0;
        // max is applied last, so text wider than the cell starts at 0 and its left part stays
        // visible.
        x = Math.max(0, Math.min(x, w - textWidth));
        y = Math.max(top + fm.getAscent(), Math.min(y, top + h - fm.getDescent()));
        g2d.drawString(text, (float) x, (float) y);
    }
}
