package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.Font;
import java.util.EventObject;

import javax.swing.JToggleButton;

public class ReportFontBoldAction extends UndoableAction implements StyleActionInterface {

	public ReportFontBoldAction() {
		this.setName(Inter.getLocText("FRFont-bold"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/bold.png"));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	// bold is cleared from every selected cell when the anchor cell is bold, else set
	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		int fontStyle = (originalStyle.getFRFont().getStyle() & Font.BOLD) != 0 ? f.getStyle() & ~Font.BOLD : f.getStyle() | Font.BOLD;
		style.setFRFont(new FRFont(f.getName(), fontStyle, f.getSize(), f.getForeground(), f.getUnderline(),
				f.isStrikethrough(), f.isShadow(), f.isSuperscript(), f.isSubscript()));
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected((style.getFRFont().getStyle() & Font.BOLD) != 0);
		}
	}
}
