/*
 * Fills a shape with one solid color, painting nothing while the color is null.
 */
package bof.complexreport.base.background;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

public class ColorBackground extends AbstractBackground {

    /**
     * The no-argument form leaves the color null, so paint draws nothing until setColor is called.
     */
    public ColorBackground() {
        this(null);
    }
    
    public ColorBackground(Color color) {
        setColor(color);
    }
    
    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
    
    public void paint(Graphics graphics, Shape shape) {
    	final Paint paint = getColor();
        if(paint == null) {
            return;
        }
        
        Graphics2D g2d = (Graphics2D) graphics;
        // The previous paint is put back after the fill so the caller's Graphics state is
        // unchanged.
        Paint oldPaint = g2d.getPaint();
        g2d.setPaint(paint);
        
        GraphHelper.fill(g2d, shape);
        
        g2d.setPaint(oldPaint);
    }
    
    /**
     * Equality rests only on the color, so two instances, subclasses included, match when their
     * colors compare equal.
     */
    public boolean equals(Object object) {
        if (! (object instanceof ColorBackground)) {
            return false;
        }        
        return ComparatorUtils.equals(((ColorBackground) object).getColor(), getColor());
    }
    
    // private ===============================================================================
    private Color color = null;
}
