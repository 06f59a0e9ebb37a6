package bof.complexreport.design;

import java.awt.Rectangle;

/**
 * A rectangle of cells (column, row, column span, row span) that can be set again in place, as the
 * group report merge computes its band areas.
 */
class myRect extends Rectangle {

	myRect(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	void reset(int x, int y, int width, int height) {
		// Changes this instance in place, so one rectangle can be reused instead of making a new
		// one for each area.
		this.setBounds(x, y, width, height);
	}
}
