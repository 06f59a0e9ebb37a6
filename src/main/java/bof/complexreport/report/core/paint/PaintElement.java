/*
 * Defines the contract for paint elements: paint and clip rectangles that can be read and
 * replaced, a style, a hyperlink, and painting onto a Graphics2D; it extends Serializable.
 */
package bof.complexreport.report.core.paint;

import bof.complexreport.base.Style;
import bof.complexreport.report.hyperlink.Hyperlink;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * all paint elements must implement this interface
 */
public interface PaintElement extends Serializable
{
    public Rectangle2D getPaintRectangle();

    public void setPaintRectangle(Rectangle2D paintRectangle);

    public Rectangle2D getClipRectangle();

    public void setClipRectangle(Rectangle2D clipRectangle);

    public Style getStyle();

    public Hyperlink getHyperlink();

    public void paint(Graphics2D g2d);
}
