/*
 * Listener with one callback for an added interval of float elements and one for a removed
 * interval.
 */
package bof.complexreport.report.event;

import java.util.EventListener;

public interface FloatElementListener extends EventListener {

    void intervalAdded(FloatElementEvent e);

    void intervalRemoved(FloatElementEvent e);
}
