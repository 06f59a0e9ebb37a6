/*
 * Receives row insertion and removal events, with one callback for each kind.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface RowListener extends EventListener {
    void rowInserted(RowEvent evt);

    void rowRemoved(RowEvent evt);
}
