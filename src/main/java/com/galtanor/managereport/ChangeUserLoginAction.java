/*
 * Menu action that switches user by shutting the designer down: it saves the window bounds and
 * environment settings, closes the open report and exits the JVM with status 2, unless the user
 * cancels the close. The action is hidden when the designer frame reports an automatic login.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ChangeUserLoginAction extends UpdateAction  {
	public ChangeUserLoginAction(){
		this.setName("切换用户");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/changeuser.png"));
	}
	
    /*
     * 关闭,结束
     */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		DesignerFrame frame = DesignerContext.getDesignerFrame();
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // Bounds and settings are saved before the close prompt, so they are written even when the
        // user cancels.
        designerEnvManager.setWindowBounds(frame.getBounds());
        designerEnvManager.saveXMLFile();
        int returnVal = frame.closeReport();
        if (returnVal == JOptionPane.CANCEL_OPTION) {
            return;
        }
        System.exit(2);
	}
	
    @Override
    public boolean isShow() {
        DesignerFrame frame = DesignerContext.getDesignerFrame();
        if(frame.isAutoLogin()){
        	return false;
        }
        
		return true;
    }
}
