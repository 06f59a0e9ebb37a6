/*
 * Applies the CellWriteAttrDialog to the selected cells and grows row heights to fit. On OK every
 * cell of the selection rectangle is visited, and missing cells are created. When the designer
 * frame's report type is "METRIC", cells outside the data area do not receive the dialog's
 * settings: a cell editor definition on them is cleared, and cells without one are skipped. After
 * each change a String or Number value can raise its row height. update enables the action for any
 * other report type and, for METRIC, only when at least one existing cell in the selection lies in
 * the data area.
 */
package bof.complexreport.design.actions.format;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.dialog.CellWriteAttrDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.util.StringUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 单元格书写属性
 */
public class CellWriteAttrAction extends UndoableAction {

    public CellWriteAttrAction() {
        this.setName(Inter.getLocText("M_Format_W-Cell_Write_Attributes"));
        this.setMnemonic('W');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/modified.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The dialog is created before the edit cell is looked up. populate receives null when a
        // float element is selected or the edit position has no cell.
        CellWriteAttrDialog cellWriteAttrDialog = CellWriteAttrDialog.showWindow(DesignerContext.getDesignerFrame());
        CellElement cellElement = null;
        FloatElement floatElement = reportPane.getSelectedFloatElement();

        if (floatElement == null) {
            CellSelection cs = reportPane.getCellSelection();
            if (cs != null) {
                int col = cs.getEditColumn();
                int row = cs.getEditRow();
                Report report = reportPane.getReport();
                cellElement = report.getCellElement(col, row);
            }
        }
        cellWriteAttrDialog.populate(cellElement);
        cellWriteAttrDialog.setVisible(true);
        int rv = cellWriteAttrDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            Report report = reportPane.getReport();
            CellSelection cs = reportPane.getCellSelection();
            // The selection is read again after the dialog closes; a null selection at this point
            // ends the action with false even though OK was pressed.
            if (cs == null) {
                return false;
            }
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int col = j + cs.getColumn();
                    int row = i + cs.getRow();
                    cellElement = report.getCellElement(col, row);
                    // Missing cells are created and added before the report-type check, so a
                    // created cell stays in the report even when the loop then continues past it.
                    if (cellElement == null) {
                        cellElement = new CellElement(col, row);
                        report.addCellElement(cellElement);
                    }
                    //指标的非数据区域单元格表现如果有编辑器则将编辑器设成null
                    DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
                    if (StringUtil.equals(designerFrame.getReportType(), "METRIC")) {
                        if (cellElement.isDataArea()) {
                            cellWriteAttrDialog.update(cellElement);
                        } else {
                            CellGUIAttr attr = cellElement.getCellGUIAttr();
                            // Either condition leads to clearing: a null attr, or an attr that
                            // still has an editor definition. An attr with no editor has nothing
                            // to clear, so that cell is skipped.
                            if (attr == null || attr.getCellEditorDef() != null) {
                                if (attr == null) {
                                    // Without attributes the cell has no editor; a blank instance
                                    // stands in, so the shared default is left untouched.
                                    attr = new CellGUIAttr();
                                }
                                attr.setCellEditorDef(null);
                            } else {
                                // continue also skips the row-height check below for this cell.
                                continue;
                            }
                        }
                    } else {
                        cellWriteAttrDialog.update(cellElement);
                    }
                    Object v = cellElement.getValue();
                    // Only String and Number values are measured, and a row only grows, never
                    // shrinks.
                    if (v != null && (v instanceof String || v instanceof Number)) {
                        DynamicValueList dvl = ReportHelper.getColumnWidthList(report);
                        int ecol = cellElement.getColumn();
                        int erow = cellElement.getRow();
                        // Example: a cell at column 4 spanning 2 columns is measured over
                        // getRangeValue(4, 6).
                        double height = PaintUtil.analyzeCellElementPreferredHeight(cellElement, dvl.getRangeValue(ecol, ecol + cellElement.getColumnSpan()));
                        if (height > report.getRowHeight(erow)) {
                            if (report instanceof AbstractReport) {
                                report.setRowHeight(row, height);
                            }
                        }
                    }
                }
            }

            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (!this.isEnabled()) {
            return;
        }
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        //指标报表只在选区包含数据区域单元格时可用
        if (!StringUtil.equals(designerFrame.getReportType(), "METRIC")) {
            // Non-METRIC reports are enabled here without looking at the selection, even when it
            // is null.
            this.setEnabled(true);
        } else {
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cs = reportPane.getCellSelection();
            if (cs == null) {
                this.setEnabled(false);
            } else {
                // The action starts disabled and turns on at the first existing data-area cell
                // found; a selection holding only empty or non-data cells leaves it off.
                this.setEnabled(false);
                Report report = reportPane.getReport();
                for (int i = 0; i < cs.getRowSpan(); i++) {
                    for (int j = 0; j < cs.getColumnSpan(); j++) {
                        int col = j + cs.getColumn();
                        int row = i + cs.getRow();
                        CellElement cellElement = report.getCellElement(col, row);
                        if (cellElement != null && cellElement.isDataArea()) {
                            this.setEnabled(true);
                            return;
                        }

                    }
                }
            }
        }
    }
}
