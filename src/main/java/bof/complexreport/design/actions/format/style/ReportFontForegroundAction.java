/*
 * Sets the font color of the selected cells. executeAction stores the chooser's result in the
 * color field and only then calls ActionUtils.executeAction, which runs executeStyle on each
 * selected cell. executeStyle reads that field and puts the color on a copy of the cell's font.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JColorChooser;

/**
 * Asks for a color, starting from the current cell's, and gives it to the selected cells as font color.
 */
public class ReportFontForegroundAction extends UndoableAction implements StyleActionInterface {

	/**
	 * Written by executeAction before any cell changes and read by executeStyle for every cell, so
	 * all cells get the same color.
	 */
	private Color color = null;

	public ReportFontForegroundAction() {
		this.setName(Inter.getLocText("FRFont-Foreground"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/foreground.png"));
	}

	public boolean executeAction(EventObject evt) {
		if (this.getReportPane() == null) {
			return false;
		}
		Style current = ActionUtils.getCurrentStyle(this.getReportPane());
		color = JColorChooser.showDialog(this.getReportPane(), this.getName(), current.getFRFont().getForeground());
		// A closed or cancelled chooser returns null, and the action stops with false before any
		// cell changes.
		if (color == null) {
			return false;
		}
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		try {
			// Copies the font before changing it, so the FRFont the style held before is left as
			// it was.
			f = (FRFont) f.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		f.setForeground(color);
		style.setFRFont(f);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
