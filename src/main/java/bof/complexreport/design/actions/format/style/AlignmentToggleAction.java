/*
 * A toggle button action that gives selected cells one fixed horizontal alignment, which each
 * subclass picks through the constructor. executeAction hands this object to
 * ActionUtils.executeAction, which calls executeStyle per selected cell. update marks the button
 * pressed when the current cell already has that alignment.
 */
package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.JToggleButton;

/** A toolbar toggle that gives the selected cells one horizontal alignment. */
public abstract class AlignmentToggleAction extends UndoableAction implements StyleActionInterface {
	private final int alignment;

	AlignmentToggleAction(int alignment, String name, char mnemonic, String iconPath) {
		this.alignment = alignment;
		this.setName(Inter.getLocText(name));
		this.setMnemonic(mnemonic);
		this.setSmallIcon(BaseUtils.readIcon(iconPath));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	/**
	 * Ignores originalStyle, so pressing the button again re-applies the alignment instead of
	 * clearing it.
	 */
	public void executeStyle(Style style, Style originalStyle) {
		style.setHorizontalAlignment(alignment);
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected(style.getHorizontalAlignment() == alignment);
		}
	}
}
