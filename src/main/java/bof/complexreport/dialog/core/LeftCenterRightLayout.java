/*
 * Places up to three components side by side in a container. addLayoutComponent records each one
 * under its name, and layoutContainer gives the center its preferred width and splits the rest
 * between left and right. The size methods report the space all three need. The three fields are
 * the only state, and each may be null.
 */
package bof.complexreport.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out three parts added under "LEFT", "CENTER" and "RIGHT": the center keeps its preferred
 * width, the left and right share the rest equally; all take the full height.
 */
public class LeftCenterRightLayout implements LayoutManager2 {
	private Component left;
	private Component center;
	private Component right;

	/**
	 * Constraints must be a String or null; any other object fails the cast.
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
		addLayoutComponent((String) constraints, comp);
	}

	/**
	 * Any name other than LEFT or RIGHT, null included, fills the center. Adding under a name
	 * already filled replaces the reference, so the earlier component is no longer laid out.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if ("LEFT".equals(name)) {
			left = comp;
		} else if ("RIGHT".equals(name)) {
			right = comp;
		} else {
			center = comp;
		}
	}

	public void removeLayoutComponent(Component comp) {
		if (comp == left) {
			left = null;
		} else if (comp == right) {
			right = null;
		} else if (comp == center) {
			center = null;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension l = size(left), c = size(center), r = size(right);
		Insets insets = parent.getInsets();
		// Both sides are sized to the wider one, since the layout gives them equal widths: left
		// 50, center 100 and right 80 wide give 80*2+100 = 260, plus insets.
		return new Dimension(Math.max(l.width, r.width) * 2 + c.width + insets.left + insets.right,
				Math.max(Math.max(l.height, r.height), c.height) + insets.top + insets.bottom);
	}

	private Dimension size(Component comp) {
		return comp == null ? new Dimension(0, 0) : comp.getPreferredSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int height = parent.getHeight() - insets.top - insets.bottom;
		int centerWidth = size(center).width;
		// Integer halving, so an odd leftover pixel falls to the right side.
		int sideWidth = (width - centerWidth) / 2;
		if (left != null) {
			left.setBounds(insets.left, insets.top, sideWidth, height);
		}
		if (center != null) {
			center.setBounds(insets.left + sideWidth, insets.top, centerWidth, height);
		}
		if (right != null) {
			// The right part takes whatever width remains: width 301 with center 100 gives sides
			// of 100 and 101.
			right.setBounds(insets.left + sideWidth + centerWidth, insets.top, width - sideWidth - centerWidth, height);
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * No sizes are cached, so there is nothing to clear.
	 */
	public void invalidateLayout(Container target) {
	}
}
