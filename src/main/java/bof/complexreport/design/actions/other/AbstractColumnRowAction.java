package bof.complexreport.design.actions.other;

import bof.complexreport.design.actions.UndoableAction;

import java.awt.Point;

/**
 * Action of the row/column header popup: it knows the row or column index that was clicked and
 * the point where its dialog opens.
 */
public abstract class AbstractColumnRowAction extends UndoableAction {

	/**
	 * 0 until setIndex is called.
	 */
	private int index = 0;

	/**
	 * null until setLocation is called.
	 */
	private Point location = null;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
