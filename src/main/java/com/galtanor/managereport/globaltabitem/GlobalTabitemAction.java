/*
 * Opens the global tab item dialog over the designer frame and fills it from the server. It saves
 * the edits only when the user confirms with OK, and returns true only in that case.
 */
package com.galtanor.managereport.globaltabitem;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 全局制表项设置Action
 */

public class GlobalTabitemAction extends UndoableAction {
	
	public GlobalTabitemAction(){		
		setName("全局制表项设置");
		setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/frozentable.png"));
	}
	
	public boolean executeAction(EventObject evt) {
		GlobalTabitemDialog panel= GlobalTabitemDialog.showWindow(DesignerContext
        		.getDesignerFrame());
		panel.populate();
		// The dialog is made modal in its own setup, so this call blocks until it closes, and
		// getReturnValue then reports the button that closed it.
		panel.setVisible(true);
		int returnValue = panel.getReturnValue();
		 if (returnValue == JOptionPane.OK_OPTION) {
	            panel.update();
	            return true;
		 }
		 return false;
	 }

	 public void update() {		 
		 ActionUtils.checkContainReportEnabled(this);
	 }
}
