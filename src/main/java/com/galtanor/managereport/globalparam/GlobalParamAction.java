/*
 * Undoable menu action that opens ParamLinkForAllDialog, lets it load its current settings, and
 * saves them back only on OK.
 */
package com.galtanor.managereport.globalparam;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import com.galtanor.managereport.metricreport.ParamLinkForAllDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class GlobalParamAction extends UndoableAction {
	
	public GlobalParamAction() {
		this.setName("全局参数设置");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/param.png"));
	}

	/**
	 * True only when OK led to dialog.update(); any other choice returns false with nothing
	 * written.
	 */
	public boolean executeAction(EventObject evt) {
		ParamLinkForAllDialog dialog = ParamLinkForAllDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate();
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION) {
			dialog.update();
			return true;
		} else {
			return false;
		}
	}

	public void update() {
		// Whether this action is enabled is decided by ActionUtils, which is passed this action.
		ActionUtils.checkContainReportEnabled(this);
	}

}
