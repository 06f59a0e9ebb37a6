/*
 * Paints nested rectangles, one per pixel of thickness, in the look and feel's controlShadow
 * colour or gray when there is none; the insets equal the thickness on every side.
 */
package bof.complexreport.design.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Thin gray line border with its thickness given in pixels.
 */
public class ModLineBorder extends AbstractBorder {
	private int thickness;

	public ModLineBorder(int thickness) {
		this.thickness = thickness;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color color = UIManager.getColor("controlShadow");
		g.setColor(color == null ? Color.GRAY : color);
		for (int i = 0; i < thickness; i++) {
			// Thickness 2 on a 10x10 component draws rectangles (0,0,9,9) and (1,1,7,7), each one
			// pixel further in.
			g.drawRect(x + i, y + i, width - i - i - 1, height - i - i - 1);
		}
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(thickness, thickness, thickness, thickness);
		return insets;
	}
}
