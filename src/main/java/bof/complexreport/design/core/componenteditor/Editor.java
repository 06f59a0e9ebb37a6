package bof.complexreport.design.core.componenteditor;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Base of the value editors (text, number, boolean, date, formula): a pane that shows and edits
 * one value and tells its EditorListeners when editing stops or is cancelled.
 */
public abstract class Editor extends JPanel {
	/**
	 * Each editor has its own listeners.
	 */
	private EventListenerList editorListenerList = new EventListenerList();

	public abstract Object getValue();

	public abstract void setValue(Object value);

	public void addEditorListener(EditorListener editorListener) {
		editorListenerList.add(EditorListener.class, editorListener);
	}

	public void removeEditorListener(EditorListener editorListener) {
		editorListenerList.remove(EditorListener.class, editorListener);
	}

	/**
	 * Ends the editing, so the value typed so far is taken.
	 */
	public void stopEditing() {
		// Listeners are told through fireEditingStopped. Cancelling is left to subclasses via
		// fireEditingCanceled.
		fireEditingStopped();
	}

	protected void fireEditingStopped() {
		Object[] listeners = editorListenerList.getListenerList();
		// One event, with this editor as source, goes to every listener.
		ChangeEvent changeEvent = new ChangeEvent(this);
		// EventListenerList keeps (class, listener) pairs. Walking from the end in steps of two
		// tells the listener added last first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == EditorListener.class) {
				((EditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	protected void fireEditingCanceled() {
		Object[] listeners = editorListenerList.getListenerList();
		ChangeEvent changeEvent = new ChangeEvent(this);
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == EditorListener.class) {
				((EditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}
}
