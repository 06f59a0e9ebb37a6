/*
 * Paints a Background over the label's whole area inside a gray line border. setBackgroundObject
 * stores the background and repaints. paintComponent paints it before the normal label painting,
 * so any text draws on top, and a null background leaves just the border.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.background.Background;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Label that shows a background painted over its whole area.
 */
public class BackgroundPreviewLabel extends JLabel {
	private Background background;

	public BackgroundPreviewLabel() {
		this.setBorder(BorderFactory.createLineBorder(java.awt.Color.gray));
	}

	public Background getBackgroundObject() {
		return background;
	}

	public void setBackgroundObject(Background background) {
		this.background = background;
		this.repaint();
	}

	public void paintComponent(Graphics g) {
		if (background != null) {
			background.paint(g, new Rectangle(0, 0, getWidth(), getHeight()));
		}
		super.paintComponent(g);
	}
}
