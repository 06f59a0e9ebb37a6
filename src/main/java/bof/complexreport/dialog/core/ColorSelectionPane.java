/*
 * Shows a colour as a swatch on a button and lets the user replace it through a colour chooser in
 * an option dialog. The swatch is painted from the color field on every repaint, so setColor only
 * stores the colour and repaints. Listeners are told only after the user picks OK or None, never
 * by setColor, so callers that set a colour in code refresh their own views.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.Inter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button showing a color swatch; clicking it picks a new color and tells the change listeners.
 * When the pane may be null, the chooser also offers "no color".
 */
public class ColorSelectionPane extends JPanel {
	private Color color = null;
	private boolean canBeNull = false;
	private List colorChangeListenerList = new ArrayList();
	private int colorWidth;
	private int colorHeight;

	public ColorSelectionPane(int width) {
		this(width, 20, 12);
	}

	/**
	 * @param width the button width; height the button height; colorHeight the swatch height
	 */
	public ColorSelectionPane(int width, int height, int colorHeight) {
		// The swatch is 12 pixels narrower than the button; for example, a width of 80 gives a
		// 68-pixel swatch.
		this.colorWidth = width - 12;
		this.colorHeight = colorHeight;
		this.setLayout(new java.awt.BorderLayout());
		JButton colorButton = new JButton() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// Centres the swatch in the button. A null colour leaves it unfilled, so only the
				// gray outline is drawn.
				int x = (getWidth() - colorWidth) / 2, y = (getHeight() - ColorSelectionPane.this.colorHeight) / 2;
				if (color != null) {
					g.setColor(color);
					g.fillRect(x, y, colorWidth, ColorSelectionPane.this.colorHeight);
				}
				g.setColor(Color.gray);
				g.drawRect(x, y, colorWidth, ColorSelectionPane.this.colorHeight);
			}
		};
		colorButton.setPreferredSize(new Dimension(width, height));
		this.add(colorButton);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chooseColor();
			}
		});
	}

	private void chooseColor() {
		// A null colour opens the chooser at white.
		final JColorChooser chooser = new JColorChooser(color == null ? Color.white : color);
		Object[] options = canBeNull
				? new Object[]{Inter.getLocText("OK"), Inter.getLocText("Cancel"), Inter.getLocText("None")}
				: new Object[]{Inter.getLocText("OK"), Inter.getLocText("Cancel")};
		int result = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), chooser,
				Inter.getLocText("FRFont-Pick_A_Color") + "...", JOptionPane.DEFAULT_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
		// Index 0 is OK and 2 is None, which is offered only when canBeNull is set. Cancel, or
		// closing the dialog, returns without telling the listeners.
		if (result == 0) {
			setColor(chooser.getColor());
		} else if (result == 2) {
			setColor(null);
		} else {
			return;
		}
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = 0; i < colorChangeListenerList.size(); i++) {
			((ChangeListener) colorChangeListenerList.get(i)).stateChanged(evt);
		}
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		this.repaint();
	}

	public void setCanBeNull(boolean canBeNull) {
		this.canBeNull = canBeNull;
	}

	public void addColorChangeListener(ChangeListener changeListener) {
		colorChangeListenerList.add(changeListener);
	}
}
