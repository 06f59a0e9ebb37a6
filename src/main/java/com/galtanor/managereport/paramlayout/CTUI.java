/*
 * Paints the whole table itself, cell by cell. Each painted cell gets a grid-coloured outline,
 * then its renderer component drawn inside it.
 */
package com.galtanor.managereport.paramlayout;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * CTable的UI：合并单元格只由合并头画一次，区域取CTable.getCellRect给出的合并后区域；被覆盖的
 * 单元格（列跨度为0）不画。
 */
class CTUI extends BasicTableUI {

	public void paint(Graphics g, JComponent c) {
		Rectangle clip = g.getClipBounds();
		// Only works on tables whose model is a ParamLayoutTableModel; any other model makes this
		// cast throw.
		ParamLayoutTableModel model = (ParamLayoutTableModel) table.getModel();
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int column = 0; column < table.getColumnCount(); column++) {
				if (model.getColumnSpan(row, column) == 0) {
					continue;
				}
				Rectangle rect = table.getCellRect(row, column, true);
				// A null clip means everything is repainted; otherwise cells outside the dirty
				// area are skipped.
				if (clip == null || rect.intersects(clip)) {
					paintCell(g, rect, row, column);
				}
			}
		}
	}

	private void paintCell(Graphics g, Rectangle rect, int row, int column) {
		g.setColor(table.getGridColor());
		// width - 1 and height - 1 keep the outline inside rect. The renderer then gets the area
		// within that one-pixel border: offset by 1 and 2 pixels smaller.
		g.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
		Component comp = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
		rendererPane.paintComponent(g, comp, table, rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2, true);
	}
}
