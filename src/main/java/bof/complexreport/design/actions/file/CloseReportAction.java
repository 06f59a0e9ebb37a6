/*
 * Menu action that closes the report held by the designer frame from DesignerContext, with its
 * enabled state refreshed through ActionUtils.checkContainReportEnabled.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.Inter;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.awt.event.ActionEvent;

public class CloseReportAction extends UpdateAction {
	
	
	public CloseReportAction() {
		this.setName(Inter.getLocText("M-Close_Report"));
		this.setMnemonic('C');
	}
	
	/**
	 * 动作执行操作
	 * @param evt	动作事件
	 */
	public void actionPerformed(ActionEvent evt){
		// The frame is looked up on each call, so the action keeps no reference from construction
		// time.
		DesignerFrame designerFream = DesignerContext.getDesignerFrame();
		designerFream.closeReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
		
}
