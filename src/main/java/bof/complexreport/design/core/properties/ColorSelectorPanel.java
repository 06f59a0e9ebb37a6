/*
 * Property editor for a Color, shown as a swatch with RGB text in a ColorViewLabel. The button
 * opens the standard color chooser, and an accepted color is stored, shown and fired.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.Inter;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * 颜色选择界面
 */
@SuppressWarnings({"serial"})
public class ColorSelectorPanel extends AbstractPropSelectPane {
	private Color color; // 值

	public ColorSelectorPanel() {
		super(new ColorViewLabel());
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		updateView();
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		Color c = JColorChooser.showDialog(SwingUtilities.getWindowAncestor(this),
		                                   Inter.getLocText("FRFont-Pick_A_Color") + "...", getColor());
		// JColorChooser.showDialog returns null when the user cancels, so nothing changes in that
		// case.
		if (c != null) {
			setColor(c);
			updateView();
			firePropertyChange(c);
		}
	}

	@Override
    public void updateView() {
		// The color may be null here; ColorViewLabel shows null as a blank white swatch.
		if (getViewLabel() != null) {
			((ColorViewLabel) getViewLabel()).updateColor(color);
		}
	}
}
