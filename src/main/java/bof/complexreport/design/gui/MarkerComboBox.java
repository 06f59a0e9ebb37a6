/*
 * Lists the given marker instances and draws each cell as its marker instead of text. Selection is
 * matched by marker class, so a marker from elsewhere selects the listed instance of the same
 * kind.
 */
package bof.complexreport.design.gui;

import bof.complexreport.chart.style.marker.Marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of chart markers, each item drawn as its marker. A marker is selected by its kind
 * (class), since markers are fresh instances.
 */
public class MarkerComboBox extends JComboBox {

	public MarkerComboBox(Marker[] markerArray) {
		for (int i = 0; i < markerArray.length; i++) {
			this.addItem(markerArray[i]);
		}
		this.setRenderer(new MarkerCellRenderer());
	}

	public Marker getSelectedMarkder() {
		return (Marker) this.getSelectedItem();
	}

	/**
	 * A null marker, or one whose class is not listed, leaves the selection as it is; the first
	 * item of that class wins.
	 */
	public void setSelectedMarker(Marker marker) {
		if (marker == null) {
			return;
		}
		for (int i = 0; i < this.getItemCount(); i++) {
			if (this.getItemAt(i).getClass() == marker.getClass()) {
				this.setSelectedIndex(i);
				return;
			}
		}
	}

	class MarkerCellRenderer extends DefaultListCellRenderer {
		/**
		 * One renderer serves every cell; the marker set in getListCellRendererComponent is the
		 * one paint draws, so that call must come first.
		 */
		private Marker marker;

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// A single space as text keeps the label from showing the marker's toString while it
			// still gets the selection colours.
			super.getListCellRendererComponent(list, " ", index, isSelected, cellHasFocus);
			this.marker = (Marker) value;
			return this;
		}

		public void paint(Graphics g) {
			super.paint(g);
			if (marker != null) {
				Dimension d = this.getSize();
				g.setColor(Color.black);
				// The marker is centred in the cell, e.g. (20, 8) for a 40x16 cell, with 5.0 as
				// its size argument.
				marker.paint((Graphics2D) g, d.width / 2, d.height / 2, 5.0);
			}
		}

		public Dimension getPreferredSize() {
			return new Dimension(40, 16);
		}
	}
}
