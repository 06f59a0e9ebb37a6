/*
 * Menu action that edits the pagination script of the current report, using the selected sheet
 * when the pane holds a workbook. ScriptDialog receives both the report and its current script. On
 * OK, the edited script is stored and the action returns true.
 */
package bof.complexreport.design.actions.report;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.dialog.ScriptDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 分页脚本
 * 
 */
public class PaginateScriptAction extends UndoableAction
{
  public PaginateScriptAction()
  {
    setName(Inter.getLocText("M_Report-Execute_Script") + "...");
    setMnemonic('P');
  }

  public boolean executeAction(EventObject evt)
  {
    ReportPane reportPane = getReportPane();
    if (reportPane == null) {
      return false;
    }
    Report report = reportPane.getReport();
    if ((report instanceof WorkBook)) {
      report = ((WorkBook)report).getSelectedReport();
    }
    ScriptDialog dialog = ScriptDialog.showWindow(
    		DesignerContext.getDesignerFrame());
    // For a workbook, report now refers to its selected sheet, so the script shown and the script
    // written both belong to that sheet.
    dialog.populate(report, report.getPaginateScript());
    dialog.setVisible(true);
    int returnValue = dialog.getReturnValue();
    if (returnValue == JOptionPane.OK_OPTION) {
      String newExecuteScript = dialog.update();
      // The script is written only for AbstractReport instances, but an OK result returns true in
      // either case.
      if ((report instanceof AbstractReport)) {
        report.setPaginateScript(newExecuteScript);
      }
      return true;
    }
    return false;
  }

  public void update() {
    ActionUtils.checkContainReportEnabled(this);
  }
}
