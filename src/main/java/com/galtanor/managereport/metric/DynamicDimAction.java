/*
 * Designer action that opens the dynamic-dimension dialog for the current report pane and writes
 * the dialog's settings back to the pane only when the user confirms.
 */
package com.galtanor.managereport.metric;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DynamicDimAction extends UndoableAction {


	public DynamicDimAction() {
		this.setName("动态维设置");	
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/resource/dynamic.gif"));
	}

	
	/**
	 * Returns false when there is no report pane or the dialog was not closed with OK. The dialog
	 * is filled from the pane before it is shown, and update writes it back only after OK.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		
		DynamicDimDialog dynamicDimDialog = DynamicDimDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		dynamicDimDialog.populate(reportPane);
		dynamicDimDialog.setVisible(true);
		int returnValue = dynamicDimDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			dynamicDimDialog.update(reportPane);
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * The action's enabled state follows ActionUtils.checkContainReportEnabled.
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
