/*
 * Offers line styles as Integer items in a combo box whose cells paint a sample of each style
 * instead of text. The constructor fills the list and installs the renderer. getSelectedLineStyle
 * and setSelectedLineStyle convert between the selected Integer and an int style.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.Constants;
import bof.complexreport.base.core.GraphHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of line styles (the BaseCoreConstants line style numbers), each item drawn as its line.
 */
public class LineComboBox extends JComboBox {

	public LineComboBox(int[] lineStyleArray) {
		for (int i = 0; i < lineStyleArray.length; i++) {
			// Items are boxed so the model can hold them; the first one added becomes the
			// selection.
			this.addItem(new Integer(lineStyleArray[i]));
		}
		this.setRenderer(new LineCellRenderer());
	}

	public int getSelectedLineStyle() {
		Object item = this.getSelectedItem();
		// Having no selection reads as LINE_NONE.
		return item == null ? Constants.LINE_NONE : ((Integer) item).intValue();
	}

	/**
	 * A style the list lacks (e.g. the double line) is added, so that it is kept, not shown as none.
	 */
	public void setSelectedLineStyle(int lineStyle) {
		Integer item = new Integer(lineStyle);
		// getIndexOf compares with equals, so a new Integer of the same value is found. The
		// default JComboBox model is a DefaultComboBoxModel, which makes the cast hold.
		if (((DefaultComboBoxModel) this.getModel()).getIndexOf(item) < 0) {
			this.addItem(item);
		}
		this.setSelectedItem(item);
	}

	class LineCellRenderer extends DefaultListCellRenderer {
		private int lineStyle = Constants.LINE_NONE;

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
			// Empty text goes to the superclass so that only the line shows. The style is kept for
			// paintComponent, because this one renderer paints every cell in turn.
			this.lineStyle = value == null ? Constants.LINE_NONE : ((Integer) value).intValue();
			return this;
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (lineStyle == Constants.LINE_NONE) {
				return;
			}
			Dimension d = getSize();
			g.setColor(getForeground());
			// The line runs across the middle with a 4-pixel inset at each end, in the foreground
			// color the superclass chose for the selection state.
			GraphHelper.drawLine((Graphics2D) g, 4, d.height / 2, d.width - 4, d.height / 2, lineStyle);
		}

		public Dimension getPreferredSize() {
			// Fixed size, since the cell's text is always empty and would give it no useful width.
			return new Dimension(60, 16);
		}
	}
}
