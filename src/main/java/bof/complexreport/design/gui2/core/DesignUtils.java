package bof.complexreport.design.gui2.core;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.Grid;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.parameter.ReportletParameter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers of the designer's dialogs and actions.
 */
public class DesignUtils {

	/**
	 * Adds the float element so that its centre lies near the centre of the visible part of the
	 * report pane.
	 */
	public static void addFloatElementTheCenterOfReportPane(ReportPane reportPane, FloatElement floatElement) {
		Grid grid = reportPane.getGrid();
		Report report = reportPane.getReport();
		// Starts at the middle visible cell: first visible column 10 with 6 visible columns gives
		// column 13.
		int column = grid.getHorizontalValue() + grid.getHorizontalExtent() / 2;
		int row = grid.getVerticalValue() + grid.getVerticalExtent() / 2;
		// steps back by whole columns and rows covering half the element's size
		double halfWidth = floatElement.getSize().getWidth() / 2;
		// Stops at the first visible column, so the element never starts left of the view. A width
		// of 100 over 30-wide columns steps back once (50 - 30 = 20) and then stops, since 20 <
		// 30.
		while (column > grid.getHorizontalValue() && halfWidth >= report.getColumnWidth(column - 1)) {
			halfWidth -= report.getColumnWidth(--column);
		}
		double halfHeight = floatElement.getSize().getHeight() / 2;
		// Same as for columns; the leftover height is dropped, not kept as an offset.
		while (row > grid.getVerticalValue() && halfHeight >= report.getRowHeight(row - 1)) {
			halfHeight -= report.getRowHeight(--row);
		}
		floatElement.setColumn(column);
		floatElement.setRow(row);
		// The element sits on the top-left corner of the chosen cell, so the leftover half size is
		// lost.
		floatElement.setLeftDistance(0);
		floatElement.setTopDistance(0);
		report.addFloatElement(floatElement);
	}

	public static JPanel createFlowLayoutPane(Component component, int align) {
		// Horizontal gap 2 and vertical gap 0, so the panel adds no height around its component.
		JPanel pane = new JPanel(new FlowLayout(align, 2, 0));
		pane.add(component);
		return pane;
	}

	public static JPanel createFlowLayoutPane(Component component1, Component component2, int align) {
		JPanel pane = new JPanel(new FlowLayout(align, 2, 0));
		pane.add(component1);
		pane.add(component2);
		return pane;
	}

	/**
	 * Parameter types of the reportlet parameter dialog: 10 current value, 11 formula, 0 string,
	 * 1 integer, 2 double, 3 float, 4 boolean, 5 date. The first one is the dialog's starting
	 * editor.
	 */
	public static int[] getReportletParameterTypeArray(boolean isSupportCurrentValueEditor) {
		if (isSupportCurrentValueEditor) {
			// These literals must equal ReportletParameter.CURRENT_TYPE and FORMULA_TYPE, which
			// parameterTypeToString uses to name them.
			return new int[] { 10, 11, 0, 1, 2, 3, 4, 5 };
		}
		return new int[] { 11, 0, 1, 2, 3, 4, 5 };
	}

	// the hyperlink of a chart has no formula parameter
	public static int[] getHotReportletParameterTypeArray(boolean isSupportCurrentValueEditor) {
		if (isSupportCurrentValueEditor) {
			// Same order as getReportletParameterTypeArray, without the formula type 11.
			return new int[] { 10, 0, 1, 2, 3, 4, 5 };
		}
		return new int[] { 0, 1, 2, 3, 4, 5 };
	}

	public static String parameterTypeToString(int parameterType) {
		switch (parameterType) {
		case 0:
			return Inter.getLocText("Parameter-String");
		case 1:
			return Inter.getLocText("Parameter-Integer");
		case 2:
			return Inter.getLocText("Parameter-Double");
		case 3:
			return Inter.getLocText("Parameter-Float");
		case 4:
			return Inter.getLocText("Parameter-Boolean");
		case 5:
			return Inter.getLocText("Parameter-Date");
		case ReportletParameter.CURRENT_TYPE:
			return Inter.getLocText("Parameter-Current_Value");
		case ReportletParameter.FORMULA_TYPE:
			return Inter.getLocText("Parameter-Formula");
		default:
			// An unknown type shows as its number instead of failing.
			return String.valueOf(parameterType);
		}
	}

	/**
	 * Selects the cell and starts the editor the grid has for cells of valueClass.
	 */
	public static void gridStartCellEditingAt(Grid grid, int column, int row, Class valueClass) {
		grid.startCellEditingAt_DEC(column, row, valueClass);
	}

	/**
	 * Lays the first rows * cols children of parent (a SpringLayout container) out as a grid:
	 * each column as wide as its widest child, each row as high as its highest, starting at
	 * (initialX, initialY) with xPad and yPad between the cells.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
			int xPad, int yPad) {
		// Throws ClassCastException unless parent uses SpringLayout. Parent needs at least rows *
		// cols children, or getComponent throws.
		SpringLayout layout = (SpringLayout) parent.getLayout();
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				// Child (r, c) is at index r * cols + c, row by row: with 3 columns, index 5 is
				// row 1, column 2.
				width = Spring.max(width, layout.getConstraints(parent.getComponent(r * cols + c)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			// After the loop x is the right edge of the last column plus one trailing xPad.
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, layout.getConstraints(parent.getComponent(r * cols + c)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints = layout.getConstraints(parent.getComponent(r * cols + c));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		// Sizes the parent to the grid, including the trailing xPad and yPad.
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}
}
