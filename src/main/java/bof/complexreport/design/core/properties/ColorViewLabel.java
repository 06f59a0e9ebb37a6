/*
 * Label used as a small container that shows a color as an 18-pixel swatch on the left with
 * read-only "[r,g,b]" text beside it. updateColor is the only place the shown color changes. The
 * constructor calls it with null, so a new label starts blank.
 */
package bof.complexreport.design.core.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * 颜色显示标签
 */
@SuppressWarnings({"serial"})
public class ColorViewLabel extends JLabel {
	private JPanel jPanelColor;
	private JTextField jTextFieldColorValue;


	public ColorViewLabel() {
		initComponents();
		updateColor(null);
	}

	public void updateColor(Color color) {
		// Null means no color: empty text, a white swatch and a light gray border, so it looks
		// different from a real color.
		if (color == null) {
			jTextFieldColorValue.setText("");
			jPanelColor.setBackground(Color.WHITE);
			jPanelColor.setBorder(new LineBorder(Color.LIGHT_GRAY));
		} else {
			jPanelColor.setBorder(new LineBorder(Color.BLACK));
			jPanelColor.setBackground(color);
			// Only red, green and blue are shown; alpha is left out. For example, new Color(255,
			// 128, 0) gives "[255,128,0]".
			jTextFieldColorValue.setText("[" + color.getRed() + "," + color.getGreen() + ","
			                             + color.getBlue() + "]");
		}
		// Requests a repaint within 10 ms.
		repaint(10);
	}

	private void initComponents() {
		// BorderLayout keeps the swatch at a fixed width on the west while the text field takes
		// the remaining space.
		setLayout(new BorderLayout(2, 0));

		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		setOpaque(false);

		jPanelColor = new JPanel();
		jPanelColor.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
		jPanelColor.setMaximumSize(new Dimension(18, 18));
		jPanelColor.setMinimumSize(new Dimension(18, 8));
		jPanelColor.setPreferredSize(new Dimension(18, 18));

		add(jPanelColor, BorderLayout.WEST);

		jTextFieldColorValue = new JTextField();
		jTextFieldColorValue.setEditable(false);
		jTextFieldColorValue.setOpaque(false);
		// Placeholder text; the constructor's updateColor(null) replaces it right away.
		jTextFieldColorValue.setText("[0,0,0]"); // 反正一会还会被刷
		jTextFieldColorValue.setBorder(null);
		jTextFieldColorValue.setPreferredSize(new Dimension(100, 14));
		add(jTextFieldColorValue, BorderLayout.CENTER);
	}

}
