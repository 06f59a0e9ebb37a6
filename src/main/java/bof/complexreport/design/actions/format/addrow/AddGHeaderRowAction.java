/*
 * Menu action that adds a page header row to the open GroupReport, relying on the shared
 * executeAction and update checks of its base class.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加页面头部
 */
public class AddGHeaderRowAction extends AbstractGAddRowAction {

    public AddGHeaderRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Page_Header") + "...");
        this.setMnemonic('H');
    }

    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addPageHeaderRow();
    }
}
