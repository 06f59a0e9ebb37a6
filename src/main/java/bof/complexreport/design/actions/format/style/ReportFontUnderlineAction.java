/*
 * Toolbar toggle that switches underlining of the selected cells. ActionUtils.executeAction calls
 * executeStyle per selected cell, and update presses the button when the current cell's underline
 * is anything other than LINE_NONE.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.JToggleButton;

public class ReportFontUnderlineAction extends UndoableAction implements StyleActionInterface {

	public ReportFontUnderlineAction() {
		this.setName(Inter.getLocText("FRFont-Underline"));
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/underline.png"));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	// underline (single) is cleared when the anchor cell is underlined, else set
	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		try {
			// Works on a copy of the font, so the FRFont the style held before stays unchanged.
			f = (FRFont) f.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// The anchor cell's original underline decides for all cells. If it is underlined, every
		// selected cell loses its underline, even one that had none. Otherwise each cell gets
		// LINE_THIN, which also replaces any other underline kind.
		f.setUnderline(originalStyle.getFRFont().getUnderline() != Constants.LINE_NONE ? Constants.LINE_NONE : Constants.LINE_THIN);
		style.setFRFont(f);
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected(style.getFRFont().getUnderline() != Constants.LINE_NONE);
		}
	}
}
