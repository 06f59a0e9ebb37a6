/*
 * Save-as action with mnemonic A and the saveAs icon that hands each click to the designer frame's
 * saveAsReport, and leaves its enabled state to ActionUtils.checkContainReportEnabled, the same
 * check the save and export actions use.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Saves the current report under a new name through the designer frame.
 */
public class SaveAsReportAction extends UpdateAction {

	public SaveAsReportAction() {
		this.setName(Inter.getLocText("M-Save_As"));
		this.setMnemonic('A');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/saveAs.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		DesignerContext.getDesignerFrame().saveAsReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
