package bof.complexreport.report.highlight;

import bof.complexreport.base.XMLable;
import bof.complexreport.report.CellElement;
import bof.complexreport.report.script.Calculator;

import java.io.Serializable;

/**
 * This class defines the highlight of single cell. A highlight stores the
 * condition - indicates in wich case the highlight take effect - and the action
 * which does when be triggered.
 */
public interface Highlight extends Cloneable, Serializable, XMLable {

	/**
	 * whether this cell element should trigger the highlight action
	 * 
	 * @return boolean
	 */
	public boolean eval(CellElement currentCellElement, Calculator calculator);

	/**
	 * do the highlight action
	 */
	public void action(CellElement currentCellElement, Calculator calculator);

}
