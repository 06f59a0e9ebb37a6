/*
 * Hosts a spreadsheet-style report editor as one Swing component: a grid, a column header, a row
 * header, a corner and two scroll bars, plus the state they share. That state is the current
 * report, the cell selection or selected float element, frozen rows and columns, scale, header
 * visibility and endless flags. Cut, copy, paste, clear, merge and unmerge change the Report, then
 * call fireReportDataChanged, which recalculates when auto-recalculation is on, notifies listeners
 * and repaints. Keyboard shortcuts bound in initInputActionMap wrap edits in startUndo/stopUndo,
 * which store cloned report snapshots as ReportStateEdit records on a five-step undo manager. Cell
 * values that are AWT Components are embedded in the grid and tracked in its componentMap, kept in
 * step by a cell element listener.
 */
package bof.complexreport.cell;

import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.clipboard.ElementsCopy;
import bof.complexreport.cell.clipboard.ElementsTransferable;
import bof.complexreport.cell.core.DynamicScrollBar;
import bof.complexreport.cell.core.GridUtils;
import bof.complexreport.cell.core.RGridLayout;
import bof.complexreport.cell.event.ReportDataChangeEvent;
import bof.complexreport.cell.event.ReportDataChangeListener;
import bof.complexreport.cell.undo.ReportState;
import bof.complexreport.cell.undo.ReportStateEdit;
import bof.complexreport.cell.undo.ReportUndoManager;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.GroupReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.event.CellElementEvent;
import bof.complexreport.report.event.CellElementListener;
import bof.complexreport.util.Utils;

import com.galtanor.managereport.metricreport.FreeReportBaseBinding;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.undo.UndoManager;

/**
 * 
 * The ReportPane contains six components: a <code>Grid</code>, a <code>GridColumn</code>, a <code>GridRow</code>, a <code>GridCorner</code> and two scroll bars, which display the contents of the current report.
 * 
 * The <code>Grid</code>, <code>GridColumn</code>, <code>GridRow</code>, <code>GridCorner</code> and the scroll bars interact with each other.
 * 
 */
public class ReportPane extends JComponent {

	/**
	 * Passes null so that initComponents creates a default Grid.
	 */
	public ReportPane() {

		this(null);
	}

	/**
	 * Constructor of <code>ReportPane</code>, specifying a <code>Grid</code> as the main view of this <code>ReportPane</code>.
	 * 
	 * @param grid
	 *            The content of this <code>ReportPane</code>.
	 */
	public ReportPane(Grid grid) {
		// The grid must be stored before initComponents runs, because that method creates a new
		// Grid only when this field is still null.
		this.grid = grid;
		// Enabling the wheel event mask makes processMouseWheelEvent receive wheel events even
		// though no MouseWheelListener is registered.
		enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
		initComponents();
		// Turn off focus traversal keys
		setFocusTraversalKeysEnabled(false);
	}

	/**
	 * init components
	 */
	protected void initComponents() {
		// The names given to add(String, Component) further down are handed to this layout as the
		// constraint of each child.
		setLayout(new RGridLayout());

		// initialize the main view
		if (this.grid == null) {
			// Each part is created only when absent, so a grid passed to the constructor is kept
			// rather than replaced.
			this.grid = new Grid();
		}

		// initialize the column header
		if (this.gridColumn == null) {
			this.gridColumn = new GridColumn();

		}

		// initialize the row header
		if (this.gridRow == null) {
			this.gridRow = new GridRow();
		}

		// initialize the corner
		if (this.gridCorner == null) {
			this.gridCorner = new GridCorner();
		}

		// Every child is linked back to this pane through setReportPane. This can only happen once
		// all four parts exist, which the checks above ensure.
		this.grid.setReportPane(this);
		this.gridColumn.setReportPane(this);
		this.gridRow.setReportPane(this);
		this.gridCorner.setReportPane(this);

		// initialize the scroll bar
		this.verScrollBar = new DynamicScrollBar(JScrollBar.VERTICAL, this);
		// The scroll bars are always created fresh and are given this pane as well. The setters
		// further down can later swap the fields, but they do not change the children added here.
		this.horScrollBar = new DynamicScrollBar(JScrollBar.HORIZONTAL, this);

		// Adds all six children under their layout names; the grid is added after the headers and
		// the corner.
		add("GridCorner", gridCorner);
		add("GridColumn", gridColumn);
		add("GridRow", gridRow);
		add("Grid", grid);
		add("VerScrollBar", verScrollBar);
		add("HorScrollBar", horScrollBar);

		// initialize input map and action map
		initInputActionMap();
		// A zero minimum size lets an enclosing layout shrink the pane completely.
		setMinimumSize(new Dimension(0, 0));

	}

	// /////////////////////////////////////////////////
	// -----------------Report relative-----------------
	private Report _curReport = null;

	/**
	 * Return the Report.
	 * 
	 * @return <code>Report</code> The Current Displayed Report.
	 */
	public Report getReport() {
		return _curReport;
	}

	/**
	 * Set the Report.
	 * 
	 * @param report
	 *            <code>Report</code> The Current Displayed Report.
	 */
	public void setReport(Report report) {
		// The old report is kept so its listener can be detached and so it can be passed as the
		// old value of the "report" property change.
		Report oldReport = this._curReport;
		this._curReport = report;

		// Components embedded from the previous report are removed from the grid and from its
		// component map before the new report's components are added.
		if (grid != null) {
			grid.removeAll();
			grid.componentMap.clear();
		}

		// The report must not be null: its cell count is read here with no check.
		int cellElementCount = _curReport.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = _curReport.getCellElement(i);
			// Only cell values that are AWT Components are embedded. Each becomes a grid child and
			// is mapped from its cell, which the cell element listener later updates.
			if (cellElement.getValue() != null && cellElement.getValue() instanceof Component) {
				Component comp = (Component) cellElement.getValue();
				grid.add(comp);
				grid.componentMap.put(cellElement, comp);
			}
		}

		// The listener is moved from the old report to the new one, so only the displayed report's
		// add and remove events update grid.componentMap.
		if (oldReport != null) {
			oldReport.removeCellElementListener(cellElementListener);
		}
		_curReport.addCellElementListener(cellElementListener);

		// Any float element selection belonged to the old report, so it is dropped along with the
		// grid's drawing float element.
		this.selectedFloatElement = null;
		this.getGrid().setDrawingFloatElement(null);

		// The selection is moved to column 0, row 0 before the property change and data events
		// fire, so listeners see the new report with a fresh selection.
		GridUtils.doSelectCell(this, 0, 0);
		this.firePropertyChange("report", oldReport, _curReport);
		this.validate();

		// requestFocus is overridden below to focus the grid, so the keyboard bindings work at
		// once.
		this.requestFocus();

