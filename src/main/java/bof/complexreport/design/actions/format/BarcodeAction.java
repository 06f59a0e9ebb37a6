/*
 * Applies barcode settings to the selected cells of the active report through a modal dialog.
 * executeAction reads the selection's edit cell to prefill the dialog with its barcode settings
 * and value. On OK it writes the dialog's BarcodeAttr to that cell, creating the cell if absent,
 * and to every existing cell in the selection rectangle. update first applies the shared report
 * check and then disables the action when the pane has no cell selection.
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
import bof.complexreport.design.gui2.core.BarCodeDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.cellElement.BarcodeAttr;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 添加条形码
 */
public class BarcodeAction extends UndoableAction {

    public BarcodeAction() {
        this.setName(Inter.getLocText("M_Insert-Barcode"));
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/barcode.png"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        // A selected float element ends the action with false before the dialog is created.
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            // 浮动单元格不能加为条形码
            return false;
        }
        // Only the edit cell prefills the dialog; other cells in the selection are not consulted.
        BarCodeDialog barcodeDialog = BarCodeDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cs = reportPane.getCellSelection();

        Report rep = reportPane.getReport();
        CellElement element = rep.getCellElement(cs.getEditColumn(), cs.getEditRow());

        if (element != null) {
            barcodeDialog.populate(element.getBarcodeAttr(), element.getValue());
        } else {
            // With no cell at the edit position the dialog gets two nulls and opens without any
            // cell data.
            barcodeDialog.populate(null, null);
        }
        barcodeDialog.setVisible(true);
        int rv = barcodeDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            // The edit cell is created and added only after the user confirms, so cancelling
            // leaves the report unchanged.
            if (element == null) {
                element = new CellElement(cs.getEditColumn(), cs.getEditRow());
                rep.addCellElement(element);
            }
            // A single BarcodeAttr object is read from the dialog and used both for the edit cell
            // and in the loop below.
            BarcodeAttr barcodeAttr = barcodeDialog.update();
            element.setBarcodeAttr(barcodeAttr);
            int rowSpan = cs.getRowSpan();
            int colSpan = cs.getColumnSpan();
            int startRow = cs.getRow();
            int startColumn = cs.getColumn();
            // Rows run from startRow to startRow + rowSpan - 1; for example, a selection from row 2
            // with span 3 covers rows 2, 3 and 4. Empty cells in the range are skipped, not created,
            // and all cells share the same BarcodeAttr instance.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startColumn; j < startColumn + colSpan; j++) {
                    CellElement cell = rep.getCellElement(j, i);
                    if (cell != null) {
                        cell.setBarcodeAttr(barcodeAttr);
                    }
                }
            }
            // True is returned only on OK; cancel and every early exit return false.
            return true;
        }
        return false;

    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        if (!this.isEnabled()) {
            return;
        }
        // This lookup runs only when checkContainReportEnabled left the action enabled.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane reportPane = reportFrame.getReportPane();
        CellSelection cs = reportPane.getCellSelection();
        // Disabling here is the only change update makes beyond the shared check; an existing
        // selection keeps the state that check set.
        if (cs == null) {
            this.setEnabled(false);
            return;
        }
    }

}
