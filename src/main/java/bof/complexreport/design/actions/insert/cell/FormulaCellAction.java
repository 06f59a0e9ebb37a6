/*
 * Insert-menu action with mnemonic F and a formula icon; it names Formula as the value class, so
 * editing at the inserted cell starts for a formula.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.report.cellElement.Formula;

public class FormulaCellAction extends AbstractCellAction {
	
	public FormulaCellAction() {
		this.setName(Inter.getLocText("M_Insert-Formula"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/formula.png"));
	}

	public Class getCellValueClass() {
		return Formula.class;
	}
}
