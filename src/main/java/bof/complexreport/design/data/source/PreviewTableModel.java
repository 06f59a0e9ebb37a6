/*
 * Table model that shows a TableData in a Swing table, passing names and values through and
 * limiting the row count to maxRowCount. Built without data, it shows ErrorTableData instead: an
 * empty one-column table titled with the localized error text.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.Inter;
import bof.complexreport.data.AbstractTableData;
import bof.complexreport.data.TableData;

import javax.swing.table.AbstractTableModel;

public class PreviewTableModel extends AbstractTableModel
{
   private TableData tableData;
   private int maxRowCount = Integer.MAX_VALUE;

   public PreviewTableModel(int maxRowCount)
   {
      tableData = new ErrorTableData();
      this.maxRowCount = maxRowCount;
   }

   public PreviewTableModel(TableData tableTata, int maxRowCount)
   {
      this.tableData = tableTata;
      this.maxRowCount = maxRowCount;
   }

   public String getColumnName(int column)
   {
      return tableData.getColumnName(column);
   }

   public int getRowCount()
   {
      // With maxRowCount 100, a source for which hasRow(100) is true is shown with 100 rows;
      // otherwise the source's own row count is used.
      if(tableData.hasRow(maxRowCount)){
         return maxRowCount;
      } else {
         return tableData.getRowCount();
      }
   }

   public int getColumnCount()
   {
      return tableData.getColumnCount();
   }

   public Object getValueAt(int row, int column)
   {
      return tableData.getValueAt(row, column);
   }

   /////////////////////////////////
   class ErrorTableData extends AbstractTableData
   {
      public ErrorTableData()
      {
      }

      public int getRowCount()
      {
         return 0;
      }

      public String getColumnName(int column)
      {
         return Inter.getLocText("Error");
      }

      public int getColumnCount()
      {
         return 1;
      }

      public Object getValueAt(int row, int column)
      {
         return "";
      }
   }

}
