package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Style brush: when switched on it takes the style of the current cell, and the next selection
 * made with the mouse in the grid gets that style. After a double-click on the button it stays on
 * for several selections until it is switched off.
 */
public class StyleBrushAction extends UndoableAction {

	/**
	 * Mirrors the pressed state of the toolbar button.
	 */
	private boolean selected = false;

	/**
	 * True keeps the brush on after a paint; false switches it off after one.
	 */
	private boolean doubleClick = false;

	/**
	 * Taken when the brush goes on; not cleared when it goes off.
	 */
	private Style brushStyle = null;

	// the pane whose grid listens for the selection to paint
	private ReportPane brushPane = null;

	/**
	 * Each release on the grid paints the current selection, so at most one grid may hold this
	 * listener.
	 */
	private MouseAdapter gridMouseListener = new MouseAdapter() {
		public void mouseReleased(MouseEvent evt) {
			executeUndoAction(evt);
		}
	};

	public StyleBrushAction() {
		this.setName(Inter.getLocText("M_Edit-Style_Brush"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/brush.gif"));
		this.setToggleButton(true);
	}

	public JComponent getToolBarComponent() {
		// Tested before super creates the button, so the double-click listener below is added
		// once.
		boolean isNew = this.getValue(JButton.class.getName()) == null;
		JComponent button = super.getToolBarComponent();
		if (isNew) {
			// the click before this one has already switched the brush off again
			button.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() == 2) {
						// selected must be set before doWork, which reads it.
						setSelected(true);
						setDoubleClick(true);
						doWork();
					}
				}
			});
		}
		return button;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		((AbstractButton) this.getToolBarComponent()).setSelected(selected);
	}

	public void setDoubleClick(boolean doubleClick) {
		this.doubleClick = doubleClick;
	}

	public void actionPerformed(ActionEvent evt) {
		setSelected(!isSelected());
		setDoubleClick(false);
		doWork();
	}

	/**
	 * Switched on, takes the current style and starts listening on the grid; switched off, stops
	 * listening.
	 */
	public void doWork() {
		// Any earlier listener goes first, so the brush never listens twice or on a pane no longer
		// current.
		if (brushPane != null) {
			brushPane.getGrid().removeMouseListener(gridMouseListener);
			brushPane = null;
		}
		if (!selected) {
			return;
		}
		brushPane = this.getReportPane();
		// With no report open the button is switched back off.
		if (brushPane == null) {
			setSelected(false);
			return;
		}
		try {
			// A copy, so later edits of the source cell don't change the brush; if cloning fails
			// the style itself is used.
			brushStyle = (Style) ActionUtils.getCurrentStyle(brushPane).clone();
		} catch (CloneNotSupportedException e) {
			brushStyle = ActionUtils.getCurrentStyle(brushPane);
		}
		brushPane.getGrid().addMouseListener(gridMouseListener);
	}

	/**
	 * Gives the taken style to the selected float element or to every cell of the selection.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null || brushStyle == null) {
			return false;
		}
		try {
			// A selected float element takes the style alone; the cells are left unchanged.
			if (reportPane.getSelectedFloatElement() != null) {
				reportPane.getSelectedFloatElement().setStyle((Style) brushStyle.clone());
			} else {
				Report report = reportPane.getReport();
				ArrayList<CellSelection> cellSelectionArray = reportPane.getCellSelectionArray();
				for (CellSelection cs : cellSelectionArray) {
					// Covers row through row + rowSpan - 1: row 2 with span 3 paints rows 2, 3 and
					// 4.
					for (int row = cs.getRow(); row < cs.getRow() + cs.getRowSpan(); row++) {
						for (int column = cs.getColumn(); column < cs.getColumn() + cs.getColumnSpan(); column++) {
							CellElement cellElement = report.getCellElement(column, row);
							if (cellElement == null) {
								// An empty position gets a new cell to carry the style.
								cellElement = new CellElement(column, row);
								report.addCellElement(cellElement);
							} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
								continue; // covered by a merged cell that starts elsewhere
							}
							// Each cell gets its own clone, so no two cells share one Style.
							cellElement.setStyle((Style) brushStyle.clone());
						}
					}
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// A single-click brush switches off after one paint; a double-click brush stays on until
		// switched off.
		if (!doubleClick) {
			setSelected(false);
			doWork();
		}
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
