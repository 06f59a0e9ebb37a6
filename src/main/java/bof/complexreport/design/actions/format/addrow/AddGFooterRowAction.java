/*
 * Menu action that adds a page footer row to the open GroupReport, relying on the shared
 * executeAction and update checks of its base class.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加页面底部
 */
public class AddGFooterRowAction extends AbstractGAddRowAction {

    public AddGFooterRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Page_Footer") + "...");
        this.setMnemonic('F');
    }

    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addPageFooterRow();
    }
}
