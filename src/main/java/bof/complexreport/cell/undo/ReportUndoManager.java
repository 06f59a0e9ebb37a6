/*
 * Swing undo manager whose addEdit is declared synchronized and otherwise delegates unchanged to
 * UndoManager.
 */
package bof.complexreport.cell.undo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class ReportUndoManager extends UndoManager {

	public synchronized boolean addEdit(UndoableEdit anEdit) {
		return super.addEdit(anEdit);
	}
}
