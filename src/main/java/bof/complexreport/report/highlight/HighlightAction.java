package bof.complexreport.report.highlight;

import bof.complexreport.base.XMLable;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.script.Calculator;

import java.io.Serializable;

public interface HighlightAction extends Serializable, Cloneable, XMLable {
	/**
	 * do the highlight action
	 * 
	 * @param currentCellElement
	 *            The current cell element
	 * @param calculator
	 *            The into calculator
	 */
	public void action(CellElement currentCellElement, Calculator calculator);
}
