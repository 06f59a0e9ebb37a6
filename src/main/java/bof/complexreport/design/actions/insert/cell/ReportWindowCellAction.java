/*
 * Insert-menu action with mnemonic i for a sub-report cell; WorkSheet is the value class the base
 * action passes to the grid when editing starts.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.report.WorkSheet;

//子报表
public class ReportWindowCellAction extends AbstractCellAction {

    public ReportWindowCellAction() {
        this.setName(Inter.getLocText("M_Insert-Sub_Report"));
        this.setMnemonic('i');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/bias.png"));
    }


    public Class getCellValueClass(){
    	return WorkSheet.class;
    }
}
