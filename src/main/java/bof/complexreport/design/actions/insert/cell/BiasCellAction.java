/*
 * Insert-menu action with mnemonic i for a bias-line text cell; it reports BiasTextPainter as the
 * value class that the shared base passes to the grid editor.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.report.painter.BiasTextPainter;

//插入斜线单元格
public class BiasCellAction extends AbstractCellAction {

	public BiasCellAction() {
		this.setName(Inter.getLocText("M_Insert-Bias"));
		this.setMnemonic('i');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/bias.png"));
	}
	public Class getCellValueClass() {
		return BiasTextPainter.class;
	}
}
