/*
 * Places the children of a grid pane by the names they were added under. The map records each
 * component under its name, and each layoutContainer pass looks the six names up again. The row
 * header width and the column header height come from preferred sizes, and the scroll bars take
 * their preferred thickness only when they are shown. The grid gets whatever room is left, and the
 * dynamic scroll bars are then given their own value again.
 */
package bof.complexreport.cell.core;

import bof.complexreport.cell.ReportPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays out the parts of a ReportPane by the names they are added under: "GridCorner" top left,
 * "GridColumn" along the top, "GridRow" down the left, "Grid" in the rest, "VerScrollBar" on the
 * right and "HorScrollBar" along the bottom. The headers take their preferred sizes.
 */
public class RGridLayout implements LayoutManager2 {
	/**
	 * Name to component. Adding a second component under a name replaces the first, and names
	 * other than the six are stored but never placed.
	 */
	private Map nameComponentMap = new HashMap();

	public void addLayoutComponent(String name, Component comp) {
		nameComponentMap.put(name, comp);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		if (constraints instanceof String) {
			addLayoutComponent((String) constraints, comp);
		}
	}

	public void removeLayoutComponent(Component comp) {
		// Removes by value, so the caller does not need the name; only the first entry holding the
		// component is dropped.
		nameComponentMap.values().remove(comp);
	}

	private Component get(String name) {
		return (Component) nameComponentMap.get(name);
	}

	private Dimension prefSize(String name) {
		Component comp = get(name);
		// A missing or hidden part counts as 0 by 0, so it takes no room from the grid.
		return comp == null || !comp.isVisible() ? new Dimension(0, 0) : comp.getPreferredSize();
	}

	public void layoutContainer(Container parent) {
		int width = parent.getWidth();
		int height = parent.getHeight();
		// Any other container shows both bars; for a ReportPane its own flags decide.
		boolean showVer = true, showHor = true;
		if (parent instanceof ReportPane) {
			showVer = ((ReportPane) parent).isVerticalScrollBarVisible();
			showHor = ((ReportPane) parent).isHorizontalScrollBarVisible();
		}
		int vbarW = showVer ? prefSize("VerScrollBar").width : 0;
		int hbarH = showHor ? prefSize("HorScrollBar").height : 0;
		int rowW = prefSize("GridRow").width;
		int colH = prefSize("GridColumn").height;
		// Clamped at 0, so a tiny pane gives an empty grid rather than a negative size. Example: a
		// 500 by 300 pane with a 40 wide row header, a 20 high column header and 16 pixel bars
		// gives a 444 by 264 grid at (40, 20), and a vertical bar at x 484 that is 284 high.
		int gridW = Math.max(0, width - rowW - vbarW);
		int gridH = Math.max(0, height - colH - hbarH);

		setBounds("GridCorner", 0, 0, rowW, colH);
		setBounds("GridColumn", rowW, 0, gridW, colH);
		setBounds("GridRow", 0, colH, rowW, gridH);
		setBounds("Grid", rowW, colH, gridW, gridH);
		setBounds("VerScrollBar", width - vbarW, 0, vbarW, height - hbarH);
		setBounds("HorScrollBar", 0, height - hbarH, width - vbarW, hbarH);
		// the extents of the bars follow the new grid size
		Component verBar = get("VerScrollBar"), horBar = get("HorScrollBar");
		// A ReportPane's own bar accessors take precedence over the components registered by name.
		if (parent instanceof ReportPane) {
			verBar = ((ReportPane) parent).getVerticalScrollBar();
			horBar = ((ReportPane) parent).getHorizontalScrollBar();
		}
		if (verBar instanceof DynamicScrollBar) {
			((DynamicScrollBar) verBar).setValue(((DynamicScrollBar) verBar).getValue());
		}
		if (horBar instanceof DynamicScrollBar) {
			((DynamicScrollBar) horBar).setValue(((DynamicScrollBar) horBar).getValue());
		}
	}

	private void setBounds(String name, int x, int y, int width, int height) {
		Component comp = get(name);
		if (comp != null) {
			// Negative sizes, from a pane smaller than its headers and bars, are clamped to 0.
			comp.setBounds(x, y, Math.max(0, width), Math.max(0, height));
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		// A fixed size, whatever the children prefer.
		return new Dimension(400, 300);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * Sizes are read fresh on every layout pass, so there is nothing cached to discard.
	 */
	public void invalidateLayout(Container target) {
	}
}
