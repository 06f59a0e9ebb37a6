/*
 * Menu action that asks for a row height in a number dialog and applies it to every row of the
 * current cell selection. The dialog opens at the action's location, prefilled with the height of
 * the row at getIndex(). Its return value is read after setVisible returns, and only an OK result
 * can change the report.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.NumberInputDialog;
import bof.complexreport.report.AbstractReport;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class RowHeightAction
  extends AbstractColumnRowAction
{
  public RowHeightAction()
  {
    setName(Inter.getLocText("Utils-Row_Height") + "...");
    setMnemonic('R');
  }

  public boolean executeAction(EventObject evt)
  {
    ReportPane reportPane = getReportPane();
    if (reportPane == null) {
      return false;
    }
    Report report = reportPane.getReport();
    NumberInputDialog numberInputDialog = new NumberInputDialog(
      DesignerContext.getDesignerFrame());
    numberInputDialog.setTitle(Inter.getLocText("Utils-Row_Height"));
    numberInputDialog.setLocation(getLocation());
    numberInputDialog.populate(report.getRowHeight(getIndex()));
    numberInputDialog.setVisible(true);
    int returnValue = numberInputDialog.getReturnValue();
    // Cancelling or closing the dialog falls through to return false, leaving the report
    // unchanged.
    if (returnValue == JOptionPane.OK_OPTION) {
      Report curReport = report;
      if ((report instanceof WorkBook)) {
        curReport = ((WorkBook)report).getSelectedReport();
      }
      // Heights are applied only when the report, or for a workbook its selected sheet, is an
      // AbstractReport. Otherwise the action returns false.
      if ((curReport instanceof AbstractReport)) {
        CellSelection cellSelection = reportPane.getCellSelection();
        if (cellSelection != null) {
          double newHeight = numberInputDialog.update();
          // Every row from row to row + rowSpan - 1 gets the same value, so row 4 with span 2 sets
          // rows 4 and 5. A null selection still returns true with no height changed.
          for (int i = cellSelection.getRow(); i < 
            cellSelection.getRow() + cellSelection.getRowSpan(); i++) {
            report.setRowHeight(i, newHeight);
          }
        }
        return true;
      }
    }
    return false;
  }
}
