/*
 * Adds a designer menu action that opens a modal dialog for the active report pane. The dialog is
 * filled from the report property held by ParamManager. The action is enabled and shown only when
 * the designer frame's report type is "METRIC".
 */
package com.galtanor.managereport.reportproperty;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.util.StringUtil;

import com.galtanor.managereport.reportparam.ParamManager;

import java.util.EventObject;

public class ReportPropertyAction extends UndoableAction {

	public ReportPropertyAction() {
		this.setName("报表属性设置");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils
				.readIcon("/bof/complexreport/design/images/m_report/linearAttr.png"));
	}

	/**
	 * Returns false when no report pane is open. Because the dialog is modal, setVisible blocks
	 * until it closes, and true is returned whether or not the user confirmed.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane editor = this.getReportPane();
		if (editor == null) {
			return false;
		}
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		ReportPropertyDialog attrDlg = ReportPropertyDialog
				.showWindow(designerFrame);
		ClientReportProperty clp = ParamManager.getInstance().getReportProperty();
		attrDlg.populate(clp,editor);
		attrDlg.setVisible(true);

		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);

		// The generic check runs first, then a non-METRIC type forces the action off whatever that
		// check decided.
		if (!StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "METRIC")) {
			this.setEnabled(false);
			return;
		}
	}
	public boolean isShow() {
		return StringUtil.equals(DesignerContext.getDesignerFrame()
				.getReportType(), "METRIC");
	}
}
