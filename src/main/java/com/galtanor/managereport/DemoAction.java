/*
 * Undoable designer action that copies the current cell selection's start row, row span, start
 * column and column span into a new DemoXMLable and attaches it to the open report. update
 * delegates enabling to ActionUtils.checkContainReportEnabled.
 */
package com.galtanor.managereport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;

import java.util.EventObject;

public class DemoAction extends UndoableAction{

	public DemoAction() {
        this.setName("测试按钮");
        this.setMnemonic('D');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_report/background.png"));
    }

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane reportPane = this.getReportPane();
        // With no report pane there is nothing to record, so the action returns false and changes
        // nothing.
        if (reportPane == null) {
            return false;
        }
        
        CellSelection selection = reportPane.getCellSelection();
        DemoXMLable demoXMLable = new DemoXMLable();
        demoXMLable.setRow(selection.getRow());
        demoXMLable.setRowSpan(selection.getRowSpan());
        demoXMLable.setCol(selection.getColumn());
        demoXMLable.setColSpan(selection.getColumnSpan());
        reportPane.getReport().setXMLable(demoXMLable);
        
        return true;
	}
	
	@Override
	public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }

}
