/*
 * Menu action that passes the designer frame to DesignerHelper.exit to leave the designer. It does
 * not override update.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

public class ExitDesignerAction extends UpdateAction {
	
	public ExitDesignerAction() {
		this.setName(Inter.getLocText("M-Exit")); 
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/exit.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param e	动作事件
	 */
	public void actionPerformed(ActionEvent e){
		// Only the frame is passed; everything exiting involves is left to DesignerHelper.exit.
		DesignerHelper.exit(DesignerContext.getDesignerFrame());
	}
	
}
