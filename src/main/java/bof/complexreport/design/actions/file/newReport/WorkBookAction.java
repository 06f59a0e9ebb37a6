/*
 * Opens a new, empty workbook in the designer. One WorkSheet is created with automatic
 * recalculation turned off and added as the workbook's only report, and the workbook is passed to
 * the designer frame's newReport. No dialog is shown, so every run produces the same blank
 * starting point.
 */
package bof.complexreport.design.actions.file.newReport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;

import java.awt.event.ActionEvent;

/**
 * 工作本
 */
public class WorkBookAction extends UpdateAction {

    public WorkBookAction() {
        this.setName(Inter.getLocText("NewReport-WorkBook"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/report/workBook.png"));
        this.setMnemonic('W');
    }


    public void actionPerformed(ActionEvent e) {
        WorkBook workBook = new WorkBook();
        WorkSheet workSheet = new WorkSheet();
        workSheet.setAutoRecalculate(false);
        workBook.addReport(workSheet);
        DesignerContext.getDesignerFrame().newReport(workBook);
    }
}
