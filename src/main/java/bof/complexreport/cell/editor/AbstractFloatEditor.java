/*
 * Float-element counterpart of AbstractCellEditor: it keeps CellEditorListener registrations and
 * notifies them, newest first, when a float edit is stopped or cancelled.
 */
package bof.complexreport.cell.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a float editor; stopping or cancelling tells them.
 */
public abstract class AbstractFloatEditor implements FloatEditor {
	private EventListenerList listenerList = new EventListenerList();

	public void stopFloatEditing() {
		Object[] listeners = listenerList.getListenerList();
		// Same pair layout as in the cell editor, with the class at i and the listener at i + 1.
		// Each listener gets a new ChangeEvent with this editor as its source.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingStopped(new ChangeEvent(this));
		}
	}

	public void cancelFloatEditing() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingCanceled(new ChangeEvent(this));
		}
	}

	public void addFloatEditorListener(CellEditorListener listener) {
		// Float editing reuses CellEditorListener, so one listener can serve both cell and float
		// editing.
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeFloatEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}
}
