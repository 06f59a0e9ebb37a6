/*
 * Applies father-cell settings to the selected cells through a modal dialog, working only with
 * WorkSheet reports. executeAction first computes default parents for the worksheet, either
 * directly or through a workbook's selected report. It then prefills the dialog from the report
 * and the edit cell. On OK it applies the dialog to every cell in the selection rectangle,
 * creating missing ones. update disables the action when the active report, or a workbook's
 * selected report, is not a WorkSheet, or when there is no cell selection.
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
import bof.complexreport.design.gui2.core.FatherSettupDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.SheetHelper;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 父格设置
 */
public class FatherCellSetupAction extends UndoableAction {

    public FatherCellSetupAction() {
        this.setName(Inter.getLocText("M_Format_E-Father_Cell_Setting"));
        this.setMnemonic('E');
        this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/expand/fathercell.png"));
    }


    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The dialog is parented to the window holding the report pane rather than to the designer
        // frame.
        FatherSettupDialog fatherSetupDialog = FatherSettupDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        CellElement cellElement = null;
        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            int col = cs.getEditColumn();
            int row = cs.getEditRow();
            Report report = reportPane.getReport();
            // The edit cell may be null here; populate then receives the report with no cell.
            cellElement = report.getCellElement(col, row);
            //计算默认父格
            if (report != null) {
                // Default parents are recalculated on every run before populate, so they reflect
                // the report as it stands when the dialog opens.
                if (report instanceof WorkSheet) {
                    SheetHelper.calculateDefaultParent((WorkSheet) report);
                } else if (report instanceof WorkBook
                        && ((WorkBook) report).getSelectedReport() instanceof WorkSheet) {
                    SheetHelper.calculateDefaultParent((WorkSheet) ((WorkBook) report).getSelectedReport());
                }
            }
        }

        fatherSetupDialog.populate(reportPane.getReport(), cellElement);
        fatherSetupDialog.setVisible(true);
        int rv = fatherSetupDialog.getReturnValue();
        if (rv == JOptionPane.OK_OPTION) {
            Report report = reportPane.getReport();
            // cs is the selection read before the dialog opened, not a fresh read as in the other
            // format actions.
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int col = j + cs.getColumn();
                    int row = i + cs.getRow();
                    cellElement = report.getCellElement(col, row);
                    if (cellElement == null) {
                        cellElement = new CellElement(col, row);
                        // Cells created here are added with an extra false argument, unlike the
                        // single-argument addCellElement used by the other format actions.
                        report.addCellElement(cellElement, false);
                    }
                    // Every cell in the rectangle receives the dialog's settings, not only the
                    // edit cell used to prefill it.
                    fatherSetupDialog.update(cellElement);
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
        Report report = reportPane.getReport();
        // A workbook is replaced by its selected report, so the WorkSheet test below applies to
        // that report.
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }
        if (!(report instanceof WorkSheet)) {
            this.setEnabled(false);
            return;
        }
        CellSelection cs = reportPane.getCellSelection();
        if (cs == null) {
            this.setEnabled(false);
            return;
        }
    }

}
