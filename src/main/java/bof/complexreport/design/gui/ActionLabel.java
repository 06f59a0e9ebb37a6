/*
 * Makes a label act like a link: blue text, a hand cursor and a line under it, with a click
 * passing its listener an event whose command is the label's current text.
 */
package bof.complexreport.design.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Underlined blue label that runs its action listener when clicked, like a link.
 */
public class ActionLabel extends JLabel {
	/**
	 * At most one listener; setting another replaces it, and null makes clicks do nothing.
	 */
	private ActionListener actionListener;

	public ActionLabel(String text) {
		super(text);
		this.setForeground(Color.blue);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getText()));
				}
			}
		});
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(getForeground());
		// The line is one pixel above the bottom edge and spans the whole component width, not
		// only the text.
		g.drawLine(0, this.getHeight() - 1, this.getWidth(), this.getHeight() - 1);
	}
}
