package bof.complexreport.cell.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.report.FloatElement;

import java.awt.Component;

import javax.swing.event.CellEditorListener;

/**
 * Edits the value of a float element in the grid, like CellEditor does for cells.
 */
public interface FloatEditor {

	/**
	 * Same contract as getCellEditorComponent, for a float element.
	 */
	Component getFloatEditorComponent(Grid grid, FloatElement floatElement);

	/**
	 * Declared to throw; callers must handle a failed conversion.
	 */
	Object getFloatEditorValue() throws Exception;

	void stopFloatEditing();

	void cancelFloatEditing();

	/**
	 * Takes cell editor listeners too, so one listener serves both.
	 */
	void addFloatEditorListener(CellEditorListener listener);

	void removeFloatEditorListener(CellEditorListener listener);
}
