/*
 * Fills the background of the selected cells with one color. executeAction seeds a color chooser
 * with the current cell's color, or white when its background is not a ColorBackground. It stores
 * the result in color, then has ActionUtils.executeAction call executeStyle on each selected cell.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JColorChooser;

/**
 * Asks for a color, starting from the current cell's, and gives it to the selected cells as background.
 */
public class StyleBackgroundAction extends UndoableAction implements StyleActionInterface {

	private Color color = null;

	public StyleBackgroundAction() {
		this.setName(Inter.getLocText("Background"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/background.png"));
	}

	public boolean executeAction(EventObject evt) {
		if (this.getReportPane() == null) {
			return false;
		}
		Style current = ActionUtils.getCurrentStyle(this.getReportPane());
		color = JColorChooser.showDialog(this.getReportPane(), this.getName(), current.getBackground() instanceof ColorBackground ? ((ColorBackground) current.getBackground()).getColor() : Color.white);
		// Cancelling the chooser returns null and leaves every cell unchanged.
		if (color == null) {
			return false;
		}
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		// Each cell gets its own new ColorBackground, replacing whatever kind of background it
		// had.
		style.setBackground(new ColorBackground(color));
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
