/*
 * A JLabel whose preferred width, while its font is bold, is just the pixel width of its text.
 */
package bof.complexreport.design.gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

public class BoldFontTextLabel extends JLabel {
	public BoldFontTextLabel() {
		this("");
	}

	public BoldFontTextLabel(String text) {
		super(text);
	}

	/**
	 * 粗体时按文本宽度计算首选宽度.
	 */
	@Override
	public Dimension getPreferredSize() {
		Font font = getFont();
		FontMetrics fm = getFontMetrics(font);
		if (font.isBold()) {
			// The width counts only the text's pixel width under the current metrics, with no icon
			// or insets; the height stays the default.
			return new Dimension(fm.stringWidth(getText()), (super.getPreferredSize()).height);
		} else {
			return super.getPreferredSize();
		}
	}
}
