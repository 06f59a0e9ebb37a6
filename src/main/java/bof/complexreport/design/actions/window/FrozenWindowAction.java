/*
 * Freezes the worksheet view at the edit position of the current cell selection in the active
 * report frame. actionPerformed takes the edit column and row and clamps negatives to 0. It passes
 * them to the report pane as the frozen column and row unless both are 0. update enables the
 * action only for a WorkSheet report that has nothing frozen yet.
 */
package bof.complexreport.design.actions.window;

import bof.complexreport.base.Inter;
import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UpdateAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.report.WorkSheet;

import java.awt.event.ActionEvent;

/**
 * 冻结单元格
 */
public class FrozenWindowAction extends UpdateAction
{

	public FrozenWindowAction()
	{
		this.setName(Inter.getLocText("M_Window-Frozen_Window"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent e)
	{
		DesignerFrame df = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(df);
		if (reportFrame == null)
		{
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		CellSelection cs = reportPane.getCellSelection();
		int column = cs.getEditColumn();
		int row = cs.getEditRow();
		// Negative edit coordinates are treated as 0; for example, column -1 with row 3 freezes
		// column 0 and row 3.
		if (column < 0)
			column = 0;
		if (row < 0)
			row = 0;
		if (column == 0 && row == 0)
		{
			// 编辑位置在左上角时不冻结
		}
		else
		{
			reportPane.setFrozenColumn(column);
			reportPane.setFrozenRow(row);
		}
	}

	public void update()
	{
		// The shared check runs first, but every branch below sets the enabled state again, so its
		// result is always overwritten.
		ActionUtils.checkContainReportEnabled(this);
		DesignerFrame df = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(df);
		if (reportFrame == null)
		{
			this.setEnabled(false);
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		int frozenColumn = reportPane.getFrozenColumn();
		int frozenRow = reportPane.getFrozenRow();

		if (reportPane.getReport() instanceof WorkSheet)
		{
			if (frozenColumn == 0 && frozenRow == 0)
			{

				this.setEnabled(true);

			}
			else
			{
				this.setEnabled(false);
			}

		}
		else
		{
			this.setEnabled(false);
		}
	}
}
