/*
 * Undoable action that edits the page settings of the report in the current report pane through a
 * page-setup dialog.
 */
package bof.complexreport.design.actions.file;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.dialog.PageSetupDialog;
import bof.complexreport.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PageSetupAction extends UndoableAction {
	
	public PageSetupAction() {
		this.setName(Inter.getLocText("M-Page_Setup") + "...");
		this.setMnemonic('u');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_file/pageSetup.png"));
	}
	
	/**
	 * 动作执行操作
	 * @param evt	动作事件
	 */
	public boolean executeAction(EventObject evt){
		// Returns false when there is no pane. Otherwise the dialog is filled from the report
		// before it is shown, and only an OK result writes the dialog back into the report and
		// returns true. Cancelling returns false without calling update.
		final ReportPane reportPane = this.getReportPane();
		if(reportPane==null){
			return false;
		}
		
		final Report report = reportPane.getReport();
		// The dialog is parented to the window that contains the report pane.
		final PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
		
		pageSetupDialog.populate(report);
		pageSetupDialog.setVisible(true);
		
		int returnVal = pageSetupDialog.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			pageSetupDialog.update(report);
			return true;
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
	
}
