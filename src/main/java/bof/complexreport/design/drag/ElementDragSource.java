package bof.complexreport.design.drag;

import bof.complexreport.design.data.source.selectwizard.dnd.TransferableObject;
import bof.complexreport.design.form.ElementDragPane.CellDragFormButton;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;

/**
 * Drags the value class of a palette button onto the report, where ReportPaneDropTarget starts
 * the editor of that class in the drop cell.
 */
public class ElementDragSource extends DragSourceAdapter implements DragGestureListener {

	private DragSource source = new DragSource();

	public ElementDragSource(CellDragFormButton button) {
		// The button is the gesture's component, so dragGestureRecognized can cast it back. Only
		// copy drags are recognised.
		source.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY, this);
	}

	public void dragGestureRecognized(DragGestureEvent dge) {
		Class cls = ((CellDragFormButton) dge.getComponent()).getCellValueClass();
		// The drag carries the button's value class, shown with the copy cursor.
		source.startDrag(dge, DragSource.DefaultCopyDrop, new TransferableObject(cls), this);
	}
}
