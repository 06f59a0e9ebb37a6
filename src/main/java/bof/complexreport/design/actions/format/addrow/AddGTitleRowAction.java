/*
 * Menu action that adds a report header row to the open GroupReport, relying on the shared
 * executeAction and update checks of its base class.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加报表头
 */
public class AddGTitleRowAction extends AbstractGAddRowAction {

    public AddGTitleRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Report_Header") + "...");
        this.setMnemonic('T');
    }

    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addReportHeaderRow();
    }
}
