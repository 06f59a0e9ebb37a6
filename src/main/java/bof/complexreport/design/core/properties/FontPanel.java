/*
 * Property editor for an FRFont, shown as the text from StyleUtils.frFontToString. The button
 * opens a FontDialog loaded with the current font, and an accepted result is stored, shown and
 * fired.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.core.StyleUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 字体选择界面
 */
@SuppressWarnings({"serial"})
public class FontPanel extends AbstractPropSelectPane {
	private FRFont frFont;

	public FontPanel() {
		// Starts from the application's default font. The superclass constructor has already run
		// updateView while frFont was null, so the label text is filled only by setFrFont or by an
		// accepted dialog.
		FRContext frContext = FRContext.getFRContext();
		DefaultValues defaultValues = frContext.getDefaultValues();
		frFont = defaultValues.getFRFont();
	}

	public FRFont getFrFont() {
		return frFont;
	}

	public void setFrFont(FRFont frFont) {
		this.frFont = frFont;
		updateView();
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		FontDialog fontDialog = FontDialog.showFontDialog(SwingUtilities.getWindowAncestor(this));
		fontDialog.populate(frFont);
		fontDialog.setVisible(true);
		int returnValue = fontDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			frFont = fontDialog.update();
			updateView();
			firePropertyChange(frFont);
		}
	}

	@Override
    public void updateView() {
		// frFont is still null when the superclass constructor calls this method, hence the check.
		if (frFont != null && getViewLabel() != null) {
			getViewLabel().setText(StyleUtils.frFontToString(frFont));
		}
	}
}
