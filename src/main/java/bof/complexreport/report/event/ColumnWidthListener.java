/*
 * Single callback that receives a column index together with its old and new widths.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface ColumnWidthListener extends EventListener {
    void columnWidthChanged(ColumnWidthEvent evt);
}
