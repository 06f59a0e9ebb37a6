package bof.complexreport.cell.core;

import bof.complexreport.cell.Grid;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Scroll bar of a ReportPane. Its value is the first scrolled row (or column) after the frozen
 * ones, its extent the number the grid shows. The maximum grows with the value, so an endless
 * report can be scrolled on without end; otherwise it stops at the report's last row (column).
 */
public class DynamicScrollBar extends JScrollBar {
	private ReportPane reportPane;

	public DynamicScrollBar(int orientation, ReportPane reportPane) {
		// Starts at value 0, extent 1, minimum 0 and maximum 1 until setValue fits the bar to the
		// grid and report.
		super(orientation, 0, 1, 0, 1);
		this.reportPane = reportPane;
		setUnitIncrement(1);
		addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent evt) {
				DynamicScrollBar.this.reportPane.repaint();
			}
		});
	}

	/**
	 * Sets the value (never below 0) and fits extent and maximum to the grid and report.
	 */
	public void setValue(int value) {
		Grid grid = reportPane == null ? null : reportPane.getGrid();
		Report report = reportPane == null ? null : reportPane.getReport();
		// Without a grid or report there is nothing to fit to, so the value is taken as given.
		if (grid == null || report == null) {
			super.setValue(value);
			return;
		}
		boolean vertical = getOrientation() == VERTICAL;
		// The extent is at least 1, even when the grid shows no whole row or column.
		int extent = Math.max(1, vertical ? grid.getVerticalExtent() : grid.getHorizontalExtent());
		int last = vertical ? report.getLastRow() - reportPane.getFrozenRow()
				: report.getLastColumn() - reportPane.getFrozenColumn();
		boolean endless = vertical ? reportPane.isRowEndless() : reportPane.isColumnEndless();
		int max;
		if (endless) {
			value = Math.max(0, value);
			// One extent always stays beyond the visible part, so the bar can go on. Example:
			// value 10, extent 20, last 5 gives max(30, 6) + 20 = 50.
			max = Math.max(value + extent, last + 1) + extent;
		} else {
			max = Math.max(last + 1, extent);
			// Example: last 99, extent 20 gives max 100, and the value is clamped to 0..80. A
			// report shorter than the extent gets value 0.
			value = Math.max(0, Math.min(value, max - extent));
		}
		setValues(value, extent, 0, max);
		// A block scroll moves one page.
		setBlockIncrement(extent);
	}
}
