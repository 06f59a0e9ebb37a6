/*
 * Menu action that opens the frozen table head dialog for the current report pane. The dialog is
 * pre-filled from the report, and the entered column and row counts are written back only when the
 * user confirms with OK.
 */
package com.galtanor.managereport.frozen;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class FrozenTableHeadAction extends UndoableAction {
	
	public FrozenTableHeadAction() {
		this.setName("冻结表头");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/frozentable.png"));
	}

	/**
	 * Returns true only after OK, once the dialog has written its values into the report; any
	 * other return value gives false and the report is left as it was.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
		FrozenTableHeadDialog dialog = FrozenTableHeadDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(reportPane);
		dialog.setVisible(true);
		int returnValue = dialog.getReturnValue();
		if(returnValue == JOptionPane.OK_OPTION) {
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
