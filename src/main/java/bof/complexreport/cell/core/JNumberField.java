package bof.complexreport.cell.core;

import bof.complexreport.util.Utils;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only numbers: at most maxIntegerLength digits before the point and
 * maxDecimalLength after it (none when integer), within minValue and maxValue.
 */
public class JNumberField extends JTextField {
	private int maxIntegerLength;
	private int maxDecimalLength;
	private double minValue;
	private double maxValue;
	private boolean isInteger = false;

	public JNumberField() {
		// By default, up to 32 digits before the point and 16 after it.
		this(32, 16);
	}

	public JNumberField(int maxIntegerLength, int maxDecimalLength) {
		// No bounds beyond what a double can hold.
		this(maxIntegerLength, maxDecimalLength, -Double.MAX_VALUE, Double.MAX_VALUE);
	}

	public JNumberField(int maxIntegerLength, int maxDecimalLength, double minValue, double maxValue) {
		this.maxIntegerLength = maxIntegerLength;
		this.maxDecimalLength = maxDecimalLength;
		this.minValue = minValue;
		this.maxValue = maxValue;
		setDocument(new NumberDocument());
	}

	public void setInteger(boolean isInteger) {
		this.isInteger = isInteger;
	}

	/**
	 * The number shown; 0 when the field is empty or holds only a sign or point.
	 */
	public double getValue() {
		try {
			return Double.parseDouble(getText());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setValue(double value) {
		// In integer mode the fraction is truncated, e.g. 2.9 shows as "2".
		setText(isInteger ? String.valueOf((long) value) : Utils.doubleToString(value));
	}

	public void setValue(int value) {
		setValue((double) value);
	}

	/**
	 * Refuses any edit whose result is not a number (or the start of one) within the limits.
	 */
	class NumberDocument extends PlainDocument {
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			String text = getText(0, getLength());
			// Checks the whole text as it would be after the insert, not only the inserted part.
			if (isValidText(text.substring(0, offs) + str + text.substring(offs))) {
				super.insertString(offs, str, a);
			}
		}

		private boolean isValidText(String text) {
			// The {0,n} counts let an empty field, a lone "-" or a trailing "." pass, so a number
			// can be typed character by character.
			String regex = "-?\\d{0," + maxIntegerLength + "}"
					+ (isInteger || maxDecimalLength <= 0 ? "" : "(\\.\\d{0," + maxDecimalLength + "})?");
			// A minus sign is refused when minValue is 0 or more.
			if (!text.matches(regex) || (text.startsWith("-") && minValue >= 0)) {
				return false;
			}
			try {
				double value = Double.parseDouble(text);
				// The lower bound is min(minValue, 0). With minValue 10, typing "1" on the way to
				// "15" is accepted, so a value below minValue can be entered.
				return value >= Math.min(minValue, 0) && value <= maxValue;
			} catch (NumberFormatException e) {
				// Text that matches the pattern but is not yet a number, such as "-" or ".", is
				// accepted as a partial entry.
				return true;
			}
		}
	}
}
