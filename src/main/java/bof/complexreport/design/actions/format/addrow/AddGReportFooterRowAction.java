/*
 * Menu action that adds a report footer row to the open GroupReport, relying on the shared
 * executeAction and update checks of its base class.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加报表底部
 */
public class AddGReportFooterRowAction extends AbstractGAddRowAction {

    public AddGReportFooterRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Report_Footer") + "...");
        this.setMnemonic('t');
    }

    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addReportFooterRow();
    }
}
