/*
 * Menu action that opens the report-info label dialog for the cell being edited, and enables
 * itself only for METRIC reports that have a cell selection. executeAction fills the modal dialog
 * from the report pane, waits for the user to close it, and writes the edits back only when OK was
 * chosen.
 */
package com.galtanor.managereport.metricreport.reportinfo;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ReportInfoAction extends UndoableAction {
	public ReportInfoAction(){
		this.setName("制表项标签设置");
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/reportinfo.png"));
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = getReportPane();
		// Without a report pane there is nothing to edit, so the action reports that nothing was
		// done.
		if (reportPane == null) return false;

		ReportInfoDialog reportInfoDialog = ReportInfoDialog.showWindow(
				 SwingUtilities.getWindowAncestor(reportPane));
		reportInfoDialog.populate(reportPane);
		// The dialog sets itself modal, so this call blocks until the user closes it, and the
		// return value is read afterwards.
		reportInfoDialog.setVisible(true);
		int val = reportInfoDialog.getReturnValue();
		// The action returns true only after update has written the changes; a cancelled dialog
		// returns false.
		if (val == JOptionPane.OK_OPTION) {
			reportInfoDialog.update(reportPane);
			return true;
		} else {
			return false;
		}
	}
	

	@Override
    public void update() {
		ActionUtils.checkContainReportEnabled(this);
		String type = DesignerContext.getDesignerFrame().getReportType();
		
		// Any report type other than METRIC disables the action, whatever the base check decided.
		if(!StringUtil.equals(type, "METRIC")){
			setEnabled(false);
			return;
		}
		
		// The selection is checked only when the base check has left the action enabled.
		if(isEnabled()){
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
	        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			ReportPane reportPane = reportFrame.getReportPane();
			CellSelection cellSelection = reportPane.getCellSelection();
			
			//为空不可用
			if(cellSelection==null){
				setEnabled(false);
			}
		}
	
	}
}
