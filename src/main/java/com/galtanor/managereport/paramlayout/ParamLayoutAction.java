/*
 * Undoable designer action that opens the parameter layout dialog for the current report pane. The
 * dialog's changes are applied only when it returns YES_OPTION.
 */
package com.galtanor.managereport.paramlayout;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.util.EventObject;

/**
 * 参数排版
 * 
 *
 */
public class ParamLayoutAction extends UndoableAction {

	public ParamLayoutAction() {
		this.setName("参数排版");
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_report/paramLayout.png"));
	}

	/**
	 * Returns false when there is no report pane or the dialog ends with any other choice. The
	 * return value is read only after setVisible(true) returns, and only then does update write
	 * the layout to the pane.
	 */
	public boolean executeAction(EventObject event) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null) {
			return false;
		}
		ParamLayoutDialog dialog = ParamLayoutDialog.showWindow(DesignerContext
			    .getDesignerFrame());
		dialog.populate(reportPane);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if(returnValue == javax.swing.JOptionPane.YES_OPTION) {
			dialog.update(reportPane);
			return true;
		} else {
			return false;
		}
	}

	public void update() {

		ActionUtils.checkContainReportEnabled(this);
	}
}
