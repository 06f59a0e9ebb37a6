package bof.complexreport.design.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * Etched border drawn only along the top edge, so a titled border on it reads as a group heading.
 */
public class EtchedTopBorder extends EtchedBorder {

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.translate(x, y);
		// Two one-pixel lines: shadow over highlight when LOWERED, the reverse when RAISED.
		g.setColor(etchType == LOWERED ? getShadowColor(c) : getHighlightColor(c));
		g.drawLine(0, 0, width - 1, 0);
		g.setColor(etchType == LOWERED ? getHighlightColor(c) : getShadowColor(c));
		g.drawLine(0, 1, width - 1, 1);
		g.translate(-x, -y);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// The top inset covers the two lines. No space is taken on the other sides.
		insets.set(2, 0, 0, 0);
		return insets;
	}
}