		// Recalculates if the new report asks for it, notifies data listeners and repaints.
		fireReportDataChanged();
	}

	/**
	 * Return the grid.
	 * 
	 * @return <code>Grid</code> The Grid component.
	 */
	public Grid getGrid() {
		return grid;
	}

	/**
	 * Return the gridColumn.
	 * 
	 * @return <code>GridColumn</code> The GridColumn component.
	 */
	public GridColumn getGridColumn() {
		return gridColumn;
	}

	/**
	 * Return the gridRow.
	 * 
	 * @return <code>GridRow</code> The GridRow component.
	 */
	public GridRow getGridRow() {
		return gridRow;
	}

	/**
	 * Return the gridCorner component.
	 * 
	 * @return <code>GridCorner</code> The GridCorner component.
	 */
	public GridCorner getGridCorner() {
		return gridCorner;
	}

	/**
	 * Return the vertival scroll bar.
	 * 
	 * @return the vertival scroll bar
	 */
	public JScrollBar getVerticalScrollBar() {
		return verScrollBar;
	}

	/**
	 * Set the vertical scroll bar.
	 * 
	 * @param verScrollBar
	 *            The specific JScrollBar will be set
	 */
	public void setVerticalScrollBar(JScrollBar verScrollBar) {
		this.verScrollBar = verScrollBar;
	}

	/**
	 * Return the horizontal scroll bar.
	 * 
	 * @return the horizontal scroll bar
	 */
	public JScrollBar getHorizontalScrollBar() {
		return horScrollBar;
	}

	/**
	 * Set the horizontal scroll bar.
	 * 
	 * @param horScrollBar
	 *            The specific JScrollBar will be set.
	 */
	public void setHorizontalScrollBar(JScrollBar horScrollBar) {
		this.horScrollBar = horScrollBar;
	}

	/**
	 * Holds the additional selections used by the multi-selection methods; see
	 * getCellSelectionArray and getSimpleCellSelection.
	 */
	public CellSelectionList getCellSelectionList() {
		return cellSelectionList;
	}

	public void setCellSelectionList(CellSelectionList list) {
		cellSelectionList = list;
	}

	/**
	 * Return the cellSelectionArray.
	 * 
	 * @return The cellSelectionArray.
	 */
	public ArrayList<CellSelection> getCellSelectionArray() {
		// Always returns a new list. When the multi-selection list is empty, the result holds only
		// the single current selection, which can be null after a float element is selected.
		// Otherwise it holds only the list's entries, and the single selection is not added.
		ArrayList<CellSelection> cellSelectionLists = new ArrayList<CellSelection>();
		if (this.cellSelectionList.getList().size() == 0) {
			cellSelectionLists.add(this.cellSelection);
		} else {
			cellSelectionLists.addAll(this.cellSelectionList.getList());
		}
		return cellSelectionLists;
	}

	/**
	 * Return the cell selection.
	 * 
	 * @return <code>CellSelection</code> The selection.
	 */
	public CellSelection getCellSelection() {
		return this.cellSelection;
	}

	/**
	 * Set the cell selection.
	 * 
	 * @param cellSelection
	 *            The new selection.
	 */
	public void setCellSelection(CellSelection cellSelection) {
		// A null argument is ignored, so this method cannot clear the selection;
		// setSelectedFloatElement is the path that nulls it.
		if (cellSelection == null) {
			return;
		}
		// When the new selection equals the current one under ComparatorUtils.equals, nothing is
		// repainted and no event fires.
		if (!ComparatorUtils.equals(this.cellSelection, cellSelection)) {
			CellSelection old = this.cellSelection;

			this.cellSelection = cellSelection;
			// Cell selection and float element selection exclude each other: choosing cells drops
			// the float element.
			this.selectedFloatElement = null;
			// Asks for a repaint within 20 milliseconds.
			repaint(20);
			this.firePropertyChange("cellSelection", old, this.cellSelection);
			if (old != null && this.cellSelection != null) {
				// "editCellSelection" fires only when the edit cell's position or span changes.
				// Example: if the range grows from one cell to two by two while the edit cell
				// stays at column 0, row 0 with span 1x1, only "cellSelection" fires.
				if (old.getEditColumn() != this.cellSelection.getEditColumn()
						|| old.getEditRow() != this.cellSelection.getEditRow()
						|| old.getEditColumnSpan() != this.cellSelection.getEditColumnSpan()
						|| old.getEditRowSpan() != this.cellSelection.getEditRowSpan()) {
					this.firePropertyChange("editCellSelection", old, this.cellSelection);
				}
			} else if (old != null || this.cellSelection != null) {
				this.firePropertyChange("editCellSelection", old, this.cellSelection);
			}
		}
	}

	/**
	 * Return the selected float element.
	 * 
	 * @return The float element.
	 */
	public FloatElement getSelectedFloatElement() {
		return this.selectedFloatElement;
	}

	/**
	 * Set the selected float element.
	 * 
	 * @param selectedFloatElement
	 *            The new selected float element.
	 */
	public void setSelectedFloatElement(FloatElement selectedFloatElement) {
		// A null argument is ignored; a float element selection is replaced only by another
		// element or by setCellSelection.
		if (selectedFloatElement == null) {
			return;
		}
		if (!ComparatorUtils.equals(this.selectedFloatElement, selectedFloatElement)) {
			FloatElement old = this.selectedFloatElement;

			this.selectedFloatElement = selectedFloatElement;
			// The cell selection becomes null. Code that reads getCellSelection afterwards has to
			// allow for that, as paste does.
			this.cellSelection = null;
			repaint();

			this.firePropertyChange("selectedFloatElement", old, this.selectedFloatElement);
		}
	}

	/**
	 * Turns off snapshotting in startUndo and stopUndo when false.
	 */
	public boolean isSupportUndo() {
		return this.supportUndo;
	}

	public void setSupportUndo(boolean supportUndo) {
		this.supportUndo = supportUndo;
	}

	/**
	 * Passed into every ReportState built by createReportState.
	 */
	public boolean isUndoCacheable() {
		return this.undoCacheable;
	}

	public void setUndoCacheable(boolean undoCacheable) {
		this.undoCacheable = undoCacheable;
	}

	/**
	 * Cuts the selection and stores it in the system paste buffer.
	 */
	public void cut() {
		// Editability here comes from the report's GUI attributes, not from the grid flag that
		// isEditable reads.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		// Cut coppys the data to the buffer, before clear it.
		this.copy();
		// innerClear returns true on every path, so the data change is always announced after a
		// cut.
		if (this.innerClear(Clear_All)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Copys the selection to the system clip board.
	 */
	public void copy() {
		ElementsTransferable elementsTransferable = null;
		// A selected float element takes priority over the cell selection and is copied as a
		// clone.
		if (this.getSelectedFloatElement() != null) {
			try {
				elementsTransferable = new ElementsTransferable();
				elementsTransferable.addObject(this.getSelectedFloatElement().clone());
			} catch (CloneNotSupportedException cloneNotSupportedException) {
				FRCoreContext.log(cloneNotSupportedException);
			}
		} else {
			// On the cell path the ElementsCopy may be null, and the transferable then holds no
			// object.
			elementsTransferable = new ElementsTransferable();
			ElementsCopy cellElementsCopy = GridUtils.caculateElementsCopyFromCellSelection(this);
			if (cellElementsCopy != null) {
				elementsTransferable.addObject(cellElementsCopy);
			}
		}

		// Next to the ElementsCopy a plain-text form is added. Cells in one row are joined by
		// tabs, and each row step adds a newline. Example: a at (0,0), b at (1,0) and c at (0,2)
		// give "a\tb\n\nc". Gaps between columns are not padded, so cells at columns 0 and 3 of
		// one row end up next to each other.
		Object firstObject = elementsTransferable.getFirstObject();
		if (firstObject != null && firstObject instanceof ElementsCopy) {
			ElementsCopy elementsCopy = (ElementsCopy) firstObject;
			// 排序，合并后部分格子的顺序可能有点乱，要先排一下
			elementsCopy.sortElementList();
			StringBuffer sbuf = new StringBuffer();
			int currentRow = -1;
			int cellElementCount = elementsCopy.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = elementsCopy.getCellElement(i);
				// The first cell fixes the starting row, so no leading newlines are written.
				if (currentRow == -1) {
					currentRow = cellElement.getRow();
				}
				if (currentRow < cellElement.getRow()) {
					// One newline is written per row stepped, so empty rows in between become
					// blank lines.
					for (int r = currentRow; r < cellElement.getRow(); r++) {
						sbuf.append('\n');
					}

					currentRow = cellElement.getRow();
				}
				// A tab goes only between cells of the same row: never at the start of the buffer
				// and never right after a newline.
				if (sbuf.length() > 0 && sbuf.charAt(sbuf.length() - 1) != '\n') {
					sbuf.append('\t');
				}
				sbuf.append(cellElement.getValue());
			}
			elementsTransferable.addObject(sbuf.toString());
		}
		// The transferable is passed as both the contents and the clipboard owner.
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
		frCoreContext.getClipboard(getGrid()).setContents(elementsTransferable, elementsTransferable);
	}

	/**
	 * Paste data onto the current report.
	 * 
	 * @return If is successful, return true, else return false.
	 */
	public boolean paste() {
		try {
			// Uses the grid's editable flag, unlike cut and the clear methods, which check the
			// report's GUI attributes.
			if (!this.isEditable()) {
				return false;
			}
			Report report = getReport();
			FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
			// The clipboard comes from FRCoreContext for the grid; this pane is the requestor.
			Transferable clipData = frCoreContext.getClipboard(getGrid()).getContents(this);

			if (clipData == null) {
				return false;
			}

			Object clipObject = null;
			// Tries the custom element object first. On any exception it falls back to the string
			// flavor when the clipboard offers any flavor at all; otherwise the object stays null.
			try {
				// Object not String
				clipObject = ElementsTransferable.getElementNotStringTransderData(clipData);
			} catch (Exception exp) {
				exp.printStackTrace();
				// other data
				if (clipData.getTransferDataFlavors().length != 0) {
					// This call can throw UnsupportedFlavorException or IOException, which the
					// outer handlers at the end report in an error dialog.
					clipObject = clipData.getTransferData(DataFlavor.stringFlavor);
				} else {
					clipObject = null;
				}
			}

			if (clipObject instanceof FloatElement) {
				// The clipboard element is cloned so it can be pasted again. When there is a cell
				// selection, the clone is anchored to its edit cell.
				FloatElement floatElement = (FloatElement) ((FloatElement) clipObject).clone();
				if (this.getCellSelection() != null) {
					floatElement.setColumn(this.getCellSelection().getEditColumn());
					floatElement.setRow(this.getCellSelection().getEditRow());
				}
				// Paste to the same area, just move it a little.
				while (isContainSameBoundFloatElement(this.getReport(), floatElement)) {
					// Each time an existing float element matches in cell, offsets and size, the
					// clone shifts 5 down and 5 right. Example: pasting the same element twice
					// onto one cell gives offsets of +5, then +10, relative to the copy.
					floatElement.setTopDistance(floatElement.getTopDistance() + 5);
					floatElement.setLeftDistance(floatElement.getLeftDistance() + 5);
				}

				// The float element is added, but the selection is not moved to it.
				report.addFloatElement(floatElement);
				this.fireReportDataChanged();
				return true;
			}

			// Everything other than a float element needs a cell selection, which is null while a
			// float element is selected.
			CellSelection cellSelection = this.getCellSelection();
			if (cellSelection == null) {
				return false;
			}

			// From ElementsTransferable.
			if (clipObject instanceof ElementsCopy) {
				ElementsCopy elementsCopy = (ElementsCopy) clipObject;
				int column = this.getCellSelection().getEditColumn();
				int row = this.getCellSelection().getEditRow();
				int cellElementCount = 0;
				// A single copied cell is handled on its own so that spans and merged targets can
				// be respected; a block of cells follows the overwrite path below.
				if (elementsCopy.getCellElementCount() == 1) {
					CellElement copyCellElement = elementsCopy.getCellElement(0);
					CellElement selectedCellElement = report.getCellElement(column, row);
					// On an empty target the cell goes to the edit position, and both the edit
					// range and the selection are resized to its spans.
					if (selectedCellElement == null) {
						copyCellElement.setColumn(column);
						copyCellElement.setRow(row);
						report.addCellElement(copyCellElement);
						cellSelection.setEditRange(column, row, copyCellElement.getColumnSpan(), copyCellElement
								.getRowSpan());
						cellSelection.setRange(column, row, copyCellElement.getColumnSpan(), copyCellElement
								.getRowSpan());
					} else {
						// 如果选择单元格包含拷贝的单元格，拷贝的单元格的宽度和高度跨度不能小
						if (copyCellElement.getColumnSpan() >= selectedCellElement.getColumnSpan()
								&& copyCellElement.getRowSpan() >= selectedCellElement.getRowSpan()) {
							// 如果粘贴的单元格和选择单元格一样时，直接赋值
							if (copyCellElement.getColumnSpan() == selectedCellElement.getColumnSpan()
									&& copyCellElement.getRowSpan() == selectedCellElement.getRowSpan()) {
								// Equal spans: the copy takes the existing cell's own position and
								// replaces it, and the selection is left as it is.
								copyCellElement.setColumn(selectedCellElement.getColumn());
								copyCellElement.setRow(selectedCellElement.getRow());
								report.removeCellElement(selectedCellElement);
								report.addCellElement(copyCellElement, false);
							} else {
								// A larger copy replaces the existing cell at the edit position,
								// and the selection grows to the copy's spans. A smaller copy goes
								// to the else branch and transfers only the value.
								copyCellElement.setColumn(column);
								copyCellElement.setRow(row);
								report.removeCellElement(selectedCellElement);
								report.addCellElement(copyCellElement);
								cellSelection.setEditRange(column, row, copyCellElement.getColumnSpan(),
										copyCellElement.getRowSpan());
								cellSelection.setRange(column, row, copyCellElement.getColumnSpan(), copyCellElement
										.getRowSpan());
							}
						} else {
							// 只有内容
							selectedCellElement.setValue(copyCellElement.getValue());
						}
					}
					// Every single-cell branch ends with one data-change notification and success.
					this.fireReportDataChanged();
					return true;
				} else {
					// The spans of the whole copied block define the target rectangle starting at
					// the edit cell.
					int copyColumnSpan = elementsCopy.getColumnSpan();
					int copyRowSpan = elementsCopy.getRowSpan();

					// The first pass checks every target position before anything changes. A
					// single uneditable position shows an error and leaves the report untouched.
					for (int c = column; c < column + copyColumnSpan; c++) {
						for (int r = row; r < row + copyRowSpan; r++) {
							CellElement cellElement = report.getCellElement(c, r);
							if (!ReportUtils.isEditableCellElement(report, cellElement)) {
								JOptionPane
										.showMessageDialog(SwingUtilities.getWindowAncestor(this), Inter
												.getLocText("Utils-Can't_paste_to_uneditable_area")
												+ ".", Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}
					}

					// Walks backwards so that removing by index does not shift entries not yet
					// visited. Any cell overlapping the target, even partly, is removed whole.
					cellElementCount = report.getCellElementCount();
					for (int i = cellElementCount - 1; i >= 0; i--) {
						CellElement cellElement = report.getCellElement(i);
						if (ReportUtils.intersects(column, row, copyColumnSpan, copyRowSpan, cellElement.getColumn(),
								cellElement.getRow(), cellElement.getColumnSpan(), cellElement.getRowSpan())) {
							report.removeCellElement(i);
						}
					}

					cellElementCount = elementsCopy.getCellElementCount();
					for (int i = 0; i < cellElementCount; i++) {
						// Each cell is cloned so the clipboard block can be reused, and its
						// coordinates are treated as offsets from the edit cell. Example: a copied
						// cell at (1,2) pasted at edit cell (4,5) lands at (5,7).
						CellElement cellElement = (CellElement) elementsCopy.getCellElement(i).clone();
						cellElement.setColumn(column + cellElement.getColumn());
						cellElement.setRow(row + cellElement.getRow());
						report.addCellElement(cellElement, false);
					}

					// The edit range follows the cell now at the anchor, keeping its span, or
					// falls back to 1x1. The selection covers the whole pasted block.
					CellElement firstCellElement = report.getCellElement(column, row);
					if (firstCellElement != null) {
						cellSelection.setEditRange(firstCellElement.getColumn(), firstCellElement.getRow(),
								firstCellElement.getColumnSpan(), firstCellElement.getRowSpan());
					} else {
						cellSelection.setEditRange(column, row, 1, 1);
					}
					cellSelection.setRange(column, row, copyColumnSpan, copyRowSpan);
					this.fireReportDataChanged();
					return true;
				}
			}

			// Text separated by tabs and line breaks
			if (clipObject instanceof java.lang.String) {
				// Text is split into rows on newlines and into columns on tabs, anchored at the
				// edit cell.
				String[] allTextArray = null;
				int cellEditCol = cellSelection.getEditColumn();
				int cellEditRow = cellSelection.getEditRow();

				allTextArray = Utils.splitString((String) clipObject, '\n');

				// This first pass only checks editability, so a refusal writes nothing. The second
				// pass splits the same text again and writes it.
				for (int r = 0; r < allTextArray.length; r++) {
					String[] lineTextArray = Utils.splitString(allTextArray[r], '\t');
					for (int cellElementCount = 0; cellElementCount < lineTextArray.length; cellElementCount++) {
						CellElement cellElement = report.getCellElement(cellEditCol + cellElementCount, cellEditRow + r);
						if (!ReportUtils.isEditableCellElement(report, cellElement)) {
							JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), Inter
									.getLocText("Utils-Can't_paste_to_uneditable_area")
									+ ".", Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}

				allTextArray = Utils.splitString((String) clipObject, '\n');
				for (int r = 0; r < allTextArray.length; r++) {
					String[] lineTextArray = Utils.splitString(allTextArray[r], '\t');
					for (int cellElementCount = 0; cellElementCount < lineTextArray.length; cellElementCount++) {
						String textValue = lineTextArray[cellElementCount];

						// A leading "=" makes a Formula. Otherwise the value is tried as a Double,
						// then as a Double with commas removed ("1,234.5" gives 1234.5), and if
						// both fail it is kept as the raw string.
						if (textValue.startsWith("=")) {
							report.setCellValue(cellEditCol + cellElementCount, cellEditRow + r, new Formula(textValue));
						} else {
							try {
								report.setCellValue(cellEditCol + cellElementCount, cellEditRow + r, Double
										.valueOf(lineTextArray[cellElementCount]));
							} catch (NumberFormatException numberFormatException) {
								String newStr = Utils.replaceAllString(lineTextArray[cellElementCount], ",", "");
								try {
									report.setCellValue(cellEditCol + cellElementCount, cellEditRow + r, Double
											.valueOf(newStr));
								} catch (NumberFormatException numberFormat2) {
									report.setCellValue(cellEditCol + cellElementCount, cellEditRow + r,
											lineTextArray[cellElementCount]);
								}
							}
						}
					}
				}
				this.fireReportDataChanged();
				return true;
			}

			// other data
			int cellEditCol = cellSelection.getEditColumn();
			int cellEditRow = cellSelection.getEditRow();

			CellElement cellElement = report.getCellElement(cellEditCol, cellEditRow);
			if (!ReportUtils.isEditableCellElement(report, cellElement)) {
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), Inter
						.getLocText("Utils-Can't_paste_to_uneditable_area")
						+ ".", Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {
				// A missing cell is created holding the object. An existing cell gets the value
				// only when it is non-null, so a null clipboard object leaves it unchanged.
				if (cellElement == null) {
					cellElement = new CellElement(cellEditCol, cellEditRow, clipObject);
					report.addCellElement(cellElement, false);
				} else {
					if (clipObject != null) {
						cellElement.setValue(clipObject);
					}
				}
			} catch (Exception exp) {
				// A failure here is logged as a warning and returns false without a data change
				// notification.
				FRContext frCotenxt = FRContext.getFRContext();
				frCotenxt.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				return false;
			}

			this.fireReportDataChanged();
			return true;
		} catch (UnsupportedFlavorException e) {
			// Flavor, clone and I/O failures anywhere in paste are shown to the user and return
			// false.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), Inter
					.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (CloneNotSupportedException e) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), Inter
					.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), Inter
					.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Makes the cell and report at (column, row) completely visible.
	 * 
	 * @param column
	 *            The column index
	 * @param row
	 *            The row index
	 */
	public void ensureColumnRowVisible(int column, int row) {
		Grid grid = getGrid();
		// The end values are one past the last visible scrolled index, where scroll values count
		// only the rows and columns after the frozen ones.
		int verticalEndValue = grid.getVerticalValue() + grid.getVerticalExtent() + 1;
		int horizontalEndValue = grid.getHorizontalValue() + grid.getHorizontalExtent() + 1;

		// For a bounded report the end values are clamped to the report's last row and column,
		// converted to scrolled indexes.
		if (!isRowEndless()) {
			int reportLastRow = getReport().getLastRow();
			verticalEndValue = Math.min(verticalEndValue, reportLastRow - getFrozenRow());
		}
		if (!isColumnEndless()) {
			int reportLastColumn = getReport().getLastColumn();
			horizontalEndValue = Math.min(horizontalEndValue, reportLastColumn - getFrozenColumn());
		}

		// Adding the frozen counts turns the end values into absolute column and row indexes.
		horizontalEndValue += getFrozenColumn();
		verticalEndValue += getFrozenRow();

		// horizontal direction
		if (column >= getFrozenColumn() && grid.getHorizontalValue() > column - getFrozenColumn()) {
			// A column left of the viewport, but not frozen, becomes the first scrolled column.
			this.getHorizontalScrollBar().setValue(column - getFrozenColumn());
		} else if (column >= horizontalEndValue - grid.getHorizontalExtent() || column <= getFrozenColumn()) {
			// not visible
			if (horizontalEndValue - 1 <= column) {

				// A column at or past the visible end is scrolled so that it becomes the last
				// visible column.
				this.getHorizontalScrollBar().setValue(column + 1 - grid.getHorizontalExtent() - getFrozenColumn());
			}
		}

		// vertical direction
		if (row >= getFrozenRow() && grid.getVerticalValue() > row - getFrozenRow()) {
			// Example with frozenRow 2, vertical value 10 and extent 20: row 5 lies above the
			// view, since 10 > 3, so the value becomes 3 and row 5 is the first scrolled row.
			this.getVerticalScrollBar().setValue(row - getFrozenRow());
		} else if (row < verticalEndValue - grid.getVerticalExtent() && row > getFrozenRow()) {
			this.getVerticalScrollBar().setValue(row - getFrozenRow());
		} else if (verticalEndValue - 1 <= row) {

			// Continuing the example in an endless report, the end value is 31 + 2 = 33. Row 40
			// falls through to here because 32 <= 40, and the value becomes 40 + 1 - 20 - 2 = 19,
			// which makes row 40 the last visible row.
			this.getVerticalScrollBar().setValue(row + 1 - grid.getVerticalExtent() - getFrozenRow());
		}

	}

	/**
	 * Returns true when some float element in the report has the same column, row, top and left
	 * distances and an equal size. A null element gives false.
	 */
	private boolean isContainSameBoundFloatElement(Report report, FloatElement oFloatElement) {
		if (oFloatElement == null) {
			return false;
		}
		int floatElementSize = report.getFloatElementCount();
		for (int i = 0; i < floatElementSize; i++) {
			FloatElement tmpFloatElement = report.getFloatElement(i);
			if (tmpFloatElement.getColumn() == oFloatElement.getColumn()
					&& tmpFloatElement.getRow() == oFloatElement.getRow()
					&& tmpFloatElement.getTopDistance() == oFloatElement.getTopDistance()
					&& tmpFloatElement.getLeftDistance() == oFloatElement.getLeftDistance()
					&& ComparatorUtils.equals(tmpFloatElement.getSize(), oFloatElement.getSize())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clear all the selection, formula contained.
	 */
	public void clearAll() {
		// Ctrl+Delete lands here: removes the selected cells or the selected float element.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerClear(Clear_All)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear all the selection, formula contained.
	 */
	public void multiClearAll() {
		// Like clearAll, but covers every entry of getCellSelectionArray.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerMultiClear(Clear_All)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear all formats for the selection.
	 */
	public void clearFormats() {
		// Resets the style of the selected cells; a selected float element is deleted instead.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerClear(Clear_Formats)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear all formats for the selections.
	 */
	public void multiClearFormats() {
		// Multi-selection form of clearFormats.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerMultiClear(Clear_Formats)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear all contents for the selection.
	 */
	public void clearContents() {
		// The Delete key lands here: nulls values and expand attributes, keeping the cells and
		// their styles.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerClear(Clear_Contents)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear all contents for the selection.
	 */
	public void multiClearContents() {
		// Multi-selection form of clearContents.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerMultiClear(Clear_Contents)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear the text of the selection.
	 */
	public void clearText() {
		// Empties the text of binding values and nulls any other values.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerClear(Clear_Text)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Clear the text of the selections.
	 */
	public void multiClearText() {
		// Multi-selection form of clearText.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return;
		}
		if (this.innerMultiClear(Clear_Text)) {
			this.fireReportDataChanged();
		}
	}

	/**
	 * Test if can merge the current cells together.
	 * 
	 * @return Merge cell or not.
	 */
	public boolean canMergeCell() {
		// Merging needs an editable report, no selected float element and a selection wider or
		// taller than one cell. With a float element selected, the method returns before the
		// possibly null cell selection is read.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return false;
		}
		if (this.getSelectedFloatElement() != null) {
			return false;
		}
		CellSelection cellSelection = this.getCellSelection();
		return cellSelection.getColumnSpan() > 1 || cellSelection.getRowSpan() > 1;
	}

	/**
	 * Test if can merge the current cells together.
	 * 
	 * @return Merge cell or not.
	 */
	public boolean canMergeCell(CellSelection cellSelection) {
		// Applies the same checks to the given selection, but the float element check still reads
		// this pane's own state.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return false;
		}
		if (this.getSelectedFloatElement() != null) {
			return false;
		}

		return cellSelection.getColumnSpan() > 1 || cellSelection.getRowSpan() > 1;

	}

	/**
	 * Merge the current cells together.
	 * 
	 * @return true for succeed, else for fail.
	 */

	public boolean mergeCell() {
		if (!this.canMergeCell()) {
			return false;
		}

		CellSelection cellSelection = getCellSelection();
		if (cellSelection.getColumnSpan() == 1 && cellSelection.getRowSpan() == 1) {
			return false;
		}

		// The selection becomes a rectangle in cell units, with column and row as origin and spans
		// as size, for the containment tests.
		Rectangle2D selectionBounds = new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
				.getColumnSpan(), cellSelection.getRowSpan());

		Report report = this.getReport();
		boolean isElement = true;// 是否是单元格的合并
		if (report instanceof GroupReport) {
		}
		if (isElement) {
			// Collects only cells lying wholly inside the selection; cells that overlap it partly
			// are left alone.
			List selectedCellElementList = new ArrayList();
			int cellElementCount = report.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement tmpCellElement = report.getCellElement(i);

				Rectangle tmpCellElementBounds = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(),
						tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (selectionBounds.contains(tmpCellElementBounds)) {
					selectedCellElementList.add(tmpCellElement);
				}
			}

			if (selectedCellElementList.size() > 1) {
				// Merging more than one cell discards content, so the user must confirm.
				// Cancelling returns false with nothing changed.
				int returnValue = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), Inter
						.getLocText("Des-Merger_Cell"), Inter.getLocText("Utils-Merge_Cell"),
						JOptionPane.OK_CANCEL_OPTION);

				if (returnValue != JOptionPane.OK_OPTION) {
					return false;
				}

				// 获取合并后选取单元格的列索引
				int selectCellElementIndex = 0;
				// minRow用于保存上一列被选择单元格索引
				int minRow = ((CellElement) selectedCellElementList.get(0)).getRow();
				// minColunm用于保存被选中的最小列索引
				int minColumn = ((CellElement) selectedCellElementList.get(0)).getColumn();
				// Picks the cell to keep. A cell wins when its column is below the smallest seen
				// so far, or equal to it with a row below minRow; minRow changes only in that
				// second case. Example with cells (2,0), (1,0), (1,1) in that order: (1,0) takes
				// over, and (1,1) does not beat row 0, so (1,0) is kept.
				for (int i = 1; i < selectedCellElementList.size(); i++) {
					CellElement cellElement = (CellElement) selectedCellElementList.get(i);
					// 如果选择单元格列索引小于等于最小列索引
					if (cellElement.getColumn() <= minColumn) {
						// 如果选择单元格列索引小于最小列索引
						if (cellElement.getColumn() < minColumn) {
							// selectCellElementIndex重新赋值
							selectCellElementIndex = i;
							// 如果选择单元格行索引值小于上一列选择的行索引值
						} else if (cellElement.getRow() < minRow) {
							// minRow重新赋值
							minRow = cellElement.getRow();
							// selectCellElementIndex重新赋值
							selectCellElementIndex = i;
						}
						// minColunm重新赋值
						minColumn = cellElement.getColumn();
					}
				}
				cellSelection.setEditColumn(cellSelection.getColumn());
				cellSelection.setEditRow(cellSelection.getRow());
				cellSelection.setColumnSpan(cellSelection.getColumnSpan());
				cellSelection.setRowSpan(cellSelection.getRowSpan());
				// The kept cell is moved to the selection origin and stretched over the whole
				// selection, keeping its value and style; all other collected cells are removed.
				CellElement cellElement = (CellElement) selectedCellElementList.get(selectCellElementIndex);
				cellElement.setColumn(cellSelection.getColumn());
				cellElement.setRow(cellSelection.getRow());
				cellElement.setColumnSpan(cellSelection.getColumnSpan());
				cellElement.setRowSpan(cellSelection.getRowSpan());
				for (int i = 0; i < selectedCellElementList.size(); i++) {
					if (i != selectCellElementIndex) {
						report.removeCellElement((CellElement) selectedCellElementList.get(i));
					}
				}
			} else if (selectedCellElementList.size() == 1) {
				// A single contained cell is simply stretched to cover the selection.
				CellElement newCellElement = (CellElement) selectedCellElementList.get(0);
				newCellElement.setColumn(cellSelection.getColumn());
				newCellElement.setRow(cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
			} else {
				// With no cells inside, a blank cell with an empty-string value is created to
				// carry the merged span.
				CellElement newCellElement = new CellElement(cellSelection.getColumn(), cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
				newCellElement.setValue("");
				report.addCellElement(newCellElement);
			}

			// The edit range becomes the whole merged area, so the merged cell is the edit target.
			cellSelection.setEditColumn(cellSelection.getColumn());
			cellSelection.setEditRow(cellSelection.getRow());
			cellSelection.setEditColumnSpan(cellSelection.getColumnSpan());
			cellSelection.setEditRowSpan(cellSelection.getRowSpan());
			this.fireReportDataChanged();
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Merge the current cells together.
	 * 
	 * @return true for succeed, else for fail.
	 */

	public boolean mergeCell(CellSelection cellSelection, HashMap<String, Boolean> showConfirm) {
		// Same merge as above for a given selection. The confirmation is asked only while
		// "canShowMessageMap" is true in the map and is then switched off, so a batch of merges
		// asks once. The key must be present, because its Boolean value is unboxed.
		if (!this.canMergeCell(cellSelection)) {
			return false;
		}

		if (cellSelection.getColumnSpan() == 1 && cellSelection.getRowSpan() == 1) {
			return false;
		}

		Rectangle2D selectionBounds = new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
				.getColumnSpan(), cellSelection.getRowSpan());

		Report report = this.getReport();
		boolean isElement = true;// 是否是单元格的合并
		if (report instanceof GroupReport) {
		}
		if (isElement) {
			List selectedCellElementList = new ArrayList();
			int cellElementCount = report.getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement tmpCellElement = report.getCellElement(i);

				Rectangle tmpCellElementBounds = new Rectangle(tmpCellElement.getColumn(), tmpCellElement.getRow(),
						tmpCellElement.getColumnSpan(), tmpCellElement.getRowSpan());
				if (selectionBounds.contains(tmpCellElementBounds)) {
					selectedCellElementList.add(tmpCellElement);
				}
			}

			// The rest follows the same steps as the no-argument mergeCell: choose the kept cell,
			// stretch it, remove the others and widen the edit range.
			if (selectedCellElementList.size() > 1) {
				if (showConfirm.get("canShowMessageMap")) {
					showConfirm.put("canShowMessageMap", false);
					int returnValue = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), Inter
							.getLocText("Des-Merger_Cell"), Inter.getLocText("Utils-Merge_Cell"),
							JOptionPane.OK_CANCEL_OPTION);
					if (returnValue != JOptionPane.OK_OPTION) {
						return false;
					}
				}

				// 获取合并后选取单元格的列索引
				int selectCellElementIndex = 0;
				// minRow用于保存上一列被选择单元格索引
				int minRow = ((CellElement) selectedCellElementList.get(0)).getRow();
				// minColunm用于保存被选中的最小列索引
				int minColumn = ((CellElement) selectedCellElementList.get(0)).getColumn();
				for (int i = 1; i < selectedCellElementList.size(); i++) {
					CellElement cellElement = (CellElement) selectedCellElementList.get(i);
					// 如果选择单元格列索引小于等于最小列索引
					if (cellElement.getColumn() <= minColumn) {
						// 如果选择单元格列索引小于最小列索引
						if (cellElement.getColumn() < minColumn) {
							// selectCellElementIndex重新赋值
							selectCellElementIndex = i;
							// 如果选择单元格行索引值小于上一列选择的行索引值
						} else if (cellElement.getRow() < minRow) {
							// minRow重新赋值
							minRow = cellElement.getRow();
							// selectCellElementIndex重新赋值
							selectCellElementIndex = i;
						}
						// minColunm重新赋值
						minColumn = cellElement.getColumn();
					}
				}
				cellSelection.setEditColumn(cellSelection.getColumn());
				cellSelection.setEditRow(cellSelection.getRow());
				cellSelection.setColumnSpan(cellSelection.getColumnSpan());
				cellSelection.setRowSpan(cellSelection.getRowSpan());
				CellElement cellElement = (CellElement) selectedCellElementList.get(selectCellElementIndex);
				cellElement.setColumn(cellSelection.getColumn());
				cellElement.setRow(cellSelection.getRow());
				cellElement.setColumnSpan(cellSelection.getColumnSpan());
				cellElement.setRowSpan(cellSelection.getRowSpan());
				for (int i = 0; i < selectedCellElementList.size(); i++) {
					if (i != selectCellElementIndex) {
						report.removeCellElement((CellElement) selectedCellElementList.get(i));
					}
				}
			} else if (selectedCellElementList.size() == 1) {
				CellElement newCellElement = (CellElement) selectedCellElementList.get(0);
				newCellElement.setColumn(cellSelection.getColumn());
				newCellElement.setRow(cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
			} else {
				CellElement newCellElement = new CellElement(cellSelection.getColumn(), cellSelection.getRow());
				newCellElement.setColumnSpan(cellSelection.getColumnSpan());
				newCellElement.setRowSpan(cellSelection.getRowSpan());
				newCellElement.setValue("");
				report.addCellElement(newCellElement);
			}

			cellSelection.setEditColumn(cellSelection.getColumn());
			cellSelection.setEditRow(cellSelection.getRow());
			cellSelection.setEditColumnSpan(cellSelection.getColumnSpan());
			cellSelection.setEditRowSpan(cellSelection.getRowSpan());
			this.fireReportDataChanged();
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Merges a given list into one cell. The end row and end column (start plus span) are taken as
	 * maxima over all cells. The kept cell is the first one found with no other cell
	 * above-or-level and left-or-level of it while strictly beating it in one direction. All other
	 * cells are removed, and the kept one spans out to the maxima. Example: 1x1 cells at (0,0) and
	 * (1,1) give (0,0) spanning 2x2. An empty list does nothing.
	 */
	protected void mergeCellElementList(Report report, List cellElementList) {
		if (cellElementList.size() <= 0) {
			return;
		}
		int size = cellElementList.size();
		int maxColumn = 0;
		int maxRow = 0;

		CellElement resultElement = (CellElement) cellElementList.get(0);
		int index = 0;
		for (int i = 0; i < size; i++) {
			CellElement cellElement = (CellElement) cellElementList.get(i);
			if (cellElement.getRow() + cellElement.getRowSpan() > maxRow) {
				maxRow = cellElement.getRow() + cellElement.getRowSpan();
			}
			if (cellElement.getColumn() + cellElement.getColumnSpan() > maxColumn) {
				maxColumn = cellElement.getColumn() + cellElement.getColumnSpan();
			}

			if ((cellElement.getRow() < resultElement.getRow() && cellElement.getColumn() < resultElement.getColumn())
					|| (cellElement.getRow() == resultElement.getRow() && cellElement.getColumn() < resultElement
							.getColumn())
					|| (cellElement.getRow() < resultElement.getRow() && cellElement.getColumn() == resultElement
							.getColumn())) {
				resultElement = cellElement;
				index = i;
			}

		}
		for (int i = 0; i < size; i++) {
			if (i != index) {
				CellElement cellElement = (CellElement) cellElementList.get(i);
				report.removeCellElement(cellElement);
			}
		}

		resultElement.setRowSpan(maxRow - resultElement.getRow());
		resultElement.setColumnSpan(maxColumn - resultElement.getColumn());

	}

	/**
	 * Test if can un merge the current cells together.
	 * 
	 * @return If the current cells can be unmerged, then return true, else
	 *         false.
	 */
	public boolean canUnMergeCell() {
		// Unmerging needs an editable report, a selection larger than one cell, and at least one
		// contained cell spanning more than one cell.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return false;
		}

		CellSelection cellSelection = getCellSelection();
		if (cellSelection == null) {
			return false;
		}

		if (cellSelection.getColumnSpan() <= 1 && cellSelection.getRowSpan() <= 1) {
			return false;
		}

		List containedCellElementList = this.getContainedCellElementList();

		for (int i = 0; i < containedCellElementList.size(); i++) {
			CellElement cellElement = (CellElement) containedCellElementList.get(i);
			if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Test if can un merge the current cells together.
	 * 
	 * @return If the current cells can be unmerged, then return true, else
	 *         false.
	 */
	public boolean canUnMergeCell(CellSelection cellSelection) {
		// Same test for a given selection, using the list of cells contained in that selection.
		Report report = getReport();
		if (!report.getReportGUIAttr().isEditable()) {
			return false;
		}

		if (cellSelection == null) {
			return false;
		}

		if (cellSelection.getColumnSpan() <= 1 && cellSelection.getRowSpan() <= 1) {
			return false;
		}

		List containedCellElementList = this.getContainedCellElementList(cellSelection);

		for (int i = 0; i < containedCellElementList.size(); i++) {
			CellElement cellElement = (CellElement) containedCellElementList.get(i);
			if (cellElement.getColumnSpan() > 1 || cellElement.getRowSpan() > 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unmerge the current cells.
	 * 
	 * @return true for succeed, else for fail.
	 */
	public boolean unMergeCell() {
		// Each contained cell shrinks to 1x1, and blank cells are added for every other position
		// of its old area. The spans are read before the reset because the loops need the old
		// size. Example: a 2x2 cell at (2,3) stays at (2,3), and cells are added at (3,3), (2,4)
		// and (3,4).
		if (!this.canUnMergeCell()) {
			return false;
		}

		List containedCellElementList = this.getContainedCellElementList();

		for (int i = 0; i < containedCellElementList.size(); i++) {
			CellElement cellElement = (CellElement) containedCellElementList.get(i);
			int columnSpan = cellElement.getColumnSpan();
			int rowSpan = cellElement.getRowSpan();

			cellElement.setColumnSpan(1);
			cellElement.setRowSpan(1);

			for (int kc = cellElement.getColumn(); kc < cellElement.getColumn() + columnSpan; kc++) {
				for (int kr = cellElement.getRow(); kr < cellElement.getRow() + rowSpan; kr++) {
					if (kc != cellElement.getColumn() || kr != cellElement.getRow()) {
						this.getReport().addCellElement(new CellElement(kc, kr), false);
					}
				}
			}
		}
		// Only the edit span is reset to 1x1; the selection range keeps its size.
		this.getCellSelection().setEditColumnSpan(1);
		this.getCellSelection().setEditRowSpan(1);
		this.fireReportDataChanged();

		return true;
	}

	/**
	 * Unmerge the current cells.
	 * 
	 * @return true for succeed, else for fail.
	 */
	public boolean unMergeCell(CellSelection cellSelection) {
		// The for-loop below works like the one in unMergeCell, but on the cells contained in the
		// given selection.
		if (!this.canUnMergeCell(cellSelection)) {
			return false;
		}

		List containedCellElementList = this.getContainedCellElementList(cellSelection);

		for (int i = 0; i < containedCellElementList.size(); i++) {
			CellElement cellElement = (CellElement) containedCellElementList.get(i);
			int columnSpan = cellElement.getColumnSpan();
			int rowSpan = cellElement.getRowSpan();

			cellElement.setColumnSpan(1);
			cellElement.setRowSpan(1);

			for (int kc = cellElement.getColumn(); kc < cellElement.getColumn() + columnSpan; kc++) {
				for (int kr = cellElement.getRow(); kr < cellElement.getRow() + rowSpan; kr++) {
					if (kc != cellElement.getColumn() || kr != cellElement.getRow()) {
						this.getReport().addCellElement(new CellElement(kc, kr), false);
					}
				}
			}
		}
		this.getCellSelection().setEditColumnSpan(1);
		this.getCellSelection().setEditRowSpan(1);
		this.fireReportDataChanged();

		return true;
	}

	/**
	 * 获取当前被选择的单元格或元素的CellElement
	 * 
	 * @return 当前被选择的单元格或元素的CellElement
	 */
	private List getContainedCellElementList() {
		// With a float element selected, the result is empty. Otherwise it lists the cells lying
		// wholly inside the selection. A cell exactly equal to the selection is appended and ends
		// the scan, so later cells are not checked. Cells overlapping only partly are skipped.
		List containedCellElementList = new ArrayList();

		// If select float element, return empty cell element list.
		if (this.getSelectedFloatElement() != null) {
			return containedCellElementList;
		}

		Report report = getReport();
		CellSelection cellSelection = getCellSelection();

		Rectangle selectionBounds = new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
				.getColumnSpan(), cellSelection.getRowSpan());

		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);

			Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement
					.getColumnSpan(), cellElement.getRowSpan());
			if (selectionBounds.equals(tmpCellBound)) {
				containedCellElementList.add(cellElement);
				break;
			}
			if (selectionBounds.contains(tmpCellBound)) {
				containedCellElementList.add(cellElement);
			} else if (selectionBounds.intersects(tmpCellBound)) {

			}
		}

		return containedCellElementList;
	}

	/**
	 * Same collection rules as above, measured against the given selection rather than the pane's
	 * own.
	 */
	private List getContainedCellElementList(CellSelection cellSelection) {
		List containedCellElementList = new ArrayList();

		// If select float element, return empty cell element list.
		if (this.getSelectedFloatElement() != null) {
			return containedCellElementList;
		}

		Report report = getReport();

		Rectangle selectionBounds = new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
				.getColumnSpan(), cellSelection.getRowSpan());

		int cellElementCount = report.getCellElementCount();
		for (int i = 0; i < cellElementCount; i++) {
			CellElement cellElement = report.getCellElement(i);

			Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement
					.getColumnSpan(), cellElement.getRowSpan());
			if (selectionBounds.equals(tmpCellBound)) {
				containedCellElementList.add(cellElement);
				break;
			}
			if (selectionBounds.contains(tmpCellBound)) {
				containedCellElementList.add(cellElement);
			} else if (selectionBounds.intersects(tmpCellBound)) {

			}
		}

		return containedCellElementList;
	}

	/**
	 * Recalculate the report if needed, notify the listeners and repaint.
	 */
	public void fireReportDataChanged() {

		// re compute.
		Report report = getReport();
		// With no report, recalculation is skipped but listeners are still notified and the pane
		// repaints.
		if (report != null) {
			boolean needAutoCalculate = false;
			// A WorkBook recalculates as a whole when any of its reports has auto-recalculation
			// on; other reports follow their own flag.
			if (report instanceof WorkBook) {
				WorkBook workBook = (WorkBook) report;
				for (int i = 0; i < workBook.getReportCount(); i++) {
					if (workBook.getReport(i).isAutoRecalculate()) {
						needAutoCalculate = true;
						break;
					}
				}
			} else {
				needAutoCalculate = report.isAutoRecalculate();
			}

			try {
				if (needAutoCalculate) {
					report.recalculate();
				}
			} catch (Exception e) {
				// A failed recalculation is only logged, so listeners are still notified and the
				// pane still repaints.
				FRCoreContext.log(e);
			}
		}

		// Fire changed.
		this.fireReportDataChangeListener();

		// Fire refresh
		this.repaint(10);
	}

	/**
	 * Listeners are stored in the EventListenerList under the ReportDataChangeListener class key;
	 * removal uses the same key.
	 */
	public void addReportDataChangeListener(ReportDataChangeListener reportContentChangeListener) {
		reportDataChangeListenerList.add(ReportDataChangeListener.class, reportContentChangeListener);

	}

	public void removeReportDataChangeListener(ReportDataChangeListener reportContentChangeListener) {
		reportDataChangeListenerList.remove(ReportDataChangeListener.class, reportContentChangeListener);

	}

	/**
	 * The listener array holds class and listener pairs, so the walk steps by two from the end,
	 * and the most recently added listener is notified first.
	 */
	public void fireReportDataChangeListener() {
		Object[] listeners = reportDataChangeListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ReportDataChangeListener.class) {
				// One event object is created on first use and reused for every later
				// notification. The field is transient, so it is not serialized.
				if (reportDataChangeEvent == null) {
					reportDataChangeEvent = new ReportDataChangeEvent(this);
				}
				((ReportDataChangeListener) listeners[i + 1]).reportDataChanged(reportDataChangeEvent);
			}
		}
	}

	/**
	 * Initialze input action map, to dipsatch the input event to the right
	 * action to deal with.
	 */
	protected void initInputActionMap() {
		// These bindings work while any descendant, such as the grid, has focus. Both maps are
		// cleared first, so only the bindings below remain at this level.
		InputMap inputMapAncestor = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = getActionMap();

		inputMapAncestor.clear();
		actionMap.clear();

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK), "cut");
		// Cut takes an undo snapshot before and after, and the two become one undoable edit.
		actionMap.put("cut", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				cut();
				stopUndo();
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK), "copy");
		// Copy is wrapped the same way, so it also adds an undo edit even though the report does
		// not change.
		actionMap.put("copy", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				copy();
				stopUndo();
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK), "paste");
		// An edit is recorded only when paste succeeds. After a failure, the before-snapshot just
		// waits in oldReportState until the next startUndo replaces it.
		actionMap.put("paste", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				if (paste()) {
					stopUndo();
				}

			}
		});

		// Plain Delete clears only contents; Ctrl+Delete below removes the cells entirely.
		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete_content");
		actionMap.put("delete_content", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				clearContents();
				stopUndo();
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK), "delete_all");
		actionMap.put("delete_all", new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				startUndo();
				clearAll();
				stopUndo();
			}
		});

		inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "a_ctrl");
		// Ctrl+A selects all without touching the undo history.
		actionMap.put("a_ctrl", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}

		});
	}

	private void selectAll() {

		// Builds a selection starting at column 0, row 0 and passes lastColumn + 1 and lastRow + 1
		// as its last two arguments. Example: a report whose last cell is at column 4, row 9
		// passes 5 and 10. GridUtils.dealCellSelection then runs on the new selection.
		Report report = getReport();
		int lastColumn = report.getLastColumn();
		int lastRow = report.getLastRow();

		this.setCellSelection(new CellSelection(0, 0, 0, 0, lastColumn + 1, lastRow + 1));
		GridUtils.dealCellSelection(this);
	}

	/**
	 * Gets the scale value.
	 * 
	 * @return Returns the scale.
	 * @see #setScale
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * Sets the scale for the model. This scale only affects the display it has
	 * nothing to do with the actual model.
	 * 
	 * @param scale
	 *            The scale to set.
	 */
	public void setScale(double scale) {
		// The old and new values are boxed as Double for the "scale" property change before the
		// repaint.
		double old = this.scale;
		this.scale = scale;
		this.firePropertyChange("scale", new Double(old), new Double(this.scale));
		this.repaint();
	}

	/**
	 * Returns the frozen column value.
	 */
	public int getFrozenColumn() {
		return frozenColumn;
	}

	/**
	 * Set the frozen column.
	 * 
	 * @param frozenColumn
	 *            The frozen column.
	 */
	public void setFrozenColumn(int frozenColumn) {
		// The frozen counts offset all scroll arithmetic in ensureColumnRowVisible. Changing them
		// fires "frozenColumn" and repaints, but does not change the layout.
		int old = this.frozenColumn;
		this.frozenColumn = frozenColumn;
		this.firePropertyChange("frozenColumn", old, this.frozenColumn);

		this.repaint();
	}

	/**
	 * Returns the frozen row value.
	 */
	public int getFrozenRow() {
		return frozenRow;
	}

	/**
	 * Set the frozen row.
	 * 
	 * @param frozenRow
	 *            The frozen row.
	 */
	public void setFrozenRow(int frozenRow) {
		// Same as setFrozenColumn, for rows; the event is "frozenRow".
		int old = this.frozenRow;
		this.frozenRow = frozenRow;
		this.firePropertyChange("frozenRow", old, this.frozenRow);
		this.repaint();
	}

	/**
	 * Return if the column header is visible or not.
	 * 
	 * @return The column header is visible or not.
	 */
	public boolean isColumnHeaderVisible() {
		return columnHeaderVisible;
	}

	/**
	 * Set column visible.
	 * 
	 * @param isColumnVisible
	 *            If set true, the column is visible, else false.
	 */
	public void setColumnHeaderVisible(boolean isColumnVisible) {
		// Showing or hiding a header changes the layout, so the pane revalidates as well as
		// repaints.
		boolean old = this.columnHeaderVisible;
		this.columnHeaderVisible = isColumnVisible;
		this.firePropertyChange("columnHeaderVisible", old, this.columnHeaderVisible);
		resizeAndRepaint();
	}

	/**
	 * Return if the row header is visible or not.
	 * 
	 * @return The row header is visible or not.
	 */
	public boolean isRowHeaderVisible() {
		return rowHeaderVisible;
	}

	/**
	 * Set row header visible.
	 * 
	 * @param isRowVisible
	 *            If set true, the row header is visible, else false.
	 */
	public void setRowHeaderVisible(boolean isRowVisible) {
		// Same handling as the column header, with the "rowHeaderVisible" event.
		boolean old = this.rowHeaderVisible;
		this.rowHeaderVisible = isRowVisible;
		this.firePropertyChange("rowHeaderVisible", old, this.rowHeaderVisible);
		resizeAndRepaint();
	}

	public boolean isVerticalScrollBarVisible() {
		return verticalScrollBarVisible;
	}

	/**
	 * Only stores the flag: no event, revalidation or repaint is triggered here.
	 */
	public void setVerticalScrollBarVisible(boolean verticalScrollBarVisible) {
		this.verticalScrollBarVisible = verticalScrollBarVisible;
	}

	public boolean isHorizontalScrollBarVisible() {
		return horizontalScrollBarVisible;
	}

	/**
	 * Like the vertical setter, this only stores the flag.
	 */
	public void setHorizontalScrollBarVisible(boolean horizontalScrollBarVisible) {
		this.horizontalScrollBarVisible = horizontalScrollBarVisible;
	}

	/**
	 * Editable
	 * 
	 * @return true if the report can be edited, else false.
	 */
	public boolean isEditable() {
		// Delegates to the grid's flag, which paste checks. Cut, clear and merge instead check the
		// report's GUI attributes.
		return grid.isEditable();
	}

	/**
	 * Editable
	 * 
	 * @param editable
	 *            <code>boolean</code> Set the report editabl.
	 */
	public void setEditable(boolean editable) {
		grid.setEditable(editable);
	}

	/**
	 * If is column endless return true, else return false.
	 * 
	 * @return If is column endless return true, else return false.
	 */
	public boolean isColumnEndless() {
		return columnEndless;
	}

	/**
	 * Set the column endless.
	 * 
	 * @param isColumnEndless
	 *            If the column need be endless, set it true, else false.
	 */
	public void setColumnEndless(boolean isColumnEndless) {
		// When columns are not endless, ensureColumnRowVisible clamps horizontal scrolling to the
		// report's last column.
		boolean old = this.columnEndless;
		this.columnEndless = isColumnEndless;
		this.firePropertyChange("columnEndless", old, this.columnEndless);
		resizeAndRepaint();
	}

	/**
	 * Return if the row is endless.
	 * 
	 * @return If is rowEndless return true ,else return false.
	 */
	public boolean isRowEndless() {
		return rowEndless;
	}

	/**
	 * Set the row endless.
	 * 
	 * @param isRowEndless
	 *            If the row need be endless, set it true, else false.
	 */
	public void setRowEndless(boolean isRowEndless) {
		// Same as setColumnEndless, for rows and vertical scrolling.
		boolean old = this.rowEndless;
		this.rowEndless = isRowEndless;
		this.firePropertyChange("rowEndless", old, this.rowEndless);
		resizeAndRepaint();
	}

	/**
	 * 是否显示隐藏的单元格.
	 * 
	 * @return false:不显示.
	 */
	public boolean isShowHiddenCellElement() {
		return showHiddenCellElement;
	}

	/**
	 * 设置是否显示隐藏单元格.
	 * 
	 * @param showHidenCellElement
	 *            false:不显示.
	 */
	public void setShowHiddenCellElement(boolean showHidenCellElement) {
		// Only stores the flag; no repaint or event follows.
		this.showHiddenCellElement = showHidenCellElement;
	}

	/**
	 * The mouse event is ignored, and the call delegates to the no-argument form.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		return this.createPopupMenu();
	}

	/**
	 * Create the popup menu. Returns null here; subclasses may override it.
	 * 
	 * @return The created popup menu.
	 */
	public JPopupMenu createPopupMenu() {
		return null;
	}

	/**
	 * Create row popup menu.
	 * 
	 * @param evt
	 *            <code>MouseEvent</code> Mouse event
	 * @param rowIndex
	 *            Row index
	 */
	public JPopupMenu createRowPopupMenu(MouseEvent evt, int rowIndex) {

		// Returns null here; a subclass can override it to give row headers a menu.
		return null;
	}

	/**
	 * Create column popup menu.
	 * 
	 * @param evt
	 *            <code>MouseEvent</code> Mouse event
	 * @param columnIndex
	 *            Column index
	 */
	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int columnIndex) {

		// Returns null here; a subclass can override it to give column headers a menu.
		return null;
	}

	protected boolean innerClear(int clearType) {
		if (this.getSelectedFloatElement() == null) {
			// Gathers the cells to clear. Cells marked EDITABLE_STATE_FALSE are skipped, and a
			// cell without GUI attributes is judged by the default attributes.
			List removeElementList = new ArrayList();
			CellSelection cellSelection = this.getCellSelection();
			Rectangle selectionBounds = new Rectangle(cellSelection.getColumn(), cellSelection.getRow(), cellSelection
					.getColumnSpan(), cellSelection.getRowSpan());
			int cellElementCount = this.getReport().getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = this.getReport().getCellElement(i);
				CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
				if (cellGUIAttr == null) {
					cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				}
				// Cells in editable state 2 are never cleared
				if (cellGUIAttr.getEditableState() != Constants.EDITABLE_STATE_FALSE) {
					Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement
							.getColumnSpan(), cellElement.getRowSpan());
					// A cell exactly matching the selection is added and ends the scan; cells
					// overlapping only partly are not touched.
					if (selectionBounds.equals(tmpCellBound)) {
						removeElementList.add(cellElement);
						break;
					}
					if (selectionBounds.contains(tmpCellBound)) {
						removeElementList.add(cellElement);
					} else if (selectionBounds.intersects(tmpCellBound)) {

					}
				}
			}

			// Clear_All removes the cells from the report altogether.
			if (clearType == Clear_All) {
				Report currentReport = this.getReport();
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						currentReport.removeCellElement((CellElement) element);
					}
				}
				return true;
			}
			// Clear_Contents nulls the value and the expand attribute but keeps the cell and its
			// style.
			if (clearType == Clear_Contents) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						CellElement ce = (CellElement) element;
						ce.setCellExpandAttr(null);
						ce.setValue(null);
					}
				}
				return true;
			}
			// Clear_Formats nulls only the style.
			if (clearType == Clear_Formats) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						((CellElement) element).setStyle(null);
					}
				}
				return true;
			}
			// Clear_Text keeps a FreeReportBaseBinding value and blanks its text; any other value
			// is nulled.
			if (clearType == Clear_Text) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						if (((CellElement) element).getValue() != null
								&& ((CellElement) element).getValue() instanceof FreeReportBaseBinding) {
							((FreeReportBaseBinding) ((CellElement) element).getValue()).setText("");
						} else {
							((CellElement) element).setValue(null);
						}
					}
				}
			}
			return true;
		}

		// With a float element selected, that element is deleted. Selection moves to the last
		// remaining float element, or to a fresh CellSelection when none are left.
		this.getReport().removeFloatElement(this.getSelectedFloatElement());
		int floatElementSize = this.getReport().getFloatElementCount();
		if (floatElementSize > 0) {
			this.setSelectedFloatElement(this.getReport().getFloatElement(floatElementSize - 1));
		} else {
			this.setCellSelection(new CellSelection());
		}
		return true;
	}

	/**
	 * Same as innerClear, but over every rectangle from getCellSelectionArray. A cell lying inside
	 * several selections can be collected once for each of them. An exact match stops only the
	 * rectangle loop for that cell.
	 */
	protected boolean innerMultiClear(int clearType) {
		if (this.getSelectedFloatElement() != null) {
			this.getReport().removeFloatElement(this.getSelectedFloatElement());
			int floatElementSize = this.getReport().getFloatElementCount();
			if (floatElementSize > 0) {
				this.setSelectedFloatElement(this.getReport().getFloatElement(floatElementSize - 1));
			} else {
				this.setCellSelection(new CellSelection());
			}
		} else {
			List removeElementList = new ArrayList();
			ArrayList<Rectangle> selectionBoundArray = new ArrayList<Rectangle>();
			ArrayList<CellSelection> cellSelectionArray = this.getCellSelectionArray();
			for (CellSelection cellSelection : cellSelectionArray) {
				selectionBoundArray.add(new Rectangle(cellSelection.getColumn(), cellSelection.getRow(),
						cellSelection.getColumnSpan(), cellSelection.getRowSpan()));
			}
			int cellElementCount = this.getReport().getCellElementCount();
			for (int i = 0; i < cellElementCount; i++) {
				CellElement cellElement = this.getReport().getCellElement(i);
				CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
				if (cellGUIAttr == null) {
					cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				}
				// Cells in editable state 2 are never cleared
				if (cellGUIAttr.getEditableState() != Constants.EDITABLE_STATE_FALSE) {
					for (Rectangle selectionBounds : selectionBoundArray) {
						Rectangle tmpCellBound = new Rectangle(cellElement.getColumn(), cellElement.getRow(),
								cellElement.getColumnSpan(), cellElement.getRowSpan());
						if (selectionBounds.equals(tmpCellBound)) {
							removeElementList.add(cellElement);
							break;
						}
						if (selectionBounds.contains(tmpCellBound)) {
							removeElementList.add(cellElement);
						} else if (selectionBounds.intersects(tmpCellBound)) {

						}
					}
				}
			}

			if (clearType == Clear_All) {
				Report currentReport = this.getReport();
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						currentReport.removeCellElement((CellElement) element);
					}
				}
			} else if (clearType == Clear_Contents) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						CellElement ce = (CellElement) element;
						ce.setCellExpandAttr(null);
						ce.setValue(null);
					}
				}
			} else if (clearType == Clear_Formats) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						((CellElement) element).setStyle(null);
					}
				}
			} else if (clearType == Clear_Text) {
				for (int i = 0; i < removeElementList.size(); i++) {
					Object element = removeElementList.get(i);
					if (element instanceof CellElement) {
						if (((CellElement) element).getValue() != null
								&& ((CellElement) element).getValue() instanceof FreeReportBaseBinding) {
							((FreeReportBaseBinding) ((CellElement) element).getValue()).setText("");
						} else {
							((CellElement) element).setValue(null);
						}
					}
				}
			}
		}
		// Every path returns true, so callers always announce a data change.
		return true;
	}

	/**
	 * Additional selections for multi-select; when it is empty, the single cellSelection stands
	 * alone.
	 */
	private CellSelectionList cellSelectionList = new CellSelectionList();

	/** Backgournd cell selection. */
	private CellSelection cellSelection = new CellSelection();

	/** Selected float element. */
	private FloatElement selectedFloatElement;

	/**
	 * Clear type codes passed to innerClear and innerMultiClear, which compare them only for
	 * equality.
	 */
	private static final int Clear_All = 0;
	private static final int Clear_Formats = 1;
	private static final int Clear_Contents = 2;
	private static final int Clear_Text = 3;

	/**
	 * Created lazily by getUndoManager. oldReportState holds the snapshot from startUndo until
	 * stopUndo pairs it with a new one.
	 */
	private UndoManager undoMananger;
	private ReportState oldReportState;
	/**
	 * By default undo snapshots are taken, and the undoCacheable flag passed to ReportState is
	 * false.
	 */
	private boolean supportUndo = true;
	private boolean undoCacheable = false;

	/**
	 * The six children set up by initComponents; protected so subclasses can reach them.
	 */
	protected Grid grid;
	protected GridRow gridRow;
	protected GridColumn gridColumn;
	protected GridCorner gridCorner;
	protected JScrollBar verScrollBar;
	protected JScrollBar horScrollBar;

	/**
	 * Holds the data change listeners; the event object sent to them is cached in the next field.
	 */
	private EventListenerList reportDataChangeListenerList = new EventListenerList();
	private transient ReportDataChangeEvent reportDataChangeEvent = null;

	/**
	 * Frozen counts start at 0, and scale starts at 1.0.
	 */
	private int frozenRow = 0;
	private int frozenColumn = 0;
	private double scale = 1.0;

	/**
	 * Both headers and both scroll bar flags start out visible.
	 */
	private boolean columnHeaderVisible = true;
	private boolean rowHeaderVisible = true;
	private boolean verticalScrollBarVisible = true;
	private boolean horizontalScrollBarVisible = true;

	private boolean showHiddenCellElement = true;

	// endless column and row
	private boolean rowEndless = true;
	/**
	 * Rows and columns start endless, so ensureColumnRowVisible does not clamp to the report's
	 * size.
	 */
	private boolean columnEndless = true;

	/** Shapes for temporary global use. */
	Rectangle2D.Double tmpRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);
	/**
	 * Package-private mutable shapes created once per pane. Each array holds eight rectangles
	 * whose x starts at GridUtils.InValidDouble.
	 */
	Rectangle2D.Double tmpRectangle2D_2 = new Rectangle2D.Double(0, 0, 0, 0);
	Rectangle2D.Double tmpRectangle2D_3 = new Rectangle2D.Double(0, 0, 0, 0);
	Rectangle2D.Double[] tmpRectangle2Ds = new Rectangle2D.Double[] {
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0), };
	Rectangle2D.Double[] tmpRectangle2D2s = new Rectangle2D.Double[] {
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0),
			new Rectangle2D.Double(GridUtils.InValidDouble, 0, 0, 0), };
	Line2D tmpLine2D = new Line2D.Double(0, 0, 0, 0);

	/**
	 * Keeps grid.componentMap in step with the report. Added cells whose values are Components are
	 * mapped, but they are not added as grid children here. Removed cells with Component values
	 * are unmapped. Both handlers cover the inclusive index range from index0 to index1.
	 */
	private CellElementListener cellElementListener = new CellElementListener() {
		public void intervalAdded(CellElementEvent evt) {
			Report report = (Report) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CellElement cellElement = report.getCellElement(i);
				if (cellElement.getValue() != null && cellElement.getValue() instanceof Component) {
					Component comp = (Component) cellElement.getValue();
					grid.componentMap.put(cellElement, comp);
				}
			}
		}

		public void intervalRemoved(CellElementEvent evt) {
			Report report = (Report) evt.getSource();
			int index0 = evt.getIndex0();
			int index1 = evt.getIndex1();
			for (int i = index0; i <= index1; i++) {
				CellElement cellElement = report.getCellElement(i);
				if (cellElement.getValue() != null && cellElement.getValue() instanceof Component) {
					grid.componentMap.remove(cellElement);
				}
			}
		}
	};

	/**
	 * Return the undo manager, creating it on first use.
	 * 
	 * @return Return undo manager.
	 */
	public UndoManager getUndoManager() {
		// Created on first use and limited to five edits, so older edits are dropped once more are
		// added.
		if (undoMananger == null) {
			undoMananger = new ReportUndoManager();
			undoMananger.setLimit(5);
		}
		return undoMananger;
	}

	/**
	 * Snapshots the report by cloning it; if the clone fails, the result is null. The selected
	 * float element is saved by index, found with equals, or -1 when none is selected. The
	 * selection clone and both scroll values are stored as well.
	 */
	private ReportState createReportState() {
		Report oldReport;
		try {
			oldReport = (Report) this.getReport().clone();
		} catch (CloneNotSupportedException cloneNotSupportedException) {
			return null;
		}

		CellSelection oldCellSelection = null;
		int selectedFloatElementIndex = -1;

		if (this.getCellSelection() != null) {
			try {
				oldCellSelection = (CellSelection) this.getCellSelection().clone();
			} catch (CloneNotSupportedException cloneNotSupportedException) {
				FRCoreContext.log(cloneNotSupportedException);
			}
		}

		if (this.getSelectedFloatElement() != null) {
			Report report = this.getReport();
			FloatElement selectedFloatElement = this.getSelectedFloatElement();
			for (int i = 0; i < report.getFloatElementCount(); i++) {
				if (selectedFloatElement.equals(report.getFloatElement(i))) {
					selectedFloatElementIndex = i;
					break;
				}
			}
		}

		int oldVerticalValue = this.getGrid().getVerticalValue();
		int oldHorizontalValue = this.getGrid().getHorizontalValue();

		return new ReportState(oldReport, oldCellSelection, selectedFloatElementIndex, oldVerticalValue,
				oldHorizontalValue, isUndoCacheable());
	}

	/**
	 * Invoke this method when starting a editing.
	 */
	public void startUndo() {
		// Must be called before an edit; stopUndo afterwards turns the pair of snapshots into one
		// undoable edit.
		if (this.supportUndo) {
			this.oldReportState = this.createReportState();
		}
	}

	/**
	 * Invoke this method when ending a editing.
	 */
	public void stopUndo() {
		// Pairs the snapshot from the last startUndo with the current state and adds that pair to
		// the undo manager.
		if (this.supportUndo) {
			this.getUndoManager().addEdit(new ReportStateEdit(this, this.oldReportState, this.createReportState()));
		}
	}

	@Override
	public void requestFocus() {

		// Focus goes to the grid, so the ancestor-of-focused-component key bindings from
		// initInputActionMap fire.
		getGrid().requestFocus();
	}

	protected void resizeAndRepaint() {

		// Revalidation lays the children out again after a header or endless flag changes, and the
		// repaint follows.
		revalidate();
		repaint();
	}

	@Override
	protected void processMouseWheelEvent(MouseWheelEvent evt) {

		int id = evt.getID();
		switch (id) {
		case MouseEvent.MOUSE_WHEEL:
			int rotations = evt.getWheelRotation();
			// Each wheel notch scrolls three rows; for example, a rotation of -2 moves the
			// vertical scroll value up by 6.
			getVerticalScrollBar().setValue(getVerticalScrollBar().getValue() + rotations * 3);
			break;
		}
	}

	public HashSet<SimpleCellSelection> getSimpleCellSelection() {
		// Adds one entry per cell position of the current single selection to the set obtained
		// from the selection list. Example: a selection at column 1, row 2 spanning 2x1 adds (1,2)
		// and (2,2). The single selection must not be null here.
		HashSet<SimpleCellSelection> cellSet = this.cellSelectionList.getSimpleCellSelection();
		for (int r = this.cellSelection.getRow(); r < this.cellSelection.getRow() + this.cellSelection.getRowSpan(); r++) {
			for (int c = this.cellSelection.getColumn(); c < this.cellSelection.getColumn()
					+ this.cellSelection.getColumnSpan(); c++) {
				cellSet.add(new SimpleCellSelection(c, r));
			}
		}
		return cellSet;
	}

}
