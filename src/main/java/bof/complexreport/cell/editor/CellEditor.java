package bof.complexreport.cell.editor;

import bof.complexreport.cell.Grid;
import bof.complexreport.report.CellElement;

import java.awt.Component;

import javax.swing.event.CellEditorListener;

/**
 * Edits the value of a cell in the grid. The grid shows the component, listens for the end of
 * the editing and then stores getCellEditorValue in the cell.
 */
public interface CellEditor {

	/**
	 * The component that edits the cell; null when nothing is to be shown.
	 */
	Component getCellEditorComponent(Grid grid, CellElement cellElement);

	/**
	 * Declared to throw, so callers must handle text that cannot be converted.
	 */
	Object getCellEditorValue() throws Exception;

	/**
	 * Only tells the listeners; the value is read afterwards.
	 */
	void stopCellEditing();

	void cancelCellEditing();

	void addCellEditorListener(CellEditorListener listener);

	void removeCellEditorListener(CellEditorListener listener);
}
