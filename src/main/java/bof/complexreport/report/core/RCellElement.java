package bof.complexreport.report.core;

import bof.complexreport.report.CellElement;

import java.util.ArrayList;
import java.util.List;

/**
 * logical model, for fixed row and column
 */
public class RCellElement {
	/**
	 * The merge states that the state field takes.
	 */
	static final int UNABLE = 0; // can not merge
	static final int ENABLE = 1; // enable merge
	static final int DONE = 2; // has been merged

	public CellElement ce; // CellElement
	public RCellElement leftParent; // left RCellElement
	public RCellElement upParent; // up RCellElement
	List sons; // list of son RCellElements
	/**
	 * The N copies this R element was split into.
	 */
	List nceElementList = new ArrayList(); // list of NCellElement be split copy to
	int state = UNABLE; // merge state

	NCellElement[] nceArray = null; // result of merged NCell

	RCellElement(CellElement ce) {
		this.ce = ce;
	}

	/**
	 * The son list is created on first use, so sons stays null for an element with no sons.
	 */
	void addSon(RCellElement rce) {
		if (sons == null)
			sons = new ArrayList();
		sons.add(rce);
	}

	public String toString() {
		return "R" + ce;
	}
}
