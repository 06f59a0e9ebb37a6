/*
 * Listener with one callback for an added interval of cell elements and one for a removed
 * interval.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface CellElementListener extends EventListener {

    void intervalAdded(CellElementEvent e);

    void intervalRemoved(CellElementEvent e);
}
