/*
 * Save action with mnemonic S and the save icon that hands each click to the designer frame's
 * saveReport, and leaves its enabled state to ActionUtils.checkContainReportEnabled, like the
 * save-as action.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Saves the current report through the designer frame.
 */
public class SaveReportAction extends UpdateAction {

	public SaveReportAction() {
		this.setName(Inter.getLocText("M-Save"));
		this.setMnemonic('S');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/save.png"));
		// Ctrl+S triggers the same action from the keyboard.
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerContext.getDesignerFrame().saveReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
