/*
 * Edits the attributes of the selected cells through a modal dialog and grows row heights to fit
 * the results. executeAction refuses multiple selection regions with a warning. It prefills the
 * dialog from the edit cell, or with nothing when a float element is selected or no cell exists.
 * On OK it applies the dialog to every cell of the selection rectangle, creating missing ones.
 * After each update a String or Number value is measured against the width of the columns it
 * spans, and its row is raised when it needs more height. update disables the action when there is
 * no cell selection.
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
import bof.complexreport.design.core.config.DesignerConfigManager;
import bof.complexreport.design.dialog.CellAttributesDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.paint.PaintUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 单元格属性
 */
public class CellAttributeAction extends UndoableAction {

    public CellAttributeAction() {
        this.setName(Inter.getLocText("M_Format_A-Cell_Attributes"));
        this.setMnemonic('A');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_format/cellAttr.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // More than one selection region is refused before any dialog is created; the warning
        // dialog uses the configured product name as its title.
        if (reportPane.getCellSelectionArray().size() > 1) {
            DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(reportPane, "不能对多重选区使用此命令",
                    designerConfigManager.getProductName(),
                    JOptionPane.WARNING_MESSAGE);

            return false;
        }
        CellAttributesDialog cellAttributesDialog = CellAttributesDialog.showWindow(DesignerContext.getDesignerFrame());
        CellElement cellElement = null;
        FloatElement floatElement = reportPane.getSelectedFloatElement();

        // With a float element selected, cellElement stays null, so the dialog opens without cell
        // data.
        if (floatElement == null) {
            CellSelection cs = reportPane.getCellSelection();
            if (cs != null) {
                int col = cs.getEditColumn();
                int row = cs.getEditRow();
                Report report = reportPane.getReport();
                cellElement = report.getCellElement(col, row);
            }
        }
        cellAttributesDialog.populate(cellElement);
        cellAttributesDialog.setVisible(true);
        int rv = cellAttributesDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            Report report = reportPane.getReport();
            // The selection is read again after the dialog closes. The loops count i and j from 0
            // and add the selection origin, so origin column 2 with span 3 gives columns 2, 3 and
            // 4.
            CellSelection cs = reportPane.getCellSelection();
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int col = j + cs.getColumn();
                    int row = i + cs.getRow();
                    cellElement = report.getCellElement(col, row);
                    // Unlike the barcode action, empty positions in the range are filled with new
                    // cells, so every position receives the attributes.
                    if (cellElement == null) {
                        cellElement = new CellElement(col, row);
                        report.addCellElement(cellElement);
                    }
                    cellAttributesDialog.update(cellElement);
                    Object v = cellElement.getValue();
                    if (v != null && (v instanceof String || v instanceof Number)) {
                        // The width range runs from the cell's column up to column plus span: a
                        // cell at column 1 with column span 2 uses getRangeValue(1, 3).
                        DynamicValueList dvl = ReportHelper.getColumnWidthList(report);
                        int ecol = cellElement.getColumn();
                        int erow = cellElement.getRow();
                        double height = PaintUtil.analyzeCellElementPreferredHeight(cellElement, dvl.getRangeValue(ecol, ecol + cellElement.getColumnSpan()));
                        // Rows only grow here; a preferred height at or below the current row
                        // height leaves the row as it is.
                        if (height > report.getRowHeight(erow)) {
                            // The height is set only when the report is an AbstractReport.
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
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane reportPane = reportFrame.getReportPane();
        CellSelection cs = reportPane.getCellSelection();
        if (cs == null) {
            this.setEnabled(false);
            return;
        }
    }
}
