package bof.complexreport.design.actions.format.style;

import bof.complexreport.base.Style;

/**
 * A toolbar action that changes the style of each selected cell (see ActionUtils.executeAction).
 */
public interface StyleActionInterface {

	/**
	 * Changes style, the own style of one selected cell, in place. originalStyle is the anchor
	 * cell's style from before any change, so toggles turn the same way on every cell.
	 */
	public void executeStyle(Style style, Style originalStyle);
}
