/*
 * Help-menu action with mnemonic W that builds the welcome dialog over the designer's main frame
 * and then makes it visible.
 */
package bof.complexreport.design.actions.help;

import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.WelcomeDialog;

import java.awt.event.ActionEvent;

/** 
 * 欢迎对话框
 */
public class WelcomeAction extends UpdateAction {
	public WelcomeAction() {
		this.setName(Inter.getLocText("M_Help-Welcome_Dialog") + "...");
		this.setMnemonic('W');
	}

    /**
     * 执行
     */
	public void actionPerformed(ActionEvent evt) {
 		// The designer frame from the shared context is passed as the dialog's parent window.
 		WelcomeDialog welcomeDialog =  WelcomeDialog.showWindow(DesignerContext.getDesignerFrame());
 		welcomeDialog.setVisible(true);
	}
}
