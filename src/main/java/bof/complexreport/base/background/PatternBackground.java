/*
 * Paints a shape with a small repeating tile built pixel by pixel from the pattern index, the
 * foreground color and the background color. paint builds a fresh tile image on each call, wraps
 * it in a TexturePaint anchored at the origin, fills the shape and then restores the caller's
 * paint. Equality compares the index and both colors.
 */
package bof.complexreport.base.background;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Fills a shape with one of the 48 patterns of Pattern (PT_0 to PT_47), drawn in the foreground
 * color over the background color. Every eight patterns are one kind in eight densities (tile
 * sizes 2 to 9): dots, horizontal lines, vertical lines, two diagonals, then grids and checks.
 */
public class PatternBackground extends AbstractBackground {
    private int patternIndex = Pattern.PT_0;
    private Color foreground = Color.black;
    private Color background = Color.white;

    public PatternBackground() {
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public void paint(Graphics graphics, Shape shape) {
        Graphics2D g2d = (Graphics2D) graphics;
        Paint oldPaint = g2d.getPaint();
        // The anchor rectangle starts at 0, 0, so neighbouring cells filled with the same pattern
        // line up.
        g2d.setPaint(new TexturePaint(createPatternImage(), new Rectangle(0, 0, tileSize(), tileSize())));
        GraphHelper.fill(g2d, shape);
        g2d.setPaint(oldPaint);
    }

    private int tileSize() {
        // The index modulo 8 picks the density: index 19 gives 19 % 8 + 2 = 5, a 5 by 5 tile.
        return patternIndex % 8 + 2;
    }

    private BufferedImage createPatternImage() {
        int s = tileSize();
        int kind = patternIndex / 8;
        BufferedImage image = new BufferedImage(s, s, BufferedImage.TYPE_INT_ARGB);
        // A null color becomes 0, a fully transparent pixel in TYPE_INT_ARGB.
        int fg = foreground == null ? 0 : foreground.getRGB();
        int bg = background == null ? 0 : background.getRGB();
        for (int x = 0; x < s; x++) {
            for (int y = 0; y < s; y++) {
                boolean on;
                switch (kind) {
                    case 0: on = x == 0 && y == 0; break;
                    case 1: on = y == 0; break;
                    case 2: on = x == 0; break;
                    // Wraps the anti-diagonal: with s = 4 the pixels (0,0), (1,3), (2,2) and (3,1)
                    // are on.
                    case 3: on = (x + y) % s == 0; break;
                    case 4: on = x == y; break;
                    // Kinds 5 and above land here; for checks the tile splits at (s + 1) / 2, so
                    // index 44 (s = 6) colours the two 3 by 3 quarters where exactly one of x < 3
                    // and y < 3 holds.
                    default:
                        // PT_40 to PT_43 are grids, PT_44 to PT_47 checks
                        on = patternIndex < 44 ? x == 0 || y == 0 : (x < (s + 1) / 2) != (y < (s + 1) / 2);
                        break;
                }
                image.setRGB(x, y, on ? fg : bg);
            }
        }
        return image;
    }

    public boolean equals(Object object) {
        if (!(object instanceof PatternBackground)) {
            return false;
        }
        PatternBackground other = (PatternBackground) object;
        return other.patternIndex == patternIndex && ComparatorUtils.equals(other.foreground, foreground)
                && ComparatorUtils.equals(other.background, background);
    }
}
