/*
 * Receives column insertion and removal events, with one callback for each kind.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface ColumnListener extends EventListener {
    void columnInserted(ColumnEvent evt);

    void columnRemoved(ColumnEvent evt);
}
