/*
 * Shows a short text field followed by a unit label and converts its number to and from inches.
 * The unit is chosen once in the constructor from the context locale and stored in isMillimeter,
 * which both getInchesValue and setInchesValue read. A key listener trims the text back until it
 * matches the given regular expression.
 */
package bof.complexreport.dialog.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.ComparatorUtils;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A length field with its unit: millimeters in the Chinese locale, inches otherwise (as the page
 * setup's paper size). Values go in and out in inches. Typed characters that break the pattern
 * are dropped.
 */
public class UnitFieldPane extends JPanel {
	private JTextField textField;
	private boolean isMillimeter;

	public UnitFieldPane(final String regExp) {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		textField = new JTextField(6);
		this.add(textField);
		// Millimeters only when the context locale equals Locale.CHINA; the choice stays fixed for
		// this pane's life.
		isMillimeter = ComparatorUtils.equals(Locale.CHINA, FRContext.getFRContext().getLocale());
		this.add(new JLabel(Inter.getLocText(isMillimeter ? "PageSetup-mm" : "PageSetup-inches")));

		textField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				String text = textField.getText();
				int pos = textField.getCaretPosition();
				boolean changed = false;
				// Deletes the character before the caret, one at a time, until the text matches or
				// the caret reaches the start. With pattern [0-9]*, text 12a and caret 3, the a
				// goes, leaving 12 with caret 2.
				while (pos > 0 && text.length() > 0 && !text.matches(regExp)) {
					text = text.substring(0, pos - 1) + text.substring(pos);
					pos--;
					changed = true;
				}
				if (changed) {
					textField.setText(text);
					textField.setCaretPosition(pos);
				}
			}
		});
	}

	public double getInchesValue() {
		String text = textField.getText().trim();
		// Blank text counts as zero.
		double value = text.length() == 0 ? 0 : Double.parseDouble(text);
		return isMillimeter ? BaseCoreUtils.convertMillimetersToInches(value) : value;
	}

	public void setInchesValue(double inches) {
		double value = isMillimeter ? BaseCoreUtils.convertInchesToMillimeters(inches) : inches;
		// At most two decimals, with a dot separator that parseDouble reads back: 2.0 shows as 2
		// and 1.256 as 1.26.
		textField.setText(new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.US)).format(value));
	}
}
