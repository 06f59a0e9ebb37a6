/*
 * Menu action that asks the active report frame for a print preview. Its enabled state comes from
 * ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

public class PagePreviewAction extends UpdateAction {
	
	public PagePreviewAction() {
		this.setName(Inter.getLocText("PrintP-PageSetup"));
		this.setMnemonic('v');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/preview.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// Without a report frame from DesignerHelper.getReportFrame, the action returns without
		// previewing.
		if (reportFrame == null) {
			return;
		}
		reportFrame.printPreview();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
		
}
