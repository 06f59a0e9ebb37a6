package bof.complexreport.design.docking.impl.ui.border;

import bof.complexreport.design.docking.ViewWindowAnchor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * <code>SlidingBorder</code> paints a raised bevel strip on the side of the sliding window
 * that faces away from its anchor.
 *  
 */
public class SlidingBorder implements Border{
    /**
     * Must be set through setAnchor before the border is painted or measured; it is never set by
     * the constructor.
     */
    private ViewWindowAnchor anchor;

    /**
     * The bevel is drawn only as a 5 pixel strip on one side. The rectangle handed to it decides
     * which edge it lights.
     */
    private Border border;

    public SlidingBorder() {
        super();
        border = BorderFactory.createRaisedBevelBorder();
    }

    /**
     * The <code>isBorderOpaque</code>
     * 
     * @return boolean the result
     */
    public boolean isBorderOpaque() {
        // Reports opaque, so Swing does not paint the parent behind the border area.
        return true;
    }

    /**
     * The <code>paintBorder</code>
     * 
     * @param c
     *            Component the Component
     * @param g
     *            Graphics the Graphics
     * @param x
     *            int the x coordinate of the top left corner
     * @param y
     *            int the y coordinate of the top left corner
     * @param width
     *            int the width
     * @param height
     *            int the height
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Throws NullPointerException if setAnchor was never called. An anchor outside the four
        // sides paints nothing; unlike getBorderInsets it does not throw.
        if (anchor.equals(ViewWindowAnchor.LEFT)) {
            // reverse border orientaton at the LEFT anchor.
            border.paintBorder(c, g, x + c.getWidth() - 5, y, 5, height);
        } else if (anchor.equals(ViewWindowAnchor.RIGHT)) {
            // At RIGHT the strip sits on the left edge, away from the anchor, and matches the left
            // inset of 5 in getBorderInsets.
            border.paintBorder(c, g, x, y, 5, height);
        } else if (anchor.equals(ViewWindowAnchor.TOP)) {
            // reverse border orientaton at the TOP anchor.
            border.paintBorder(c, g, x, y + c.getHeight() - 5, width, 5);
        } else if (anchor.equals(ViewWindowAnchor.BOTTOM)) {
            // At BOTTOM the strip runs along the top edge and matches the top inset of 5.
            border.paintBorder(c, g, x, y, width, 5);
        }
    }

    /**
     * The <code>getBorderInsets</code>
     * 
     * @param c
     *            Component the Component
     * @return Insets the paddings
     * @see java.awt.Insets
     */
    public Insets getBorderInsets(Component c) {
        // Each inset must equal the strip painted in paintBorder. For example, LEFT gives a right
        // inset of 5 to match the strip drawn at width minus 5.
        if (anchor.equals(ViewWindowAnchor.LEFT)) {
            return new Insets(0, 0, 0, 5);
        } else if (anchor.equals(ViewWindowAnchor.RIGHT)) {
            return new Insets(0, 5, 0, 0);
        } else if (anchor.equals(ViewWindowAnchor.TOP)) {
            return new Insets(0, 0, 5, 0);
        } else if (anchor.equals(ViewWindowAnchor.BOTTOM)) {
            return new Insets(5, 0, 0, 0);
        }
        // we should not get here
        throw new IllegalStateException();
    }

    /**
     * The <code>setAnchor</code>
     * 
     * @param anchor
     *            ViewWindowAnchor the anchor the window snaps to
     * @see ViewWindowAnchor
     */
    public void setAnchor(ViewWindowAnchor anchor) {
        this.anchor = anchor;
    }

}
