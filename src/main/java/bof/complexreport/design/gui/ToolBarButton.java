/*
 * Builds toolbar buttons with a fixed size, 25 by 24 unless given, by setting the minimum,
 * maximum, preferred and current size to one Dimension. Icon-built buttons have no border of their
 * own, so their border painting falls back to an etched border while the pointer is over them and
 * an empty one otherwise.
 */
package bof.complexreport.design.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 * Tool bar button. 
 */

public class ToolBarButton extends JButton {
	public static final int defaultWidth = 25;
	public static final int defaultHeight = 24;

	private Border normalBorder = BorderFactory.createEmptyBorder();
	private Border rolloverBorder = BorderFactory.createEtchedBorder();

	public ToolBarButton(Icon icon) {
		this(icon, defaultWidth, defaultHeight);
	}

	/**
	 * Action.
	 */
	public ToolBarButton(Action action) {
		super(action);

		Dimension dim = new Dimension(defaultWidth, defaultHeight);
		setMaximumSize(dim);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
		// Clears the text the Action supplied, so the button shows only its icon.
		setText("");
	}

	/**
	 * Constructor.
	 */
	public ToolBarButton(Icon icon, int width, int height) {
		if (icon != null) {
			setIcon(icon);
		}
		setOpaque(false);
		// A null border is what lets paintBorder use the rollover and normal borders.
		setBorder(null);

		Dimension dim = new Dimension(width, height);
		setMaximumSize(dim);
		setMinimumSize(dim);
		setPreferredSize(dim);
		setSize(dim);
	}

	/**
	 * Draws the border for the button: the set border if any, otherwise a rollover or normal border.
	 */
	protected void paintBorder(Graphics g) {
		ButtonModel model = getModel();
		// Any border that is set wins, so a button built from an Action keeps its default border
		// and never shows the rollover one.
		if (getBorder() != null) {
			getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
		} else if (model.isRollover()) {
			rolloverBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		} else {
			normalBorder.paintBorder(this, g, 0, 0, getWidth(), getHeight());
		}
	}
}
