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

public class ReportFontItalicAction extends UndoableAction implements StyleActionInterface {

	public ReportFontItalicAction() {
		this.setName(Inter.getLocText("FRFont-italic"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/italic.png"));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	// italic is cleared from every selected cell when the anchor cell is italic, else set
	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		int fontStyle = (originalStyle.getFRFont().getStyle() & Font.ITALIC) != 0 ? f.getStyle() & ~Font.ITALIC : f.getStyle() | Font.ITALIC;
		style.setFRFont(new FRFont(f.getName(), fontStyle, f.getSize(), f.getForeground(), f.getUnderline(),
				f.isStrikethrough(), f.isShadow(), f.isSuperscript(), f.isSubscript()));
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected((style.getFRFont().getStyle() & Font.ITALIC) != 0);
		}
	}
}
