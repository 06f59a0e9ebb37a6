/*
 * Adds a designer action for free reports that opens ReportParamSetDialog. The dialog is modal, so
 * executeAction reads its return value only after it closes, and returns true only for OK. update
 * disables the action when the free report manager finds no tab item. isShow shows it only when
 * the report type is "FREE".
 */
package com.galtanor.managereport.freereport.tabitem;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ReportParamSetAction extends UndoableAction {

	public ReportParamSetAction() {
		this.setName("制表项相关参数设置");
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_edit/reportinfo.png"));
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		if (reportPane == null)
			return false;

		ReportParamSetDialog paramDialog = ReportParamSetDialog
				.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		// The dialog set itself modal in initComponents, so this call blocks until the user closes
		// it.
		paramDialog.setVisible(true);
		int returnValue = paramDialog.getReturnValue();
		if (returnValue == JOptionPane.OK_OPTION) {
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		setEnabled(true);
		if (!DesignerContext.getDesignerFrame()
				.getFreeReportManager().isExsitTabItem()) {
			setEnabled(false);
		}
	}

	@Override
	public boolean isShow() {
		if (StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "FREE")) {
			return true;
		}
		return false;
	}

}
