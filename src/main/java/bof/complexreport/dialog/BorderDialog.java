/*
 * Edits cell borders in a modal dialog with six rows (four outer edges, plus inner horizontal and
 * inner vertical lines), each pairing a line style combo with a color pane at the same index.
 * populate loads the rows from the style of the selection's first cell. update then walks every
 * selected position, cloning each cell's style, setting its four borders from outer or inner rows
 * by where the cell sits, and storing the clone only when it differs.
 */
package bof.complexreport.dialog;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.core.BaseCoreConstants;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sets the borders of the selected cells: the four outer edges of the selection and the inner
 * horizontal and vertical lines between its cells, each a line style and a color.
 */
public class BorderDialog extends BaseDialog {
	/**
	 * Indices into NAMES and both control arrays, so their order must match NAMES.
	 */
	private static final int TOP = 0, BOTTOM = 1, LEFT = 2, RIGHT = 3, INNER_HORIZONTAL = 4, INNER_VERTICAL = 5;
	/**
	 * These strings are also the localization keys for the row labels.
	 */
	private static final String[] NAMES = {"Top", "Bottom", "Left", "Right", "Border-Inner_Horizontal", "Border-Inner_Vertical"};

	private LineComboBox[] lineComboBoxes = new LineComboBox[NAMES.length];
	private ColorSelectionPane[] colorPanes = new ColorSelectionPane[NAMES.length];

	public static BorderDialog showWindow(Window window) {
		// Only builds the dialog; it is not made visible here. Any owner that is not a Frame is
		// cast to Dialog.
		return window instanceof Frame ? new BorderDialog((Frame) window) : new BorderDialog((Dialog) window);
	}

	private BorderDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private BorderDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel defaultPane = (JPanel) getContentPane();
		JPanel edgePane = new JPanel(new GridLayout(NAMES.length, 1, 0, 2));
		for (int i = 0; i < NAMES.length; i++) {
			JPanel rowPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			JLabel label = new JLabel(Inter.getLocText(NAMES[i]) + ":");
			// A fixed label width of 110 keeps the combos of all six rows aligned.
			label.setPreferredSize(new java.awt.Dimension(110, label.getPreferredSize().height));
			rowPane.add(label);
			lineComboBoxes[i] = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
			rowPane.add(lineComboBoxes[i]);
			colorPanes[i] = new ColorSelectionPane(60);
			colorPanes[i].setColor(Color.black);
			rowPane.add(colorPanes[i]);
			edgePane.add(rowPane);
		}
		defaultPane.add(edgePane, BorderLayout.NORTH);
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Border"));
		this.setModal(true);
		this.setSize(340, 300);
		GUIUtils.centerWindow(this);
	}

	private void setEdge(int edge, int lineStyle, Color color) {
		lineComboBoxes[edge].setSelectedLineStyle(lineStyle);
		// A style with no border color shows black.
		colorPanes[edge].setColor(color == null ? Color.black : color);
	}

	/**
	 * Shows the borders of the selection's first cell (its bottom and right as the inner lines).
	 */
	public void populate(ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		// With no selection the rows keep their starting values: black, with the combo's initial
		// line style.
		if (cellSelection == null) {
			return;
		}
		// The selection's top-left cell; when that cell is empty or has no style, the context's
		// default style is shown instead.
		CellElement cellElement = reportPane.getReport().getCellElement(cellSelection.getColumn(), cellSelection.getRow());
		Style style = cellElement == null || cellElement.getStyle() == null
				? FRContext.getFRContext().getDefaultValues().getStyle() : cellElement.getStyle();
		setEdge(TOP, style.getBorderTop(), style.getBorderTopColor());
		setEdge(BOTTOM, style.getBorderBottom(), style.getBorderBottomColor());
		setEdge(LEFT, style.getBorderLeft(), style.getBorderLeftColor());
		setEdge(RIGHT, style.getBorderRight(), style.getBorderRightColor());
		// A style has no separate inner borders, so the inner rows start from the first cell's
		// bottom and right.
		setEdge(INNER_HORIZONTAL, style.getBorderBottom(), style.getBorderBottomColor());
		setEdge(INNER_VERTICAL, style.getBorderRight(), style.getBorderRightColor());
	}

	/**
	 * Writes the borders into every cell of the selection (not those covered by a merged cell);
	 * true when any cell changed.
	 */
	public boolean update(ReportPane reportPane) {
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return false;
		}
		Report report = reportPane.getReport();
		// Last indices are inclusive: row 3 with a row span of 2 gives rows 3 to 4.
		int firstRow = cellSelection.getRow(), lastRow = firstRow + cellSelection.getRowSpan() - 1;
		int firstColumn = cellSelection.getColumn(), lastColumn = firstColumn + cellSelection.getColumnSpan() - 1;
		boolean changed = false;
		for (int row = firstRow; row <= lastRow; row++) {
			for (int column = firstColumn; column <= lastColumn; column++) {
				CellElement cellElement = report.getCellElement(column, row);
				// Empty positions get a new cell, so the border is drawn there too.
				if (cellElement == null) {
					cellElement = new CellElement(column, row);
					report.addCellElement(cellElement);
				} else if (cellElement.getColumn() != column || cellElement.getRow() != row) {
					continue;
				}
				Style style;
				try {
					// Cloning keeps the shared default style and the cell's current style
					// untouched, so the comparison below sees the old style against the new one.
					style = (Style) (cellElement.getStyle() == null ? FRContext.getFRContext().getDefaultValues().getStyle()
							: cellElement.getStyle()).clone();
				} catch (CloneNotSupportedException e) {
					style = new Style();
				}
				// A merged cell that reaches the last row or column gets the outer edge. For
				// example, with columns 2 to 4 selected, a cell at column 3 spanning 2 gives
				// 3+2-1=4 >= 4, so RIGHT; its left is INNER_VERTICAL because 3 is not the first
				// column.
				int top = row == firstRow ? TOP : INNER_HORIZONTAL;
				int bottom = row + cellElement.getRowSpan() - 1 >= lastRow ? BOTTOM : INNER_HORIZONTAL;
				int left = column == firstColumn ? LEFT : INNER_VERTICAL;
				int right = column + cellElement.getColumnSpan() - 1 >= lastColumn ? RIGHT : INNER_VERTICAL;
				style.setBorderTop(lineComboBoxes[top].getSelectedLineStyle());
				style.setBorderTopColor(colorPanes[top].getColor());
				style.setBorderBottom(lineComboBoxes[bottom].getSelectedLineStyle());
				style.setBorderBottomColor(colorPanes[bottom].getColor());
				style.setBorderLeft(lineComboBoxes[left].getSelectedLineStyle());
				style.setBorderLeftColor(colorPanes[left].getColor());
				style.setBorderRight(lineComboBoxes[right].getSelectedLineStyle());
				style.setBorderRightColor(colorPanes[right].getColor());
				// A cell is replaced and counted as changed only when its new style is not equal
				// to the old one.
				if (!style.equals(cellElement.getStyle())) {
					cellElement.setStyle(style);
					changed = true;
				}
			}
		}
		return changed;
	}
}
