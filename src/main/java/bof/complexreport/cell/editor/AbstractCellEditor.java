/*
 * Holds the CellEditorListener registrations of a cell editor and tells them when editing stops or
 * is cancelled. Subclasses supply the component and the value, and call stopCellEditing or
 * cancelCellEditing from their own input handlers.
 */
package bof.complexreport.cell.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a cell editor; stopping or cancelling tells them.
 */
public abstract class AbstractCellEditor implements CellEditor {
	private EventListenerList listenerList = new EventListenerList();

	public void stopCellEditing() {
		// Only notifies; reading getCellEditorValue is left to the listeners.
		fireEditingStopped();
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener listener) {
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}

	protected void fireEditingStopped() {
		Object[] listeners = listenerList.getListenerList();
		// getListenerList holds class and listener pairs, so the step is 2 and the listener sits
		// at i + 1. Walking backwards notifies the most recently added listener first, and each
		// listener gets its own ChangeEvent.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingStopped(new ChangeEvent(this));
		}
	}

	protected void fireEditingCanceled() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			((CellEditorListener) listeners[i + 1]).editingCanceled(new ChangeEvent(this));
		}
	}
}
