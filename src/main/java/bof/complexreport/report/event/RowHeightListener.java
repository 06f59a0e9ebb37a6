/*
 * Single callback that receives a row index together with its old and new heights.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface RowHeightListener extends EventListener {
    void rowHeightChanged(RowHeightEvent evt);
}
