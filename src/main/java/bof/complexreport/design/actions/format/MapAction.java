/*
 * Edits the Map attached to the selected cells through MapSelectDialog, which is populated from
 * the edit cell's map. On OK it stores the chosen map on the edit cell and on each existing cell
 * that the selection covers. executeAction returns true only after confirmation, and false when
 * there is no pane, when a float element is selected, or when the dialog closes any other way.
 * update enables the action through ActionUtils and then disables it when the open report pane has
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
import bof.complexreport.design.dialog.MapSelectDialog;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.Report;

import java.util.EventObject;
import java.util.Map;

import javax.swing.JOptionPane;

public class MapAction extends UndoableAction {

    public MapAction() {
        this.setName(Inter.getLocText("M_Format-Data_Dictionary"));
        this.setMnemonic('D');
        this.setSmallIcon(BaseUtils.readIcon("bof/complexreport/design/data/images/source/dataDictionary.png"));
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // With a float element selected, the action returns before any dialog is obtained.
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement != null) {
            return false;
        }

        MapSelectDialog mapSelectDialog = MapSelectDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cellSelection = reportPane.getCellSelection();

        Report report = reportPane.getReport();
        // The dialog is seeded from the edit cell only; an edit cell without an element leaves it
        // unpopulated.
        CellElement cellElement = report.getCellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
        if (cellElement != null) {
            mapSelectDialog.populate(cellElement.getMap());
        }

        mapSelectDialog.setVisible(true);
        int returnValue = mapSelectDialog.getReturnValue();
        // Any result other than OK_OPTION leaves the report as it was.
        if (returnValue == JOptionPane.OK_OPTION) {
            // A missing edit-cell element is created and added so the chosen map has a cell to be
            // stored on.
            if (cellElement == null) {
                cellElement = new CellElement(cellSelection.getEditColumn(), cellSelection.getEditRow());
                report.addCellElement(cellElement);
            }

            Map map = mapSelectDialog.update();
            cellElement.setMap(map);
            int rowSpan = cellSelection.getRowSpan();
            int columnSpan = cellSelection.getColumnSpan();

            // The map is read back from the edit cell, so the loop spreads whatever setMap stored
            // there.
            map = cellElement.getMap();

            int startRow = cellSelection.getRow();
            int startColumn = cellSelection.getColumn();

            // The loop covers the selection spans starting at its first cell, wherever the edit
            // cell lies in it, and the edit cell is set a second time.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startColumn; j < startColumn + columnSpan; j++) {
                    cellElement = report.getCellElement(j, i);
                    // Cells without an element are skipped rather than created.
                    if (cellElement == null) {
                        continue;
                    }

                    cellElement.setMap(map);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane component = reportFrame.getReportPane();
            CellSelection cp = component.getCellSelection();
            if (cp == null) {
                this.setEnabled(false);
            }
        }
    }
}
