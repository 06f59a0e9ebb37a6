/*
 * Undoable action that removes metric references from the cells selected in the active report
 * pane. For each selection rectangle it first collects the distinct cell values. When there is
 * exactly one selection, its values are all equal and its top-left cell holds a CompoBinding,
 * MoveReferenceDialog handles the removal. Otherwise every cell is cleared according to its value
 * type and report info. update enables the action only while a report is open and a cell selection
 * exists.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 *  移除所选单元格中的指标引用
 *
 */
public class MoveReferenceAction extends UndoableAction {
    public MoveReferenceAction(){
        super();
        this.setName("移除引用");
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_edit/movereference.png"));//设置图片
    }

    @Override
    public boolean executeAction(EventObject evt) {
        // With no report pane open, nothing is done and false is returned.
        ReportPane reportPane = getReportPane();
        if (reportPane == null){
            return false;
        }
        Report report = reportPane.getReport();
        ArrayList<CellSelection> cellSelectionArray = reportPane.getCellSelectionArray();
        for (CellSelection cellSelection : cellSelectionArray){
            if(cellSelection == null){
                continue;
            }
            CellElement cell = null;
            int column = cellSelection.getColumn();
            int row = cellSelection.getRow();
            // A selection covers columns column to column+columnSpan-1 and rows row to
            // row+rowSpan-1; for example, column 2 with span 3 gives columns 2, 3 and 4.
            int columnSpan = cellSelection.getColumnSpan();
            int rowSpan = cellSelection.getRowSpan();
            // 收集所选区域内各单元格的值
            HashSet ObjList = new HashSet();
            for (int ci = column; ci < column + columnSpan; ci++) {
                for (int ri = row; ri < row + rowSpan; ri++) {
                    cell = report.getCellElement(ci, ri);
                    if (cell != null) {
                        ObjList.add(cell.getValue());
                    }
                }
            }
           // 所选区域内容相同且为组合绑定时，通过对话框移除：
            if(ObjList.size() == 1 && report.getCellElement(column, row) != null && report.getCellElement(column, row).getValue() instanceof CompoBinding && reportPane.getCellSelectionArray().size() == 1){
                MoveReferenceDialog moveDialog = MoveReferenceDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
                moveDialog.populate(report.getCellElement(column, row));
                moveDialog.setVisible(true);
                int returnValue = moveDialog.getReturnValue();
                // OK applies the dialog and ends the action at once. Any other result skips the
                // per-cell clearing for this selection, and since it is the only selection the
                // loop then ends.
                if (returnValue == JOptionPane.OK_OPTION) {
                    moveDialog.update(report.getCellElement(column, row));
                    return true;
                } else {
                    continue;
                }
            }
            //单元选择多个的情况（1 所选单元格为1*N的单元格区域；2 所选单元格包含多个单元格，内容各不相同，且有的为绑定对象， 有的为静态文本；）
            for (int ci = column; ci < column + columnSpan; ci++) {
                for (int ri = row; ri < row + rowSpan; ri++) {
                    cell = report.getCellElement(ci, ri);
                    Object value = null;
                    if (cell != null) {
                        value = cell.getValue();
                        // ParamBinding values are emptied and FreeReportBaseBinding values are
                        // replaced by their text; all other values stay as they are.
                        if (value != null && value instanceof ParamBinding){
                            cell.setValue(null);
                        }else if(value !=null && value instanceof FreeReportBaseBinding){
                            cell.setValue(((FreeReportBaseBinding)value).getText());
                        }
                        // A cell with report info loses it, and if its remaining value's string
                        // form starts with "制表项:" that value is cleared as well.
                        if(cell.getReportInfo() !=  null){
                            cell.setReportInfo(null);
                            if(cell.getValue()!=null  && cell.getValue().toString().startsWith("制表项:")){
                               cell.setValue(null);
                            }
                        }
                    }
                }
            }

        }
        // Returns true even when no cell was changed.
        return true;
    }

    @Override
    public void update() {
        // The base check runs first; an enabled action is then turned off again when the report
        // pane has no current cell selection.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            // Relies on a report frame being present whenever the base check leaves the action
            // enabled.
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cellSelection = reportPane.getCellSelection();
            if(cellSelection == null){
                setEnabled(false);
            }
        }
    }
}
