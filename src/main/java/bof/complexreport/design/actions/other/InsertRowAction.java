/*
 * Menu action that inserts rows into the report in the current report pane. It makes one insertion
 * for each row the cell selection covers, and its localized label carries the mnemonic I.
 */
package bof.complexreport.design.actions.other;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.report.Report;

import java.util.EventObject;

public class InsertRowAction
  extends AbstractColumnRowAction
{
  public InsertRowAction()
  {
    setName(Inter.getLocText("Utils-Insert_Row") + "...");
    setMnemonic('I');
  }

  public boolean executeAction(EventObject evt)
  {
    ReportPane reportPane = getReportPane();
    if (reportPane == null) {
      return false;
    }
    Report report = reportPane.getReport();
    CellSelection cellSelection = reportPane.getCellSelection();
    // Calls insertRow once for each index from the selection's first row to row + rowSpan - 1. For
    // row 2 and span 3, that is insertRow(2), insertRow(3) and insertRow(4).
    for (int i = cellSelection.getRow(); i < cellSelection.getRow() + 
      cellSelection.getRowSpan(); i++) {
      report.insertRow(i);
    }
    return true;
  }
}
