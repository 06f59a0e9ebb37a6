/*
 * Menu action that puts the active report frame of the designer into design mode. Its enabled
 * state comes from ActionUtils.checkContainReportEnabled, and a click without a report frame does
 * nothing.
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

public class DesignReportAction extends UpdateAction {
	
	
	public DesignReportAction() {
		this.setName(Inter.getLocText("M-Design_Report"));
		this.setMnemonic('D');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/design.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// A null from DesignerHelper.getReportFrame ends the action before designReport would be
		// called on it.
		if (reportFrame == null) {
			return;
		}
		
		reportFrame.designReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
		
}
