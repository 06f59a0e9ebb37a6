/*
 * Insert-menu action with mnemonic C and a chart icon; it names ChartPainter as the value class
 * the base action uses when cell editing starts.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.chart.core.ChartPainter;

public class ChartCellAction extends AbstractCellAction {

	public ChartCellAction() {
		this.setName(Inter.getLocText("M_Insert-Chart"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/bof/complexreport/design/images/m_insert/chart.png"));
	}

	public Class getCellValueClass() {
		return ChartPainter.class;
	}

}
