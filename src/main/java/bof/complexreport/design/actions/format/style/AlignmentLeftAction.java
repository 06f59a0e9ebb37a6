package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.Inter;
import bof.complexreport.base.Style;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.JToggleButton;

public class AlignmentLeftAction extends UndoableAction implements StyleActionInterface {

	public AlignmentLeftAction() {
		this.setName(Inter.getLocText("StyleAlignment-Left"));
		this.setMnemonic('L');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/left.png"));
		this.setToggleButton(true);
	}

	public boolean executeAction(EventObject evt) {
		return ActionUtils.executeAction(this, this.getReportPane());
	}

	public void executeStyle(Style style, Style originalStyle) {
		style.setHorizontalAlignment(Constants.LEFT);
	}

	// the toolbar button shows whether the current cell has this style
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		if (this.isEnabled() && this.getReportPane() != null) {
			Style style = ActionUtils.getCurrentStyle(this.getReportPane());
			((JToggleButton) this.getToolBarComponent()).setSelected(style.getHorizontalAlignment() == Constants.LEFT);
		}
	}
}
