/*
 * A toggle button that shows its label turned sideways, for tabs along a vertical edge. An inner
 * Icon lays the text out once as glyphs and reports its size with width and height swapped. It can
 * also stack a second icon next to the text. LEFT turns the text so it reads bottom to top, and
 * RIGHT so it reads top to bottom.
 */
package bof.complexreport.design.gui.outlookbar;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class VJToggleButton extends JToggleButton {

	public static final int LEFT = 1;
	
	public static final int RIGHT = 2;
	
	class RotatedTextAndIcon implements Icon {

		private int rotate;

		private Font font;

		private GlyphVector glyphs;

		/**
		 * The text's advance length plus 4, truncated to whole pixels; after rotation it runs
		 * vertically, while height, the line height, runs horizontally.
		 */
		private float width;

		private float height;

		private float ascent;

		private RenderingHints renderHints;

		private Icon subIcon;

		/**
		 * The text's line height becomes the icon width, unless a sub-icon plus 2 pixels is wider.
		 */
		public int getIconWidth() {
			if (subIcon != null) {
				return Math.max(subIcon.getIconWidth() + 2, (int) height);
			}
			return (int) height;
		}

		/**
		 * The text length plus, when a sub-icon is present, its height and a 2-pixel gap; e.g. 54
		 * + 16 + 2 = 72.
		 */
		public int getIconHeight() {
			int iHeight = (int) width;
			if (subIcon != null) {
				iHeight += subIcon.getIconHeight() + 2;
			}
			return iHeight;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Graphics2D g2d = (Graphics2D) g;

			g2d.setFont(font);
			// The caller's transform and hints are saved here and restored at the end, so the
			// rotation and antialiasing do not carry over into later painting.
			AffineTransform oldTransform = g2d.getTransform();
			RenderingHints oldHints = g2d.getRenderingHints();

			g2d.setRenderingHints(renderHints);

			g2d.setColor(c.getForeground());

			if (subIcon != null) {
				if (rotate == LEFT) {
					subIcon.paintIcon(c, g, x + (getIconWidth() - subIcon.getIconWidth()) / 2 + 2, y + (int) (width + 2));
				} else if (rotate == RIGHT) {
					subIcon.paintIcon(c, g, x + (getIconWidth() - subIcon.getIconWidth()) / 2, y + (int) ascent);
				}
			}

			// A rotation other than LEFT or RIGHT draws no text, though the size is still
			// reported.
			if (rotate == LEFT) {
				AffineTransform trans = new AffineTransform();
				trans.concatenate(oldTransform);
				trans.translate(x + 2, y - 2);
				// The text is rotated about the centre of the height-by-width box and drawn
				// centred on that same point. Unrotated, it spans (height-width)/2 to
				// (height+width)/2 horizontally, centred on height/2, so after the quarter turn it
				// fills the box exactly.
				trans.rotate(Math.PI * 1.5, height / 2, width / 2); 
				g2d.setTransform(trans);
				g2d.drawGlyphVector(glyphs, (height - width) / 2, (width - height) / 2 + ascent);
			} else if (rotate == RIGHT) {
				if (subIcon != null) {
					subIcon.paintIcon(c, g, x + (getIconWidth() - subIcon.getIconWidth()) / 2, y + (int) ascent);
				}
				AffineTransform trans = new AffineTransform();
				trans.concatenate(oldTransform);
				trans.translate(x, y + 2);
				trans.rotate(Math.PI * 0.5, height / 2, width / 2);
				g2d.setTransform(trans);
				g2d.drawGlyphVector(glyphs, (height - width) / 2, (width - height) / 2 + ascent);
			}
			g2d.setTransform(oldTransform);
			g2d.setRenderingHints(oldHints);
		}

		public RotatedTextAndIcon(int rotate, Font font, String text) {
			this(rotate, font, text, null);
		}

		public RotatedTextAndIcon(int rotate, Font font, String text, Icon subIcon) {
			this.rotate = rotate;
			this.font = font;
			this.subIcon = subIcon;
			// This uses an identity transform with antialiasing and fractional metrics on,
			// matching the hints used when painting, so the measured size fits the drawn glyphs.
			FontRenderContext fontRenderContext = new FontRenderContext(null, true, true);
			glyphs = font.createGlyphVector(fontRenderContext, text);
			// E.g. a logical width of 50.7 gives 50 + 4 = 54.
			width = (int) glyphs.getLogicalBounds().getWidth() + 4;
			LineMetrics lineMetrics = font.getLineMetrics(text, fontRenderContext);
			ascent = lineMetrics.getAscent();
			height = (int) lineMetrics.getHeight();
			renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			renderHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		}

	}

	public VJToggleButton(String text) {
		this(LEFT, text);
	}

	public VJToggleButton(int rotation, String text) {
		this(rotation, text, null);
	}
	
	public VJToggleButton(int rotation, String text, Icon icon) {
		setMargin(new Insets(1, 1, 1, 1));
		setRequestFocusEnabled(true);
		// The icon keeps the font the button has at this point, so a later setFont is not picked
		// up by it.
		setIcon(new RotatedTextAndIcon(rotation, getFont(), text, icon));
	}
}
