/*
 * Paints a small black arrow triangle over its own background, pointing one way or the other
 * according to the expend flag. The orientation picks whether the arrow is laid out horizontally
 * or vertically. setExpend flips the arrow and repaints it, and borders are ignored.
 */
package bof.complexreport.design.docking.impl;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

public class DividerLabel extends JLabel {
	/**
	 * Only JSplitPane.VERTICAL_SPLIT is matched; any other value paints the horizontal arrow.
	 */
	int orientation = 0;

	int oneTouchSize = 5;

	boolean expend = true;

	public DividerLabel(int orientation, int oneTouchSize)
	{
		this.orientation = orientation;
		this.oneTouchSize = oneTouchSize;
	}

	public DividerLabel(int orientation, int oneTouchSize, boolean expend)
	{
		this.orientation = orientation;
		this.oneTouchSize = oneTouchSize;
		this.expend = expend;
	}

	public void setBorder(Border b) {
	}

	public void paint(Graphics g) {
		int[] xs = new int[3];
		int[] ys = new int[3];
		int xDim = 0, yDim = 0;

		g.setColor(getBackground());
		g.fillRect(0,0, getWidth(), getHeight());

		g.setColor(Color.black);
		if (orientation == JSplitPane.VERTICAL_SPLIT) {
			int blockSize = Math.min(getHeight(), oneTouchSize);
			xDim = getWidth();
			// Offset that centres the arrow, which is 2*blockSize wide. With width 40 and
			// oneTouchSize 5, blockSize is 5 and xDim is 15, so x spans 15 to 25 around 20. If
			// half the width is not above blockSize, the arrow starts at 0.
			xDim = xDim / 2 > blockSize
			? xDim / 2 - blockSize
					: 0;
			// When expanded, the lone point sits at y=blockSize below a base at y=0; otherwise the
			// lone point is at the top.
			if (expend) {
				xs[0] = blockSize + xDim;
				xs[1] = (blockSize << 1) + xDim;
				xs[2] = 0 + xDim;
				ys[0] = blockSize;
				ys[2] = ys[1] = 0;
			} else {
				xs[0] = blockSize + xDim;
				xs[1] = 0 + xDim;
				xs[2] = (blockSize << 1) + xDim;
				ys[0] = 0;
				ys[2] = ys[1] = blockSize;
			}
		} else {
			int blockSize = Math.min(getWidth(), oneTouchSize);
			yDim = getHeight();
			yDim = yDim / 2 > blockSize
			? yDim / 2 - blockSize
					: 0;
			ys[0] = 0 + yDim;
			ys[1] = blockSize + yDim;
			ys[2] = (blockSize << 1) + yDim;
			// When expanded, the lone point is at x=0, on the left; otherwise it is at
			// x=blockSize.
			if (expend) {
				xs[0] = xs[2] = blockSize;
				xs[1] = 0;
			} else {
				xs[0] = xs[2] = 0;
				xs[1] = blockSize;
			}
		}
		g.fillPolygon(xs, ys, 3);
	}

	public boolean isExpend() {
		return expend;
	}

	public void setExpend(boolean expend) {
		this.expend = expend;
		repaint();
	}

}
