/*
 * Menu action that adds a group detail row to the open GroupReport through the base class's
 * executeAction, labelled with localized text plus an ellipsis.
 */
package bof.complexreport.design.actions.format.addrow;

import bof.complexreport.base.Inter;
import bof.complexreport.report.GroupReport;

/**
 * 增加表格细节
 */
public class AddGDetailRowAction extends AbstractGAddRowAction {

    public AddGDetailRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Group_Detail") + "...");
        this.setMnemonic('D');
    }


    public void addCellElementRow(GroupReport groupReport) {
        groupReport.addDetailRow();
    }

}
