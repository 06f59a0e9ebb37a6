/*
 * Starts in-place editing in the active report pane by calling startEditing on the pane's grid.
 * actionPerformed returns quietly when the designer has no report frame. update only applies the
 * shared report-enabled check.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

/**
 * 编辑选中的单元格
 */
public class EditCellAction extends UpdateAction {
    public EditCellAction() {
        this.setName(Inter.getLocText("Edit"));
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/editCell.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        if (reportFrame == null) {
            return;
        }
        ReportPane reportPane = reportFrame.getReportPane();
        // No cell is passed here, so the grid itself decides which cell enters editing.
        reportPane.getGrid().startEditing();
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
