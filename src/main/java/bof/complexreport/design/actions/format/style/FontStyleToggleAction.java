package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.JToggleButton;

/**
 * A toolbar toggle for one bit of the font style (bold, italic): the bit is cleared from every
 * selected cell when the anchor cell has it, else set.
 */
public abstract class FontStyleToggleAction extends UndoableAction implements StyleActionInterface {
	/**
	 * A java.awt.Font style bit, tested and flipped in executeStyle.
	 */
	private final int styleBit;

	FontStyleToggleAction(int styleBit, String name, char mnemonic, String iconPath) {
		this.styleBit = styleBit;
		this.setName(Inter.getLocText(name));
		this.setMnemonic(mnemonic);
		this.setSmallIcon(BaseUtils.readIcon(iconPath));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		FRFont f = style.getFRFont();
		// The anchor's bit decides for every cell. With BOLD (1) and a cell at 3 (bold italic):
		// bold anchor gives 2, plain anchor keeps 3.
		int fontStyle = (originalStyle.getFRFont().getStyle() & styleBit) != 0 ? f.getStyle() & ~styleBit : f.getStyle() | styleBit;
		// A new FRFont with every other property copied, so only the style bit changes.
		style.setFRFont(new FRFont(f.getName(), fontStyle, f.getSize(), f.getForeground(), f.getUnderline(),
				f.isStrikethrough(), f.isShadow(), f.isSuperscript(), f.isSubscript()));
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected((style.getFRFont().getStyle() & styleBit) != 0);
		}
	}
}
