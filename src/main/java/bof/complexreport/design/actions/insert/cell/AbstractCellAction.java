/*
 * Base for insert-cell actions; each subclass only names the value class of the cell it inserts.
 * After the inherited undoable step, executeUndoAction recomputes default parents for data-column
 * and serial-number inserts. It then starts grid editing at the edit cell with that value class.
 */
package bof.complexreport.design.actions.insert.cell;

import bof.complexreport.cell.CellSelection;
import bof.complexreport.cell.ReportPane;
import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.UndoableAction;
import bof.complexreport.design.actions.core.ActionUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.DesignerHelper;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.WorkSheet;
import bof.complexreport.report.core.SheetHelper;

import java.util.EventObject;

public abstract class AbstractCellAction extends UndoableAction {
	
	//抽象方法, 每个子类都有自己的类对象的特点
	public abstract Class getCellValueClass();
	
	public boolean executeAction(
		EventObject evt
	) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}
		return false;
	}
	
	/**
	 * The inherited step runs first, so the parent recalculation and the editing below act on the
	 * report as it stands afterwards.
	 */
	protected void executeUndoAction(EventObject evt) {
		super.executeUndoAction(evt);

		DesignerFrame designerFrame  = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		Report report = reportPane.getReport();
		// Default parents are recomputed only for the data-column and serial-number actions. For a
		// workbook, its selected report is used, and only when that report is a worksheet.
		if ((report instanceof WorkSheet) && (this instanceof LinearDSColumnCellAction || this instanceof ExpandNumberCellAction)) {
			SheetHelper.calculateDefaultParent((WorkSheet) report);
		}else if((report instanceof WorkBook) && (this instanceof LinearDSColumnCellAction || this instanceof ExpandNumberCellAction)){
			WorkBook wb = (WorkBook)report;
			Report r = wb.getSelectedReport();
			if(r instanceof WorkSheet){
				SheetHelper.calculateDefaultParent((WorkSheet)wb.getSelectedReport());
			}
		}
		CellSelection cellSelection = reportPane.getCellSelection();
		if (cellSelection == null) {
			return;
		}
		// The subclass's value class is passed here, so the grid starts editing for that kind of
		// content at the edit column and row.
		DesignUtils.gridStartCellEditingAt(
			reportPane.getGrid(),
			cellSelection.getEditColumn(),
			cellSelection.getEditRow(),
			this.getCellValueClass()
		);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
