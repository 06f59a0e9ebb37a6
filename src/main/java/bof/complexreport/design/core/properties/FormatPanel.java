/*
 * Property editor for a java.text.Format, shown as the pattern from StyleUtils.formatToPattern.
 * The button opens a FormatDialog loaded with the current format, and an accepted result replaces
 * it, updates the label and is fired.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.design.gui2.core.FormatDialog;

import java.awt.event.ActionEvent;
import java.text.Format;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 格式化
 */
@SuppressWarnings({"serial"})
public class FormatPanel extends AbstractPropSelectPane {
	// Null until setFormat is called or a dialog is accepted. updateView first runs from the
	// superclass constructor while the format is still null.
	private Format format;

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
		updateView();
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		FormatDialog formatDialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		formatDialog.populate(format);
		formatDialog.setVisible(true);
		int returnValue = formatDialog.getReturnValue();
		// Any other return value leaves the format as it was and fires nothing.
		if (returnValue == JOptionPane.OK_OPTION) {
			format = formatDialog.update();
			updateView();
			firePropertyChange(format);
		}
	}

	@Override
    public void updateView() {
		if (getViewLabel() != null) {
			getViewLabel().setText(StyleUtils.formatToPattern(format));
		}
	}
}
