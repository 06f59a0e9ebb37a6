/*
 * Read-only text field that displays the pattern of a number or date format, or nothing when the
 * format is null.
 */
package bof.complexreport.design.gui;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JTextField;

/**
 * 格式文本域
 */
public class FormatTextField extends JTextField {
	private Format format;

	public FormatTextField(int columns) {
		super(columns);
		this.setEditable(false);
	}

	public Format getFormat() {
		return format;
	}

	/**
	 * Other Format subclasses are stored but leave the previous text in place.
	 */
	public void setFormat(Format format_) {
		format = format_;
		if(format == null){
			setText("");
		} else if (format instanceof DecimalFormat) {
			this.setText(((DecimalFormat) format).toPattern());
		} else if (format instanceof SimpleDateFormat) {
			this.setText(((SimpleDateFormat) format).toPattern());
		}
	}

}
