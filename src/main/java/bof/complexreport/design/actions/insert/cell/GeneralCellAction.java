/*
 * Insert-menu action with mnemonic T for a plain text cell; String is the value class the base
 * action hands to the grid editor.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;

public class GeneralCellAction extends AbstractCellAction {

	public GeneralCellAction() {
		this.setName(Inter.getLocText("M_Insert-Text"));
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/text.png"));
	}

	public Class getCellValueClass() {
		return String.class;
	}

}
