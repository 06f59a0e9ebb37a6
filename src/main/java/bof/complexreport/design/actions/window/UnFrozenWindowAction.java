/*
 * Clears freezing in the active report frame by setting the report pane's frozen column and row to
 * 0. update enables it only for a WorkSheet report where the frozen column or row is non-zero.
 * This is the reverse of the freeze action's condition, so at most one of the two is enabled for a
 * given pane.
 */
package bof.complexreport.design.actions.window;

import bof.complexreport.base.Inter;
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
 * 取消冻结单元格
 */
public class UnFrozenWindowAction extends UpdateAction
{

	public UnFrozenWindowAction()
	{
		this.setName(Inter.getLocText("M_Window-Unfrozen_Window"));
		this.setMnemonic('U');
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
		// Zero for both column and row is the state the enablement checks treat as unfrozen.
		reportPane.setFrozenColumn(0);
		reportPane.setFrozenRow(0);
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
				this.setEnabled(false);

			}
			else
			{
				this.setEnabled(true);

			}

		}
		else
		{
			this.setEnabled(false);
		}
	}
}
